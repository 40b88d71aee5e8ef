/*
 * Shows a guide screen whose only action is its start button.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;

// 引导页 (first launch only)
public class GuideActivity extends ActivityUtils {

    @Override
    public int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initListener() {
        getView(R.id.guide_startbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_startbtn:
                // MainActivity is opened first, then windowRightOut leaves the guide, so the user
                // lands on the main screen.
                startWindow(MainActivity.class);
                windowRightOut();
                break;
        }
    }
}
