// Stand-in for the base framework's fragment base: layout and init hooks and small helpers.
package com.wt.framework.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wt.framework.pay.PayActivity;

public abstract class FragmentBaseUtils extends Fragment {
    public String TAG = getClass().getSimpleName();
    public Handler mHandler = new Handler();

    public abstract int getContentView();

    public void initBegin() {
    }

    public void initView() {
    }

    public void initViewData() {
    }

    public void initListener() {
    }

    public void initEnd() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBegin();
        initView();
        initViewData();
        initListener();
        initEnd();
    }

    public View getView(int id) {
        return getView().findViewById(id);
    }

    public TextView getViewTv(int id) {
        return (TextView) getView(id);
    }

    public ImageView getViewIv(int id) {
        return (ImageView) getView(id);
    }

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Progress dialogs belong to the host activity. */
    public void dismissProgress() {
        if (getActivity() instanceof PayActivity) {
            ((PayActivity) getActivity()).dismissProgress();
        }
    }

    public void startWindow(Intent intent) {
        startActivity(intent);
    }

    public void startWindow(Class<?> cls) {
        startWindow(new Intent(getActivity(), cls));
    }

    /** 13812345678 -> 138****5678; anything else is returned as it is. */
    public String encryptionPhone(String phone) {
        if (phone != null && phone.matches("\\d{11}")) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }
}
