// Stand-in for the base framework's pager tabs: one tab per page title, the selected one underlined.
package com.wt.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wt.framework.empty.WtOnPageChangeListener;

public class SlidingTabLayout extends HorizontalScrollView {
    private final Paint mPaint = new Paint();
    private final float mLine = 2 * getResources().getDisplayMetrics().density;
    private final LinearLayout mStrip;
    private int mTabLayoutId, mTabTextId, mSelected;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(mSelected);
                if (tab != null) {
                    canvas.drawRect(tab.getLeft(), getHeight() - mLine, tab.getRight(), getHeight(), mPaint);
                }
            }
        };
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** textViewId 0: the layout's root, or its first TextView, shows the title. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabLayoutId = layoutResId;
        mTabTextId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mPaint.setColor(colors[0]);
        mStrip.invalidate();
    }

    public void setViewPager(final ViewPager pager) {
        mStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (mTabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(mTabLayoutId, mStrip, false);
                title = mTabTextId != 0 ? (TextView) tab.findViewById(mTabTextId) : firstText(tab);
            } else {
                tab = title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
            }
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            mStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new WtOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            mStrip.getChildAt(i).setSelected(i == position);
        }
        mStrip.invalidate();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
