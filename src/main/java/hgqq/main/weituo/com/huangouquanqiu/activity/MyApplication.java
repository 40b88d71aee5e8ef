/*
 * Keeps a static reference to the running Application and sets up the shared preference, request,
 * image loader and ActiveAndroid helpers once at process start.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.wt.framework.utils.ImageLoaderUtils;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.VolleyUtils;

/**
 * Application: sets up preferences, requests, image loading and the cart database once.
 */
public class MyApplication extends Application {
    private static MyApplication sInstance;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers run, so getInstance returns this object from here on; before
        // onCreate it returns null.
        sInstance = this;
        SharedPreferencesUtils.init(this);
        VolleyUtils.init(this);
        ImageLoaderUtils.init(this);
        ActiveAndroid.initialize(this);
    }
}
