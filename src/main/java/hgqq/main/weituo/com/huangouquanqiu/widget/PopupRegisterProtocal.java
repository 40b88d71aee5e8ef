/*
 * A popup built in code. A vertical layout holds a "关闭" line that dismisses the popup, and below
 * it a WebView that fills the rest. The popup is full width and two thirds of the screen high.
 * loadHtmlData can be called again later to replace the content.
 */
package hgqq.main.weituo.com.huangouquanqiu.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup showing an article (HTML) with a close line above it.
 */
public class PopupRegisterProtocal extends PopupWindow {
    private WebView mWebView;

    public PopupRegisterProtocal(Activity activity, String html) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setGravity(Gravity.RIGHT);
        // The padding is in raw pixels, not dp.
        close.setPadding(20, 20, 20, 20);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView = new WebView(activity);
        layout.addView(close);
        // A height of 0 with weight 1 makes the WebView take all the height the close line leaves.
        layout.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a 1920 px tall display gives a 1280 px popup.
        setHeight(activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A focusable popup receives key events, so the back key and input in the page go to it.
        setFocusable(true);
        setOutsideTouchable(true);
        loadHtmlData(html);
    }

    public void loadHtmlData(String html) {
        // With a null base URL, relative links in the HTML have nothing to resolve against. The
        // string is treated as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
