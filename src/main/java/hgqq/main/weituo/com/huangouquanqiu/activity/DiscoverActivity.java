/*
 * A static discover screen with a back button and two entries that open the share and recharge
 * screens. It loads no data, and all of its clicks are handled in one onClick by view id.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;

/**
 * 发现界面
 */
public class DiscoverActivity extends ActivityUtils {


    @Override
    public int getContentView() {
        return R.layout.activity_discover;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("发现");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.ll_discover).setOnClickListener(this);
        getView(R.id.ll_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in initListener. A click on any other view does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_discover://分享
                startWindow(ShareActivity.class);
                break;
            case R.id.ll_recharge://充值
                startWindow(RechargeActivity.class);
                break;
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
        }
    }
}
