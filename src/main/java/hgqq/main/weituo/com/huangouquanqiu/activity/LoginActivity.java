/*
 * Sign-in screen offering two routes that meet in loginSuccess. Account and password are checked
 * for length, then sent with HttpService.login, which has its own reply handler. Alternatively,
 * onSocialLogin runs a QQ, WeChat or Weibo sign-in whose result reaches onComplete and is
 * forwarded to the matching server endpoint, with this activity as both reply and error listener.
 * loginSuccess either stores the user and opens MainActivity on tab 4, or hands the data to the
 * authentication screen when no mobile number is present. Three footer links fetch an article by
 * id and show its content through openRegisterProtocal.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wt.framework.social.SocialResultListener;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.HtmlBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import java.util.Map;

public class LoginActivity extends ActivityUtils implements SocialResultListener, Response.Listener<String> {

    private String TAG = LoginActivity.class.getSimpleName();

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("用户登录");
        getViewTv(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // 绑定清除按钮
        bindClearEdit(getViewEt(R.id.login_et_usename), R.id.login_cancle);

        // Every view below reports to the single onClick switch, so an id registered here does
        // nothing unless that switch has a matching case.
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.login_cancle).setOnClickListener(this);
        getView(R.id.login_btn).setOnClickListener(this);
        getView(R.id.login_way_QQ).setOnClickListener(this);
        getView(R.id.login_way_wechat).setOnClickListener(this);
        getView(R.id.login_way_weibo).setOnClickListener(this);
        getView(R.id.login_toregiest).setOnClickListener(this);
        getView(R.id.login_forgetpwd).setOnClickListener(this);

        getView(R.id.login_about).setOnClickListener(this);
        getView(R.id.login_explain).setOnClickListener(this);
        getView(R.id.login_protocal).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.login_cancle:
                getViewEt(R.id.login_et_usename).setText("");
                break;
            case R.id.login_way_QQ:
                // Passing this as the SocialResultListener means the third-party result comes back
                // to onComplete, not to this switch.
                onSocialLogin(SHARE_MEDIA.QQ, this);
                break;
            case R.id.login_way_wechat:
                onSocialLogin(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.login_way_weibo:
                onSocialLogin(SHARE_MEDIA.SINA, this);
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_toregiest:
                startWindow(UserRegisterActivity.class);
                break;
            case R.id.login_forgetpwd:
                startWindow(UserForgetPasswordActivity.class);
                break;

            case R.id.login_about:
                showProgressDialog("请稍等...");
                // The activity is passed as the error listener, so both request failures and the
                // parse failures caught below end up in the same onErrorResponse.
                HttpService.mobileArticleLast("115", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissProgress();
                        try {
                            HtmlBean data = new Gson().fromJson(s, HtmlBean.class);
                            openRegisterProtocal(data.getContent());
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse 解析出错");
                            // A null error is passed because a parse failure has no Volley error
                            // object.
                            onErrorResponse(null);
                        }
                    }
                }, this);
                break;
            case R.id.login_explain:
                showProgressDialog("请稍等...");
                HttpService.mobileArticleLast("112", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissProgress();
                        try {
                            HtmlBean data = new Gson().fromJson(s, HtmlBean.class);
                            openRegisterProtocal(data.getContent());
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse 解析出错");
                            onErrorResponse(null);
                        }
                    }
                }, this);
                break;
            case R.id.login_protocal:
                showProgressDialog("请稍等...");
                HttpService.mobileArticleLast("113", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissProgress();
                        try {
                            HtmlBean data = new Gson().fromJson(s, HtmlBean.class);
                            openRegisterProtocal(data.getContent());
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse 解析出错");
                            onErrorResponse(null);
                        }
                    }
                }, this);
                break;
        }

    }

    private void login() {
        String username = getViewEt(R.id.login_et_usename).getText().toString();
        String password = getViewEt(R.id.login_et_pwd).getText().toString();
        // Only length is checked, and the password only once the account passes: a 5-character
        // account such as "abc12" shows the account toast and no request is sent.
        if (username.length() < 6) {
            toast("帐号错误,请重新输入!");
        } else if (password.length() < 6) {
            toast("密码错误,请重新输入!");
        } else {
            showProgressDialog("登录中...");
            HttpService.login(username, password, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    try {
                        // These raw text matches run before parsing, so a reply containing exactly
                        // this text, with no spaces, is handled without Gson.
                        if (response.contains("{\"state\":1,\"num\":-1}")) {
                            toast("帐号密码错误,请重新输入!");
                        } else if (response.contains("{\"state\":1,\"num\":-2}")) {
                            toast("帐号不存在,请先注册!");
                        } else {
                            LoginData data = new Gson().fromJson(response, LoginData.class);
                            Log.e(TAG, "onResponse " + response);
                            // State 0 is success, while -1 and -2 repeat the messages of the text
                            // matches above; any other state shows the network toast.
                            if (data.getState() == 0) {
                                toast("登录成功");
                                loginSuccess(data);
                            } else if (data.getState() == -1) {
                                toast("帐号密码错误,请重新输入!");
                            } else if (data.getState() == -2) {
                                toast("帐号不存在,请先注册!");
                            } else {
                                toast("网络异常,请重试!");
                            }
                        }
                    } catch (Exception e) {
                        // The progress dialog is already dismissed, so a parse failure here is
                        // told to the user as a network error.
                        toast("网络异常,请重试!");
                        Log.e("error", "解析错误 " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
            }, this);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA shareMedia, Map<String, String> map) {
        Log.e(TAG, "第三方登录：" + shareMedia + " data：" + map);
        // A null map sends no request. Otherwise each platform supplies its id, name and avatar
        // under different keys, and a missing key is passed on as null.
        if (map != null) {
            if (shareMedia == SHARE_MEDIA.WEIXIN) { // WX
                HttpService.wxLogin(map.get("unionid"), map.get("nickname"), map.get("headimgurl"), this, this);
            } else if (shareMedia == SHARE_MEDIA.QQ) { // QQ
                HttpService.qqLogin(map.get("openid"), map.get("screen_name"), map.get("profile_image_url"), this, this);
            } else { //微博
                HttpService.wbLogin(map.get("uid"), map.get("screen_name"), map.get("profile_image_url"), this, this);
            }
        }
    }


    /** WX QQ WB 登录通过 回调 **/
    @Override
    public void onResponse(String s) {
        // The progress dialog is dismissed before parsing, so it closes whether the reply parses
        // or not.
        dismissProgress();
        try {
            Log.e(TAG, "onResponse " + s);
            LoginData data = new Gson().fromJson(s, LoginData.class);
            // Success depends only on a non-empty uid. A reply without userInfo throws here and
            // gets the same toast as an empty uid.
            if (StringUtils.isNotEmpty(data.getUserInfo().getUid())) {
                loginSuccess(data);
            } else {
                toast("与服务器对接失败,请重试!");
            }
        } catch (Exception e) {
            toast("与服务器对接失败,请重试!");
            Log.e(TAG, "onResponse 解析出错");
        }
    }

    /**
     * A non-empty mobile number is the only condition for storing the user. Without one, nothing
     * is saved and the whole LoginData travels as an intent extra to
     * UserRegisterAuthenticationActivity.
     */
    public void loginSuccess(LoginData data) {
        LoginData.UserInfoBean userInfo = data.getUserInfo();
        String phone = userInfo.getMobile();
        if (StringUtils.isNotEmpty(phone)) {
            SharedPreferencesUtils.setCurrentUserInfo(data);
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity.onNewIntent reads this extra, and 4 selects the last pager position,
            // the UserFragment.
            intent.putExtra(BROAD_KEY_HOME_TAB_ID, 4);
            startWindow(intent);
        } else {
            Intent intent = new Intent(this, UserRegisterAuthenticationActivity.class);
            intent.putExtra(BUNDLE_KEY_LOGIN_DATA, data);
            startWindow(intent);
        }
    }
}
