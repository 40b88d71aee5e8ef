/*
 * Lists, page by page, the rounds the stored logged-in user has taken part in. They are fetched by
 * uid through HttpService.getUserbuylist and parsed as one IndianaRecordsBean whose list feeds
 * mContentData. The adapter sorts each row into in progress, awaiting the draw, or drawn, using
 * the remaining count and the winning code, and switches the row's views to match. Each row's tap
 * area carries its record in a keyed tag, which onClick reads to open ProductDetailActivity for
 * that record's shop id.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.IndianaRecordsBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢购记录：当前用户参与的各期
 */
public class IndianaRecordsActivity extends RefreshActivityUtils {
    /**
     * Rows shown by ContentAdapter; they are replaced or extended only in the loadData callback.
     */
    private List<IndianaRecordsBean.ListBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_indiana_records;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("欢购记录");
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
            case R.id.record_area:
                // The record comes from the keyed tag set in getView; shopid goes through
                // Long.valueOf, so a non-numeric id throws.
                startWindow(new Intent(this, ProductDetailActivity.class)
                        .putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(((IndianaRecordsBean.ListBean) v.getTag(R.id.record_area)).getShopid())));
                break;
        }
    }

    @Override
    public void loadData(int pageNo, int pageRows, final LoadDataType loadDataType) {
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // Without a stored user no request is made and the callback never runs.
        if (loginData == null || loginData.getUserInfo() == null) return;

        HttpService.getUserbuylist(loginData.getUserInfo().getUid(), pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                try {
                    IndianaRecordsBean recordsBean = new Gson().fromJson(response, IndianaRecordsBean.class);
                    // Loads other than MoreLoad replace the rows; MoreLoad appends the next page.
                    if (loadDataType != LoadDataType.MoreLoad) {
                        mContentData.clear();
                    }
                    mContentData.addAll(recordsBean.getList());
                    refreshNotifyDataSetChanged();
                } catch (Exception e) {
                    // A body that fails to parse, or whose list is null so that addAll throws,
                    // falls through to the error handler.
                    onErrorResponse(null);
                }
            }
        }, this);
    }

    /**
     * 行的画法同参与者详情的欢购记录：进行中、揭晓中（已售完未开奖）、已揭晓
     */
    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndianaRecordsBean.ListBean bean = (IndianaRecordsBean.ListBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, IndianaRecordsActivity.this, R.layout.view_indianarecords_list_item);
            String shenyurenshu = bean.getShenyurenshu();
            // An empty remaining count is treated as still running; otherwise any count above 0
            // means in progress. A non-numeric count throws NumberFormatException.
            boolean going = StringUtils.isEmpty(shenyurenshu) || Integer.valueOf(shenyurenshu) > 0;
            // Drawn needs zero remaining and a winning code; zero remaining with no code is the
            // in-between state shown as 揭晓中. Example: remaining "0" with a code present gives
            // going=false, done=true.
            boolean done = !going && StringUtils.isNotEmpty(bean.getQ_user_code());
            // The visibility settings below pick the layout: drawn rows show the count line and
            // hide the progress bar, running rows show the buy button, and only the in-between
            // state shows record_info6_new.
            holder.getView(R.id.record_info2).setVisibility(done ? View.VISIBLE : View.GONE);
            holder.getView(R.id.record_info3).setVisibility(View.GONE);
            holder.getView(R.id.record_total_new).setVisibility(done ? View.GONE : View.VISIBLE);
            holder.getView(R.id.record_progress).setVisibility(done ? View.GONE : View.VISIBLE);
            holder.getView(R.id.record_button_buy_new).setVisibility(going ? View.VISIBLE : View.GONE);
            holder.getView(R.id.record_info6_new).setVisibility(going || done ? View.GONE : View.VISIBLE);
            ((TextView) holder.getView(R.id.record_status)).setText(going ? "进行中" : done ? "已揭晓" : "揭晓中");
            ((TextView) holder.getView(R.id.record_title)).setText(String.format("(第%s期)%s", bean.getShopqishu(), bean.getShopname()));
            String count = String.format("本期欢购：%s人次", bean.getMoneycount());
            if (done) {
                ((TextView) holder.getView(R.id.record_info2)).setText(count);
                ((TextView) holder.getView(R.id.record_remain_new)).setText(String.format("幸运号码：%s", bean.getQ_user_code()));
                // 去掉揭晓时间中的点号后按毫秒格式化
                ((TextView) holder.getView(R.id.record_info6)).setText(String.format("揭晓时间：%s",
                        mDateFormat.format(Long.valueOf(bean.getQ_end_time().replace(".", "")))));
            } else {
                // Fraction of places taken, scaled to a percent and truncated: 30 taken of 120
                // gives 0.25 and progress 25.
                double values = Double.valueOf(bean.getCanyurenshu()) / Double.valueOf(bean.getZongrenshu());
                ((ProgressBar) holder.getView(R.id.record_progress)).setProgress((int) (100 * values));
                ((TextView) holder.getView(R.id.record_total_new)).setText(String.format("总需    %s", bean.getZongrenshu()));
                ((TextView) holder.getView(R.id.record_remain_new)).setText(String.format("剩余    %s", shenyurenshu));
                ((TextView) holder.getView(R.id.record_info6)).setText(count);
            }
            // The thumb field is a path relative to the uploads directory and is appended to that
            // base URL.
            PicassoUtils.loadImageView(IndianaRecordsActivity.this, "http://www.shop.example/statics/uploads/" + bean.getThumb(),
                    (ImageView) holder.getView(R.id.record_image));
            // 行的tag是ViewHolder，所以记录放在带键的tag里
            holder.getView(R.id.record_area).setTag(R.id.record_area, bean);
            // Every row shares the activity as its click listener; the record_area case in onClick
            // handles the tap.
            holder.getView(R.id.record_area).setOnClickListener(IndianaRecordsActivity.this);
            return holder.getConverView();
        }
    }
}
