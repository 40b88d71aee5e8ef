/*
 * Abstract fragment base with the same helpers as ActivityUtils: date formats, startWeb built from
 * the fragment's context, and a default Volley error handler. restPagerData and updatePagerData do
 * nothing unless a subclass overrides them.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wt.framework.utils.FragmentBaseUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.WebActivity;

import java.text.SimpleDateFormat;

public abstract class FragmentUtils extends FragmentBaseUtils implements IConstantPool, Response.ErrorListener {
    public SimpleDateFormat
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
            mCountDownFormat = new SimpleDateFormat("mm:ss:SS"),
            mCountDownFormat2 = new SimpleDateFormat("HH:mm:ss");

    public void restPagerData() {

    }

    public void updatePagerData(Intent data) {
    }

    public void startWeb(String title, String url) {
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra(BUNDLE_KEY_Title, title);
        intent.putExtra(BUNDLE_KEY_Url, url);
        startWindow(intent);
    }

    /**
     * 网络异常回调
     *
     * @param error
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Subclasses that override this, such as UserFragment, call super to keep the progress
        // dismiss and the toast.
        dismissProgress();
        toast("网络异常,请重试!");
    }


}
