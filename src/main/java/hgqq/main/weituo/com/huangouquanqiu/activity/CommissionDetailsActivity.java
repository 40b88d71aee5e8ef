/*
 * Shows the signed-in user's commission details as a paged list that can be pulled to refresh.
 * Each row shows a username, mobile number, amount and time. When the base class calls loadData,
 * it requests a page by uid and parses the reply as a JSON array of CommissionDetailBean. It then
 * replaces or extends mContentData, which ContentAdapter reads by position. Unlike the similar
 * list screens, it also calls dismissProgress after handling any reply long enough to parse.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.CommissionDetailBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 佣金详情
 */
public class CommissionDetailsActivity extends RefreshActivityUtils {
    /**
     * Rows behind the list. The adapter is handed this same instance, and loadData clears or
     * extends it in place.
     */
    private List<CommissionDetailBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_commission_details;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("佣金详情");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        // The adapter is created over mContentData so rows added later appear after
        // refreshNotifyDataSetChanged.
        initRefresh(new ContentAdapter(mContentData));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
        }
    }

    @Override
    public void loadData(final int pageNo, int pageRows, final LoadDataType loadDataType) {
        // Only the first load shows the dialog; later pages and refreshes use the pull indicator
        // instead.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // With no saved user or user info, the method returns before any request, so the list
        // stays as it is.
        if (loginData == null || loginData.getUserInfo() == null) return;

        String uid = loginData.getUserInfo().getUid();
        // Only uid and pageNo reach the request; pageRows is unused here.
        HttpService.getCommissionDetail(uid, pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // TAG is not declared in this class and comes from the base class.
                Log.e(TAG, "onResponse " + response);
                // A body under 5 characters counts as no data. The dialog and the pull
                // indicator stop, a toast is shown, and the current rows are kept.
                if (response.length() < 5) {
                    refreshComplete();
                    toast("暂无数据");
                } else {
                    // The indicator is stopped before parsing so a throw below cannot leave it
                    // spinning.
                    refreshComplete();
                    try {
                        // First and refresh loads clear the rows before parsing; any other load
                        // type appends the new page to them.
                        if (loadDataType == LoadDataType.FirstLoad || loadDataType == LoadDataType.RefreshLoad) {
                            mContentData.clear();
                        }
                        //是一个list数组
                        Type type = new TypeToken<List<CommissionDetailBean>>() {
                        }.getType();
                        // The reply is a top-level JSON array, so a TypeToken gives Gson the
                        // element type. Any other shape throws into the catch.
                        List<CommissionDetailBean> list = new Gson().fromJson(response, type);
                        mContentData.addAll(list);
                        refreshNotifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e(TAG, "onResponse... " + e);
                        // A parse failure is passed to onErrorResponse without a Volley error
                        // object.
                        onErrorResponse(null);
                    }
                    // Runs after both the success path and the catch path, but only for replies of
                    // at least 5 characters.
                    dismissProgress();
                }
            }
        }, this);
    }

    /**
     * 适配器
     */
    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        /**
         * Binds one row. The time field is seconds, multiplied by 1000 into milliseconds for Date,
         * so 1500000000 becomes 1500000000000, and then formatted with mDateFormat2.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommissionDetailBean bean = (CommissionDetailBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, CommissionDetailsActivity.this, R.layout.view_commission_details_list_item);
            ((TextView) holder.getView(R.id.tv_username)).setText(bean.getUsername());
            ((TextView) holder.getView(R.id.tv_mobile)).setText(bean.getMobile());
            ((TextView) holder.getView(R.id.tv_money)).setText(bean.getMoney());
            ((TextView) holder.getView(R.id.tv_timer)).setText(mDateFormat2.format(new Date(Long.valueOf(bean.getTime()) * 1000)));
            return holder.getConverView();
        }
    }
}
