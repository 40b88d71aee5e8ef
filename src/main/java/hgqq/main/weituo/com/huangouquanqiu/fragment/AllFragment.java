package hgqq.main.weituo.com.huangouquanqiu.fragment;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;

/**
 * 全部商品
 */
public class AllFragment extends FragmentUtils {

    @Override
    public int getContentView() {
        return R.layout.fragment_all;
    }
}
