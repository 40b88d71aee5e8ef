package hgqq.main.weituo.com.huangouquanqiu.fragment;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;

/**
 * 购物车
 */
public class CartFragment extends FragmentUtils {

    @Override
    public int getContentView() {
        return R.layout.fragment_cart;
    }
}
