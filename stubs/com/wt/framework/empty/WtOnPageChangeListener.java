// Stand-in for the base framework's empty page change listener.
package com.wt.framework.empty;

import android.support.v4.view.ViewPager;

public class WtOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
