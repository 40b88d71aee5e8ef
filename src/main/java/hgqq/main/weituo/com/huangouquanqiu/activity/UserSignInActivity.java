/*
 * Shows how many days the user has signed in and a button to sign in today. initBegin caches the
 * stored uid in mUid, and both the initial getSignTotal request and the SignToday click read it,
 * so it must be set first. Both replies are parsed as UserResultBean. The total goes through
 * showTotal, and the button is relabelled once the server reports today as done.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.UserResultBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

/**
 * 每日签到: 已签到天数和签到按钮
 */
public class UserSignInActivity extends ActivityUtils {
    /**
     * Holds the uid from the stored LoginData, set once in initBegin and reused by every request
     * of this screen.
     */
    private String mUid;

    @Override
    public int getContentView() {
        return R.layout.activity_user_sign_in;
    }

    @Override
    public void initBegin() {
        mUid = ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUid();
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("每日签到");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewData() {
        HttpService.getSignTotal(mUid, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // No progress dialog is shown for this initial load, so there is nothing to
                // dismiss here, unlike the click path.
                UserResultBean data = new Gson().fromJson(s, UserResultBean.class);
                showTotal(data.getTotal());
                // Only the label changes; the button stays clickable. Another tap sends SignToday
                // again, and a non-zero state just toasts the server's msg.
                if (data.isToday()) {
                    getViewTv(R.id.signin_btn).setText("今日已签到");
                }
            }
        }, this);
    }

    private void showTotal(int total) {
        // Formats an int count, for example 5 becomes "已签到 5 天".
        getViewTv(R.id.signin_total).setText(String.format("已签到 %d 天", total));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.signin_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.signin_btn:
                showProgressDialog("请稍等...");
                HttpService.SignToday(mUid, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissProgress();
                        UserResultBean data = new Gson().fromJson(s, UserResultBean.class);
                        toast(data.getMsg());
                        // On success the total shown comes from this reply rather than being
                        // incremented on the device.
                        if (data.getState() == 0) {
                            showTotal(data.getTotal());
                            getViewTv(R.id.signin_btn).setText("今日已签到");
                        }
                    }
                }, this);
                break;
        }
    }
}
