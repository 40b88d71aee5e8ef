// Stand-in for the base framework's banner adapter: picture pages, dot indicator and turning every 3 s.
package com.wt.framework.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.wt.framework.empty.WtOnPageChangeListener;
import com.wt.framework.widget.ChildViewPager;
import com.wt.framework.widget.ViewPagerIndicator;

public abstract class BannerAdapter extends PagerAdapter {
    private final Context mContext;
    private final int mCount;
    private final ChildViewPager mPager;
    private final ImageView.ScaleType mScaleType;
    private final SparseArray<ImageView> mViews = new SparseArray<>();
    private final Handler mHandler = new Handler();
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // A pager given a newer adapter is no longer turned by this one.
            if (mPager.getAdapter() == BannerAdapter.this) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mCount);
                mHandler.postDelayed(this, 3000);
            }
        }
    };

    public BannerAdapter(FragmentManager fm, Context context, int count, ChildViewPager pager,
                         final ViewPagerIndicator indicator, ImageView.ScaleType scaleType) {
        mContext = context;
        mCount = count;
        mPager = pager;
        mScaleType = scaleType;
        indicator.setCount(count);
        indicator.setSelected(0);
        pager.setOnPageChangeListener(new WtOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelected(position);
            }
        });
        startTurning();
    }

    public abstract String downloadPicUrl(int position);

    public void startTurning() {
        stopTurning();
        mHandler.postDelayed(mTurn, 3000);
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurn);
    }

    /** The picture of the current page, or null before it is made. */
    public ImageView getSelectedView() {
        return mViews.get(mPager.getCurrentItem());
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(mScaleType);
        Picasso.with(mContext).load(downloadPicUrl(position)).into(view);
        container.addView(view);
        mViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.remove(position);
    }
}
