// Stands in for the app's modified pull-to-refresh library: a layout that refreshes its view when pulled at either end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH}

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE = 80;
    protected final FrameLayout mWrapper;
    private final T mRefreshableView;
    private final TextView mHeader;
    private Mode mMode = Mode.PULL_FROM_START;
    private Object mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtBottom;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setText("正在加载...");
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, 16, 0, 16);
        mHeader.setVisibility(GONE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWrapper = new FrameLayout(context);
        super.addView(mWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(-1, -1));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                mMode = Mode.values()[attrs.getAttributeIntValue(i, 1)];
            }
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Here false does nothing and true starts a refresh that calls the listener; in the library
     * the argument only says whether to scroll to the header, and either value starts a refresh.
     */
    public final void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing) {
            refresh(true);
        }
    }

    public final void setPullDownToRefreshing(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @SuppressWarnings("unchecked")
    private void refresh(boolean start) {
        mRefreshing = true;
        removeView(mHeader);
        super.addView(mHeader, start ? 0 : -1, mHeader.getLayoutParams());
        mHeader.setVisibility(VISIBLE);
        if (mListener instanceof OnRefreshListener2) {
            if (start) {
                ((OnRefreshListener2<T>) mListener).onPullDownToRefresh(this);
            } else {
                ((OnRefreshListener2<T>) mListener).onPullUpToRefresh(this);
            }
        } else if (mListener instanceof OnRefreshListener) {
            ((OnRefreshListener<T>) mListener).onRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDownAtTop = !mRefreshableView.canScrollVertically(-1);
            mDownAtBottom = !mRefreshableView.canScrollVertically(1);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            if (dy > PULL_DISTANCE && mDownAtTop && !mRefreshableView.canScrollVertically(-1)
                    && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)) {
                refresh(true);
            } else if (dy < -PULL_DISTANCE && mDownAtBottom && !mRefreshableView.canScrollVertically(1)
                    && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)) {
                refresh(false);
            }
        }
        // The down event is kept even when no child takes it, so that the pull is still seen.
        return handled || action == MotionEvent.ACTION_DOWN;
    }
}
