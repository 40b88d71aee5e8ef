/*
 * Binds a mobile number to an account that arrives without one, taking the login result from the
 * intent. The code button sends an SMS code to the typed mobile. The submit button checks mobile
 * and code, then calls HttpService.MobileCheck with the uid from that login result. On state 0,
 * bindSuccess merges the returned user info, saves it as the current user, opens MainActivity and
 * closes this screen.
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
 * 绑定手机: 第三方登录的帐号没有手机号时由 LoginActivity.loginSuccess 打开 (BUNDLE_KEY_LOGIN_DATA)
 */
public class UserRegisterAuthenticationActivity extends ActivityUtils {
    /**
     * The login result from the intent; its uid identifies the account, and its userInfo is
     * replaced on a successful bind.
     */
    private LoginData mLoginData;

    @Override
    public int getContentView() {
        return R.layout.activity_user_register_authentication;
    }

    @Override
    public void initBegin() {
        // initBegin sets this before any click; the submit handler and bindSuccess both read it
        // without a null check.
        mLoginData = (LoginData) getIntent().getSerializableExtra(BUNDLE_KEY_LOGIN_DATA);
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("绑定手机");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.auth_btn_code).setOnClickListener(this);
        getView(R.id.auth_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = getViewEt(R.id.auth_et_mobile).getText().toString().trim();
        String code = getViewEt(R.id.auth_et_code).getText().toString().trim();
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.auth_btn_code:
                sendMobileCode(mobile);
                break;
            case R.id.auth_btn:
                // Only the first failed check is shown, and no request is sent until both pass.
                if (mobile.length() != 11) {
                    toast("请输入正确的手机号");
                } else if (code.isEmpty()) {
                    toast("请输入验证码");
                } else {
                    showProgressDialog("请稍等...");
                    // The uid comes from the login result in the intent, not from the stored user.
                    HttpService.MobileCheck(mLoginData.getUserInfo().getUid(), mobile, code, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            dismissProgress();
                            // The same reply is parsed twice: as UserResultBean for msg and state,
                            // then as LoginData for the updated user info.
                            UserResultBean data = new Gson().fromJson(s, UserResultBean.class);
                            toast(data.getMsg());
                            if (data.getState() == 0) {
                                bindSuccess(new Gson().fromJson(s, LoginData.class));
                            }
                        }
                    }, this);
                }
                break;
        }
    }

    /**
     * 绑定成功: 带手机号的用户信息存为当前用户, 如 loginSuccess 一样打开"我的"
     */
    private void bindSuccess(LoginData data) {
        // Replaces only userInfo, so the other fields of the login result are kept in what gets
        // saved.
        mLoginData.setUserInfo(data.getUserInfo());
        // Saved before MainActivity starts, so that screen reads the user that now has a mobile.
        SharedPreferencesUtils.setCurrentUserInfo(mLoginData);
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity reads the tab index 4 from this extra.
        intent.putExtra(BROAD_KEY_HOME_TAB_ID, 4);
        startWindow(intent);
        // Closes this screen after starting MainActivity.
        windowRightOut();
    }
}
