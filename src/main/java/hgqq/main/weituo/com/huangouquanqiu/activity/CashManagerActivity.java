/*
 * Shows the signed-in user's withdrawal management screen: a commission total, an amount under
 * review, and a paged list of rows, plus buttons that open the withdrawal record and apply
 * screens. The base RefreshActivityUtils supplies loadData with a page number and a LoadDataType.
 * This class requests that page by uid, parses the JSON reply with Gson, fills the two header
 * texts, and then either replaces or extends mContentData. The inner ContentAdapter reads
 * mContentData by position. The adapter is built in initView around the same list instance, and
 * loadData only clears and adds to that instance before calling refreshNotifyDataSetChanged.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.CashManagelBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现管理
 */
public class CashManagerActivity extends RefreshActivityUtils {
    /**
     * Rows behind the list view. The adapter is given this same instance in initView, and loadData
     * changes it in place.
     */
    private List<CashManagelBean.ListBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_cash_manager;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("提现管理");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        // The adapter wraps mContentData, so rows added to or cleared from that list appear after
        // refreshNotifyDataSetChanged.
        initRefresh(new ContentAdapter(mContentData));
    }

    @Override
    public void initListener() {
        // All three clicks go to onClick below, which tells them apart by view id.
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.tv_commission).setOnClickListener(this);
        getView(R.id.tv_cash).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commission:
                //提现记录
                startWindow(CashRecordActivity.class);
                break;
            case R.id.tv_cash:
                //申请提现
                startWindow(ApplyCashActivity.class);
                break;
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
        }
    }

    @Override
    public void loadData(final int pageNo, int pageRows, final LoadDataType loadDataType) {
        // Only the first load shows the blocking dialog; refreshes and later pages rely on the
        // pull indicator.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // With no saved user or no user info, the method returns before any request is made, so
        // the list is left as it is.
        if (loginData == null || loginData.getUserInfo() == null) return;

        String uid = loginData.getUserInfo().getUid();
        // Only uid and pageNo are passed to the request; pageRows is not.
        HttpService.getCashManagel(uid, pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("提现管理", "onResponse " + response);
                // A body shorter than 5 characters is not parsed: the current rows stay and only
                // the dialog and the pull indicator stop.
                if (response.length() >= 5) {
                    // refreshComplete is called before parsing, so the indicator stops even when
                    // parsing throws.
                    refreshComplete();
                    try {
                        CashManagelBean cashManagelBean = new Gson().fromJson(response, CashManagelBean.class);
                        // The commission is parsed as a double and shown with two decimals, so
                        // "12.5" becomes "12.50". A value that is not a number throws into the
                        // catch below.
                        getViewTv(R.id.tv_yongjin).setText(String.format("%.2f", Double.valueOf(cashManagelBean.getYongjin())));
                        String dongjiemoney = cashManagelBean.getDongjiemoney();
                        // An empty amount under review is shown as 0, so the sentence always has a
                        // figure in it.
                        if (StringUtils.isNotEmpty(dongjiemoney)) {
                            getViewTv(R.id.tv_dongjiemoney).setText(String.format("你有 %s 提现正在审核中", cashManagelBean.getDongjiemoney()));
                        } else {
                            getViewTv(R.id.tv_dongjiemoney).setText(String.format("你有 %s 提现正在审核中", "0"));
                        }
                        // First and refresh loads replace the rows; any other load type appends
                        // the new page after the existing rows.
                        if (loadDataType == LoadDataType.FirstLoad || loadDataType == LoadDataType.RefreshLoad) {
                            mContentData.clear();
                        }
                        List<CashManagelBean.ListBean> list = cashManagelBean.getList();
                        mContentData.addAll(list);
                        refreshNotifyDataSetChanged();
                    } catch (Exception e) {
                        // On any exception inside the try, the adapter is still notified, so
                        // whatever mContentData holds at that point is redrawn, and a no-data
                        // toast follows.
                        refreshNotifyDataSetChanged();
                        toast("暂无数据~~");
                    }
                } else {
                    refreshComplete();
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
         * Binds one row. The time field holds seconds and is multiplied by 1000 to give the
         * milliseconds Date expects, so 1500000000 becomes 1500000000000. The result is then
         * formatted with the base class's mDateFormat2. The java.sql.Date used here is a subclass
         * of java.util.Date, so the formatter takes it like any Date.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CashManagelBean.ListBean bean = (CashManagelBean.ListBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, CashManagerActivity.this, R.layout.view_cash_manager_list_item);
            ((TextView) holder.getView(R.id.tv_timer)).setText(mDateFormat2.format(new Date(Long.valueOf(bean.getTime()) * 1000)));
            ((TextView) holder.getView(R.id.tv_username)).setText(bean.getUsername());
            ((TextView) holder.getView(R.id.tv_money)).setText(bean.getMoney());
            return holder.getConverView();
        }
    }
}
