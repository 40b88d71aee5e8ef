// Stand-in for the base framework's list row holder: inflates a row once and caches its views.
package com.wt.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewHolder {
    /** Rows keep their holder here, so that a row's own tag stays free for the app. */
    private static final Map<View, ViewHolder> sHolders = new WeakHashMap<>();
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
        sHolders.put(mConvertView, this);
    }

    public static ViewHolder get(View convertView, Context context, int layoutId) {
        return convertView == null ? new ViewHolder(context, layoutId) : sHolders.get(convertView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public View getConverView() {
        return mConvertView;
    }
}
