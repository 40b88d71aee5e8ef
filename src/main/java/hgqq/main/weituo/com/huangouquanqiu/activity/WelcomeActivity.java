/*
 * A splash screen that, after 2 s, opens the guide on first launch and the main screen on later
 * launches, telling the two apart by the "isUser" preference flag. A start button skips the wait
 * and goes straight to the main screen. The pending callback is removed both on that button and in
 * onDestroy, so at most one of the two routes runs.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;

// 欢迎页
public class WelcomeActivity extends ActivityUtils {

    private Handler mHandler = new Handler();

    @Override
    public int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initEnd() {
        // The splash stays for 2000 ms, then routes once, unless the splash is closed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 首次启动进入引导页，之后直接进入主页
                boolean isUser = SharedPreferencesUtils.getBoolean("isUser");
                if (isUser) {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // The flag is set before the guide starts, so every later launch goes straight
                    // to the main screen.
                    SharedPreferencesUtils.setBoolean("isUser", true);
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                }
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending route so a splash that has already closed does not start another
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initListener() {
        getView(R.id.guide_startbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_startbtn:
                // Cancels the timer so the main screen is not opened a second time by the delayed
                // route.
                mHandler.removeCallbacksAndMessages(null);
                startWindow(MainActivity.class);
                windowRightOut();
                break;
        }
    }
}
