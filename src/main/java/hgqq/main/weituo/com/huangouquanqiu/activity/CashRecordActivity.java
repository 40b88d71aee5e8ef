/*
 * Shows the signed-in user's withdrawal records as a paged list that can be pulled to refresh.
 * When the base class calls loadData, it requests a page by uid and parses the reply as a bare
 * JSON array of CheckXiaXianBean with Gson. It then replaces or extends mContentData, which
 * ContentAdapter renders row by row. Parse failures go to onErrorResponse, and very short replies
 * count as having no records.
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
import hgqq.main.weituo.com.huangouquanqiu.bean.CheckXiaXianBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提现记录
 */
public class CashRecordActivity extends RefreshActivityUtils {
    /**
     * Rows shown by the list. The adapter gets this instance in initView, and loadData clears or
     * extends it in place.
     */
    private List<CheckXiaXianBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_cash_record;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("提现记录");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        // The adapter is built over mContentData so later changes to that list show after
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
        // The blocking dialog appears only on the first load; other load types rely on the pull
        // indicator.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // Without a saved user or user info, no request is made and the list stays unchanged.
        if (loginData == null || loginData.getUserInfo() == null) return;

        String uid = loginData.getUserInfo().getUid();
        // The request carries uid and pageNo; pageRows is not passed on.
        HttpService.getCheckXiaXian(uid, pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("提现记录", "onResponse " + response);
                // A body under 7 characters counts as no records. The dialog and the pull
                // indicator stop, a toast is shown, and the current rows are kept.
                if (response.length() < 7) {
                    refreshComplete();
                    toast("暂无记录~");
                } else {
                    // refreshComplete comes before parsing, so the indicator stops whether or not
                    // parsing succeeds.
                    refreshComplete();
                    try {
                        // First and refresh loads clear the old rows; any other load type appends
                        // the page. The clear happens before parsing, so a failed parse can leave
                        // the list empty.
                        if (loadDataType == LoadDataType.FirstLoad || loadDataType == LoadDataType.RefreshLoad) {
                            mContentData.clear();
                        }
                        //是一个list数组
                        Type type = new TypeToken<List<CheckXiaXianBean>>() {
                        }.getType();
                        // The reply is a top-level JSON array, so Gson needs the TypeToken to know
                        // the element type. A reply that is not such an array throws into the
                        // catch.
                        List<CheckXiaXianBean> list = new Gson().fromJson(response, type);
                        mContentData.addAll(list);
                        refreshNotifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("提现记录", "onResponse... " + e);
                        // A parse failure is handed to onErrorResponse with no Volley error
                        // object.
                        onErrorResponse(null);
                    }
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
         * Binds one row using the same row layout as the withdrawal management screen. The time
         * field is in seconds and is multiplied by 1000 for Date, so 1600000000 becomes
         * 1600000000000 milliseconds before mDateFormat2 formats it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckXiaXianBean bean = (CheckXiaXianBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, CashRecordActivity.this, R.layout.view_cash_manager_list_item);
            ((TextView) holder.getView(R.id.tv_username)).setText(bean.getUsername());
            ((TextView) holder.getView(R.id.tv_money)).setText(bean.getMoney());
            ((TextView) holder.getView(R.id.tv_timer)).setText(mDateFormat2.format(new Date(Long.valueOf(bean.getTime()) * 1000)));
            return holder.getConverView();
        }
    }
}
