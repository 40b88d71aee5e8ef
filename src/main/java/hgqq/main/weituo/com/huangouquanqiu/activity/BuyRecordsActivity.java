/*
 * Shows a paged pull-to-refresh list of who took part in one item, identified by the shop id
 * passed in the intent under BUNDLE_KEY_SD_SHOP_ID. The base class calls loadData with a page
 * number and a load type. The response is parsed as a JSON array of BuyRecordBean and either
 * replaces or extends mContentData, which the adapter reads directly. Tapping a row opens
 * UserParticipateActivity for that participant.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.BuyRecordBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 参与记录
 */
public class BuyRecordsActivity extends RefreshActivityUtils implements AdapterView.OnItemClickListener {
    /**
     * Backing list shared with ContentAdapter; it is changed only in loadData's callback, and each
     * change is followed by refreshNotifyDataSetChanged.
     */
    private List<BuyRecordBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_buy_records;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("参与记录");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        initRefresh(new ContentAdapter(mContentData));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        ((PullToRefreshListView) getView(R.id.pull_refresh_list)).getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
        }
    }

    /**
     * 进入个人参与详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, so the position already accounts
        // for any header views.
        BuyRecordBean bean = (BuyRecordBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, UserParticipateActivity.class);
        // The uid is converted with Long.valueOf, so a non-numeric uid throws
        // NumberFormatException here.
        intent.putExtra(BUNDLE_KEY_PERSON_ID, Long.valueOf(bean.getUid()));
        intent.putExtra(BUNDLE_KEY_PERSON_ICON_URL, bean.getImg());
        intent.putExtra(BUNDLE_KEY_PERSON_NAME, bean.getUsername());
        startWindow(intent);
    }

    @Override
    public void loadData(int pageNo, int pageRows, final LoadDataType loadDataType) {
        // Only the first load shows the blocking dialog; pull-down and load-more rely on the
        // list's own refresh indicator.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        HttpService.getBuyRecordsList(getIntent().getStringExtra(BUNDLE_KEY_SD_SHOP_ID), pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                try {
                    List<BuyRecordBean> list = new Gson().fromJson(response, new TypeToken<List<BuyRecordBean>>() {
                    }.getType());
                    // A first load or a pull-down replaces the list; only MoreLoad appends, so
                    // page 2 lands after the page 1 rows.
                    if (loadDataType != LoadDataType.MoreLoad) {
                        mContentData.clear();
                    }
                    mContentData.addAll(list);
                    refreshNotifyDataSetChanged();
                    // Checked after merging, so an empty later page does not trigger the toast
                    // while earlier rows remain.
                    if (mContentData.isEmpty()) {
                        toast("暂无记录~");
                    }
                } catch (Exception e) {
                    // Any parse failure, including a body that is not an array, is routed to the
                    // same handler as a network error.
                    onErrorResponse(null);
                }
            }
        }, this);
    }

    /**
     * 适配器: 用户, 人次, 时间
     */
    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BuyRecordBean bean = (BuyRecordBean) mData.get(position);
            // Reuses the cash-manager row layout: the three text views hold name, count of times
            // and purchase time. The time field is in seconds and is multiplied by 1000 for Date,
            // so "60" becomes 60000 ms.
            ViewHolder holder = ViewHolder.get(convertView, BuyRecordsActivity.this, R.layout.view_cash_manager_list_item);
            ((TextView) holder.getView(R.id.tv_username)).setText(bean.getUsername());
            ((TextView) holder.getView(R.id.tv_money)).setText(String.format("%s人次", bean.getGonumber()));
            ((TextView) holder.getView(R.id.tv_timer)).setText(mDateFormat2.format(new Date(Long.valueOf(bean.getTime()) * 1000)));
            return holder.getConverView();
        }
    }
}
