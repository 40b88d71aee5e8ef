/*
 * Shows a web page in a WebView, taking its title and URL from the intent extras. initViewData
 * shows a progress dialog, copies the logged-in user's uid and ushell cookies into the WebView
 * cookie store, then loads the page. The cookies are copied only for http or https URLs whose host
 * matches that of sCommonUrl. Link taps are intercepted: product detail links open the native
 * product screen, links containing Api_singlelist reload in this WebView, and other links go to
 * startWeb unless they contain "buyDetail".
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.IConstantPool;

public class WebActivity extends ActivityUtils implements IConstantPool, View.OnClickListener {
    private String TAG = WebActivity.class.getSimpleName();
    private WebView mWeb;

    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getView(R.id.actionbar_btn_right).setBackgroundResource(R.drawable.home_icon);
        getView(R.id.actionbar_btn_right).setVisibility(View.VISIBLE);
        // This first title can be replaced by onReceivedTitle once the page reports its own.
        getViewTv(R.id.actionbar_tv_name).setText(getIntent().getStringExtra(BUNDLE_KEY_Title));
        getViewTv(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewData() {
        String url = getIntent().getStringExtra(BUNDLE_KEY_Url);
        showProgressDialog("加载中...");
        // The cookies are set before initWebView loads the URL, so the first request already
        // carries them.
        syncCookie(this, url);
        initWebView(url);
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.actionbar_btn_right).setOnClickListener(this);
    }

    // cookie 同步
    private void syncCookie(Context context, String url) {
        if (!isShopUrl(url)) {
            return;
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData != null) {
            LoginData.CookieBean cookie = loginData.getCookie();
            // createInstance must come before CookieSyncManager.getInstance(), which throws if no
            // instance has been created.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "uid=" + cookie.getUid());
            cookieManager.setCookie(url, "ushell=" + cookie.getUshell());
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Compares hosts case-insensitively. Example: an https URL on the same host as sCommonUrl
     * gives true; an ftp URL, or one with no host, gives false.
     */
    private boolean isShopUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(sCommonUrl).getHost());
    }

    private void initWebView(final String url) {
        Log.e(TAG, "initWebView " + url);
        mWeb = (WebView) getView(R.id.webview);
        WebSettings settings = mWeb.getSettings();
        // 设置与Js交互
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWeb.loadUrl(url);
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog closes once loading passes 50 percent, not when the page finishes.
                if (newProgress > 50) {
                    dismissProgress();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 只显示较短的网页标题
                if (title == null || title.length() <= 8) {
                    getViewTv(R.id.actionbar_tv_name).setText(title);
                }
            }
        });
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading " + url);
                // Example: a URL that is Tag_ProductDetails1 followed by "123" becomes "123" once
                // the tag is stripped, which is numeric, so product 123 opens; a non-numeric
                // remainder does nothing.
                if (url.contains(Tag_ProductDetails1) || url.contains(Tag_ProductDetails2)) {
                    String ids = url.replace(Tag_ProductDetails1, "").replace(Tag_ProductDetails2, "");
                    if (StringUtils.isNumber(ids)) {
                        Intent intent = new Intent(WebActivity.this, ProductDetailActivity.class);
                        intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(ids));
                        startActivity(intent);
                    }
                } else if (url.contains(Api_singlelist)) {
                    // Reloads in the same view, which also sets up its settings and clients again.
                    initWebView(url);
                } else {
                    if (!url.contains("buyDetail")) {
                        startWeb("", url);
                    }
                }
                // Returning true means the WebView never follows a tapped link by itself; only the
                // Api_singlelist branch loads anything here.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.actionbar_btn_right:
                startWindow(MainActivity.class);
                break;
        }
    }
}
