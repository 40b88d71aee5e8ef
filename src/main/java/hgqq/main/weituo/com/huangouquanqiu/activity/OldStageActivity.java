/*
 * Lists past draws of one item page by page. The shop id from BUNDLE_KEY_SD_SHOP_ID is sent to
 * HttpService.getWanQiJieXiao, and the reply, a JSON array of NewestOpenBean.ListItemsBean,
 * replaces or extends mContentData. Each row shows the round number, the winner with the lucky
 * code, and the draw time. Tapping a row opens ProductDetailActivity for that round's id.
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
import hgqq.main.weituo.com.huangouquanqiu.bean.NewestOpenBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 往期揭晓
 */
public class OldStageActivity extends RefreshActivityUtils implements AdapterView.OnItemClickListener {
    /**
     * Rows read directly by ContentAdapter; changed only in the loadData callback, before
     * refreshNotifyDataSetChanged.
     */
    private List<NewestOpenBean.ListItemsBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_old_stage;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("往期揭晓");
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
     * 打开该期详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, so the position already accounts
        // for any header views.
        NewestOpenBean.ListItemsBean bean = (NewestOpenBean.ListItemsBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, ProductDetailActivity.class);
        // The round id is parsed with Long.valueOf, so a non-numeric id throws
        // NumberFormatException.
        intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getId()));
        startWindow(intent);
    }

    @Override
    public void loadData(int pageNo, int pageRows, final LoadDataType loadDataType) {
        // Only the first load blocks with a dialog; later refreshes use the pull-to-refresh
        // indicator.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        HttpService.getWanQiJieXiao(getIntent().getStringExtra(BUNDLE_KEY_SD_SHOP_ID), pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Ends the refresh animation before parsing, so it stops whether or not parsing
                // succeeds.
                refreshComplete();
                try {
                    List<NewestOpenBean.ListItemsBean> list = new Gson().fromJson(response,
                            new TypeToken<List<NewestOpenBean.ListItemsBean>>() {
                            }.getType());
                    // FirstLoad and pull-down reset the list; MoreLoad appends the next page after
                    // the current rows.
                    if (loadDataType != LoadDataType.MoreLoad) {
                        mContentData.clear();
                    }
                    mContentData.addAll(list);
                    refreshNotifyDataSetChanged();
                    // Tested after merging, so the toast appears only when no rows are shown at
                    // all.
                    if (mContentData.isEmpty()) {
                        toast("暂无记录~");
                    }
                } catch (Exception e) {
                    // Malformed JSON is handled the same way as a failed request.
                    onErrorResponse(null);
                }
            }
        }, this);
    }

    /**
     * 适配器: 期数, 获得者与幸运码, 揭晓时间
     */
    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewestOpenBean.ListItemsBean bean = (NewestOpenBean.ListItemsBean) mData.get(position);
            // Reuses the cash-manager row layout. The round goes in the name slot, and the winner
            // plus lucky code, split by a newline, go in the amount slot. Example: round "5" shows
            // 第5期.
            ViewHolder holder = ViewHolder.get(convertView, OldStageActivity.this, R.layout.view_cash_manager_list_item);
            ((TextView) holder.getView(R.id.tv_username)).setText(String.format("第%s期", bean.getQishu()));
            ((TextView) holder.getView(R.id.tv_money)).setText(String.format("%s\n幸运码：%s", bean.getQ_user(), bean.getQ_user_code()));
            // q_end_time is "seconds.millis"; without the dot it is milliseconds.
            ((TextView) holder.getView(R.id.tv_timer)).setText(mDateFormat.format(new Date(Long.valueOf(bean.getQ_end_time().replace(".", "")))));
            return holder.getConverView();
        }
    }
}
