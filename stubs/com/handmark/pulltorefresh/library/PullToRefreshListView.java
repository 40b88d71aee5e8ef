// Stands in for the app's pull-to-refresh library: the pull-to-refresh ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Here a parented empty view stays put; the library moves it into its wrapper.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() == null) {
            mWrapper.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
