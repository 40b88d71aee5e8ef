/*
 * Runs the settings screen, which has a back button, a password-change form and a logout button,
 * and sends every click through one onClick switch. A password change is checked against the three
 * fields on the device first. Only then does updatePassword call HttpService.updateUserPassword
 * with the uid of the stored LoginData. The reply is parsed with Gson as UserResultBean, its msg
 * is toasted, and on state 0 the form is emptied. Logout clears the stored user, starts
 * MainActivity with tab index 0 and closes this screen.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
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
 * 设置: 修改密码、退出登录
 */
public class UserSettingsActivity extends ActivityUtils {

    @Override
    public int getContentView() {
        return R.layout.activity_user_settings;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("设置");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Each button registers the activity itself, so every tap ends in the onClick switch; a
        // new button needs both a registration here and a case there.
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.settings_btn_pwd).setOnClickListener(this);
        getView(R.id.settings_btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.settings_btn_pwd:
                updatePassword();
                break;
            case R.id.settings_btn_logout:
                // 清除当前用户, 回到首页
                SharedPreferencesUtils.clearCurrentUserInfo();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(BROAD_KEY_HOME_TAB_ID, 0);
                startWindow(intent);
                // The screen is closed only after MainActivity has been started, so the new screen
                // is already launched when this one leaves.
                windowRightOut();
                break;
        }
    }

    private void updatePassword() {
        String old = getViewEt(R.id.settings_et_oldpwd).getText().toString();
        String pwd = getViewEt(R.id.settings_et_newpwd).getText().toString();
        String repwd = getViewEt(R.id.settings_et_repwd).getText().toString();
        // The checks run in order and only the first failure is toasted, with no request sent. For
        // example, old "abc" with new "12345" and repeat "12345" gives "新密码不能少于6位". The length
        // counts characters, so six spaces pass.
        if (old.isEmpty()) {
            toast("请输入原密码");
        } else if (pwd.length() < 6) {
            toast("新密码不能少于6位");
        } else if (!pwd.equals(repwd)) {
            toast("两次输入的密码不一致");
        } else {
            showProgressDialog("请稍等...");
            // The uid is read at submit time from the stored user, cast to LoginData.
            String uid = ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUid();
            HttpService.updateUserPassword(uid, old, pwd, repwd, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The dialog is dismissed before parsing, so it closes even if the Gson call
                    // throws.
                    dismissProgress();
                    UserResultBean data = new Gson().fromJson(s, UserResultBean.class);
                    toast(data.getMsg());
                    // State 0 means success, and only then are the fields cleared; on any other
                    // state the typed values stay so the user can correct them.
                    if (data.getState() == 0) {
                        getViewEt(R.id.settings_et_oldpwd).setText("");
                        getViewEt(R.id.settings_et_newpwd).setText("");
                        getViewEt(R.id.settings_et_repwd).setText("");
                    }
                }
            }, this);
        }
    }
}
