/*
 * Shows the stored user's balance records as a paged pull-to-refresh list. loadData asks
 * HttpService.getUserBalanceList by uid and page. The JSON array of BalanceRecordBean replaces or
 * extends mContentData, which ContentAdapter draws as rows of content, amount and time.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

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
import hgqq.main.weituo.com.huangouquanqiu.bean.BalanceRecordBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordActivity extends RefreshActivityUtils {
    /**
     * Backing rows for ContentAdapter, changed only inside the loadData callback.
     */
    private List<BalanceRecordBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_recharge_record;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("充值记录");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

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
    public void loadData(int pageNo, int pageRows, final LoadDataType loadDataType) {
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // The login check comes before the dialog, so with no stored user nothing is shown and no
        // request is made.
        if (loginData == null || loginData.getUserInfo() == null) return;
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        HttpService.getUserBalanceList(loginData.getUserInfo().getUid(), pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stops the refresh indicator first, so it ends even when parsing fails.
                refreshComplete();
                try {
                    List<BalanceRecordBean> list = new Gson().fromJson(response, new TypeToken<List<BalanceRecordBean>>() {
                    }.getType());
                    // Only MoreLoad keeps the existing rows; other load types start from the new
                    // page.
                    if (loadDataType != LoadDataType.MoreLoad) {
                        mContentData.clear();
                    }
                    mContentData.addAll(list);
                    refreshNotifyDataSetChanged();
                    // Checked on the merged list, so an empty extra page after existing rows shows
                    // no toast.
                    if (mContentData.isEmpty()) {
                        toast("暂无记录~");
                    }
                } catch (Exception e) {
                    // A body that is not a JSON array of records goes to the same handler as a
                    // network error.
                    onErrorResponse(null);
                }
            }
        }, this);
    }

    /**
     * 适配器: 内容, 金额, 时间
     */
    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BalanceRecordBean bean = (BalanceRecordBean) mData.get(position);
            // Reuses the cash-manager row layout for description, amount and time. The time is in
            // seconds and is multiplied by 1000 for Date, so "3600" becomes 3600000 ms;
            // Long.valueOf throws on a non-numeric time.
            ViewHolder holder = ViewHolder.get(convertView, RechargeRecordActivity.this, R.layout.view_cash_manager_list_item);
            ((TextView) holder.getView(R.id.tv_username)).setText(bean.getContent());
            ((TextView) holder.getView(R.id.tv_money)).setText(bean.getMoney());
            ((TextView) holder.getView(R.id.tv_timer)).setText(mDateFormat2.format(new Date(Long.valueOf(bean.getTime()) * 1000)));
            return holder.getConverView();
        }
    }
}
