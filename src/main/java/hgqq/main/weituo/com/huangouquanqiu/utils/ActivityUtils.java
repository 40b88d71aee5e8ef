/*
 * Abstract activity base that adds shared helpers to PayActivity. It opens WebActivity with a
 * title and address (and optionally an id), and returns to MainActivity on tab 1 with a channel
 * name. It shows a register-protocol popup that is reused across calls and requests SMS codes. Its
 * default Volley error handler dismisses progress and shows a retry toast.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wt.framework.pay.PayActivity;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.WebActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.UserResultBean;
import hgqq.main.weituo.com.huangouquanqiu.widget.PopupRegisterProtocal;

import java.text.SimpleDateFormat;

public abstract class ActivityUtils extends PayActivity implements IConstantPool, Response.ErrorListener, View.OnClickListener {
    public PopupRegisterProtocal mPopupRegisterProtocal;
    public SimpleDateFormat
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
            mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            mCountDownFormat = new SimpleDateFormat("mm:ss:SS");

    public void startWeb(String title, String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(BUNDLE_KEY_Title, title);
        intent.putExtra(BUNDLE_KEY_Url, url);
        startWindow(intent);
    }


    public void startDetailWeb(String title, String url,String id) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra(BUNDLE_KEY_Title, title);
        intent.putExtra(BUNDLE_KEY_Url, url);
        // The id travels under the literal key "BUNDLE_KEY_Id", so WebActivity must read that
        // exact string.
        intent.putExtra("BUNDLE_KEY_Id", id);
        startWindow(intent);
    }

    public void skipAllWindow(String channelName){
        Intent intent = new Intent(this, MainActivity.class);
        // Tab index 1 with the channel name tells MainActivity which tab and channel to show.
        intent.putExtra(BROAD_KEY_HOME_TAB_ID, 1);
        intent.putExtra(BROAD_KEY_ALL_Channel_Name, channelName);
        startActivity(intent);

    }

    /**
     * 注册协议
     */
    public void openRegisterProtocal(String html) {
        // The popup is built on the first call only; later calls load the new HTML into the same
        // instance.
        if (mPopupRegisterProtocal == null) {
            mPopupRegisterProtocal = new PopupRegisterProtocal(this, html);
        } else {
            mPopupRegisterProtocal.loadHtmlData(html);
        }
        // The popup is anchored to the view with id main, at the bottom centre with no offset.
        mPopupRegisterProtocal.showAtLocation(getView(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 发送短信验证码
     */
    public void sendMobileCode(String mobile) {
        // Only the length is checked: 11 characters passes on to the request, while 10 or 12 only
        // give a toast.
        if (mobile.length() != 11) {
            toast("请输入正确的手机号");
        } else {
            HttpService.sendMobileSMSS(mobile, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The server's msg field is shown as it is; network failures go to
                    // onErrorResponse through the listener this.
                    toast(new Gson().fromJson(s, UserResultBean.class).getMsg());
                }
            }, this);
        }
    }

    /**
     * 网络异常回调
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        toast("网络异常,请重试!");
    }
}
