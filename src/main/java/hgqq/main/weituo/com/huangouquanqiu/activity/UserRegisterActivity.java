/*
 * Registers a new account with a mobile, an SMS code, a password and an optional referrer mobile.
 * The code button and the submit button both use the mobile read in onClick. register checks the
 * input locally before calling HttpService.registerMobile, and the screen closes when the server
 * reports state 0.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.UserResultBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

/**
 * 注册: 手机号、短信验证码、密码(6位以上)、推荐人手机号(选填)
 */
public class UserRegisterActivity extends ActivityUtils {

    @Override
    public int getContentView() {
        return R.layout.activity_user_register;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("注册");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.register_btn_code).setOnClickListener(this);
        getView(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click and shared by the code request and by register.
        String mobile = getViewEt(R.id.register_et_mobile).getText().toString().trim();
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.register_btn_code:
                sendMobileCode(mobile);
                break;
            case R.id.register_btn:
                register(mobile);
                break;
        }
    }

    /**
     * Reads the other fields itself. Only the first failed check is shown; the referrer is never
     * checked and is sent trimmed, even when empty.
     */
    private void register(String mobile) {
        String code = getViewEt(R.id.register_et_code).getText().toString().trim();
        // Not trimmed, so leading and trailing spaces count toward the 6-character minimum.
        String pwd = getViewEt(R.id.register_et_pwd).getText().toString();
        String recommend = getViewEt(R.id.register_et_recommend).getText().toString().trim();
        if (mobile.length() != 11) {
            toast("请输入正确的手机号");
        } else if (code.isEmpty()) {
            toast("请输入验证码");
        } else if (pwd.length() < 6) {
            toast("密码不能少于6位");
        } else {
            showProgressDialog("注册中...");
            // Argument order is mobile, password, code, referrer.
            HttpService.registerMobile(mobile, pwd, code, recommend, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    dismissProgress();
                    // The message is toasted whatever the state, so a failure leaves the form in
                    // place with the server's reason.
                    UserResultBean data = new Gson().fromJson(s, UserResultBean.class);
                    toast(data.getMsg());
                    // 注册成功后回到登录
                    if (data.getState() == 0) {
                        windowRightOut();
                    }
                }
            }, this);
        }
    }
}
