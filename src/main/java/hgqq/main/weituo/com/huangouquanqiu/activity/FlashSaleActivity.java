/*
 * Shows the current flash-sale items in a list that refreshes by pulling down. getFlashSale
 * fetches one FlashSaleBean. A response shorter than 15 characters counts as no data. Otherwise
 * the lists are cleared and the bean's items are copied into mFsItemBean, the list the adapter
 * reads. Each row shows participant count, a progress percentage, an image chosen by remaining
 * count and end time, and opens product details on click. showCountDownTimer writes six clock
 * digits into separate text views.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.FlashSaleBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 限时抢购列表
 */
public class FlashSaleActivity extends ActivityUtils implements PullToRefreshBase.OnRefreshListener2 {
    ContentAdapter mContentAdapter;
    private Handler mHandler;
    private ListView mLvContent;
    private PullToRefreshListView mPullToRefreshListView;
    long sum;

    /**
     * Turns epoch milliseconds into HH:mm:ss in the device's default time zone. Only used for
     * logging the sale's start and end.
     */
    public SimpleDateFormat mCountDownFormat2 = new SimpleDateFormat("HH:mm:ss");
    List<FlashSaleBean> mContentList  = new ArrayList<>();
    private List<FlashSaleBean> mFsData  = new ArrayList<>();
    /**
     * The adapter's data source, refilled by updateFlashSaleList after each successful parse.
     */
    private List<FlashSaleBean.ListItemsBean> mFsItemBean = new ArrayList<>();
    long lottery2 = 120000;
    /**
     * Maps a position to the last row view getView returned for it. Entries are overwritten on
     * each bind.
     */
    private HashMap<Integer, View> mFlashSaleMap = new HashMap<>();
    /** 数据类型：第一次加载、刷新加载、更多加载 */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;


    @Override
    public int getContentView() {
        return R.layout.activity_flash_sale;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getViewTv(R.id.actionbar_tv_name).setText("限时抢购");
        getViewTv(R.id.actionbar_tv_name).setTextColor(Color.WHITE);
        mPullToRefreshListView = (PullToRefreshListView) getView(R.id.lv_flase_sale_more);
        // PULL_FROM_START enables only the pull-down gesture.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(this);
        mContentAdapter = new ContentAdapter(mFsItemBean);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
        mLvContent = mPullToRefreshListView.getRefreshableView();
        mLvContent.setAdapter(mContentAdapter);
    }

    @Override
    public void initEnd() {
        super.initEnd();
        // Created before the first request, because refreshComplete posts to mHandler.
        mHandler = new Handler();
        getFlashSale();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Every fetch reloads the whole sale; there is no page number to advance.
        mLoadDataType = LoadDataType.RefreshLoad;
        getFlashSale();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mLoadDataType = LoadDataType.MoreLoad;
        getFlashSale();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refreshComplete() {
        //停止刷新
        dismissProgress();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 100);
    }

    /**  获取限时抢购 */
    private void getFlashSale() {
        if(mLoadDataType == LoadDataType.FirstLoad) {
            //首次加载出现progress
            showProgressDialog("请稍等...");
        }
        HttpService.getFlashSale(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stops the dialog and header before parsing, so a parse failure still ends the
                // refresh.
                refreshComplete();
                try {
                    // A short body is treated as empty. For example, a 14-character response
                    // leaves the current rows in place and shows "暂无数据" unless this is the first
                    // load.
                    if (response.length() < 15) {
                        if(mLoadDataType != LoadDataType.FirstLoad) {
                            //首次加载不要弹土司
                            toast("暂无数据");
                        }
                    } else {
                        // Cleared before parsing, so a parse failure afterwards leaves the list
                        // empty, and the catch tells the adapter.
                        mFsItemBean.clear();
                        mFsData.clear();
                        FlashSaleBean flashBean = new Gson().fromJson(response, FlashSaleBean.class);
                        // Start and end are strings of epoch seconds, parsed with
                        // Integer.parseInt, so they must fit in an int. Any parse error jumps to
                        // the catch after the lists were cleared.
                        String startTime = mCountDownFormat2.format(new Date(Integer.parseInt(flashBean.getStart()) * 1000L));
                        String endTime = mCountDownFormat2.format(new Date(Integer.parseInt(flashBean.getEnd()) * 1000L));
                        Log.e("开始时间", startTime);
                        Log.e("结束时间", endTime);
                        updateFlashSaleList(flashBean);
                    }
                } catch (Exception e) {
                    mContentAdapter.notifyDataSetChanged();
                    Log.e("error", "限时抢购解析错误 " + e);
                }

            }
        },this);
    }


    /**    显示限时抢购数据  后台返回获取数据集合数据并显示 */
    public void updateFlashSaleList(FlashSaleBean bean) {
        // The adapter reads only mFsItemBean; mFsData just holds the parsed bean.
        mFsData.add(bean);
        mContentAdapter.notifyDataSetChanged();
        List<FlashSaleBean.ListItemsBean>  listItems = bean.getXianshilist();
        // A null or empty item list leaves the adapter with no rows, since mFsItemBean was cleared
        // before this call.
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {
                FlashSaleBean.ListItemsBean entity =listItems.get(i);
                // Items are copied one by one into the adapter's list rather than replacing the
                // list, because ContentAdapter keeps a reference to mFsItemBean.
                mFsItemBean.add(entity);
            }
            mContentAdapter.notifyDataSetChanged();
        }
    }
    private class ContentAdapter extends CommonAdapter implements View.OnClickListener {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // listBean is final so the click listeners below can capture it; reused row views get
            // new listeners on each bind.
            final FlashSaleBean.ListItemsBean listBean = (FlashSaleBean.ListItemsBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, FlashSaleActivity.this, R.layout.list_flash_sale_more_item);
            final ProgressBar progressBar = holder.getView(R.id.flash_sale_more_progress);
            holder.getView(R.id.btn_flash_sale_more_rob).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FlashSaleActivity.this, ProductDetailActivity.class);
                    // The item id is parsed to a long and passed to ProductDetailActivity under
                    // BUNDLE_KEY_SHOPPING_ID.
                    intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(listBean.getId()));
                    startWindow(intent);
                }
            });
            ((TextView) holder.getView(R.id.tv_flash_sale_more_num)).setText(listBean.getCanyurenshu());
            listBean.getQ_end_time();
            // A remaining count of "0" shows a fixed image instead of the thumbnail. The row click
            // opens details only in the else branch, while the rob button always opens details.
            if (listBean.getShenyurenshu().equals("0")) {
                holder.getView(R.id.ll_flash_sale_more).setOnClickListener(null);
                // With no remaining count, an end time selects the announce image and a
                // non-focusable row. No end time selects the finished image.
                if (listBean.getQ_end_time() != null) {
                    Picasso.with(FlashSaleActivity.this).load(R.drawable.announce).resize(150, 150).into((ImageView) holder.getView(R.id.iv_flash_salse_more_icon));
                    holder.getView(R.id.ll_flash_sale_more).setFocusable(false);
                } else {
                    Picasso.with(FlashSaleActivity.this).load(R.drawable.flash_finish).resize(150, 150).into((ImageView) holder.getView(R.id.iv_flash_salse_more_icon));
                }
            } else {
                // The thumbnail URL joins sCommonUrl, "statics/uploads/" and the item's thumb
                // name.
                PicassoUtils.loadImageView(FlashSaleActivity.this, String.format("%s%s%s", sCommonUrl, "statics/uploads/", listBean.getThumb()), (ImageView) holder.getView(R.id.iv_flash_salse_more_icon));
                holder.getView(R.id.ll_flash_sale_more).setFocusable(true);
                holder.getView(R.id.ll_flash_sale_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FlashSaleActivity.this, ProductDetailActivity.class);
                        intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(listBean.getId()));
                        startWindow(intent);
                    }
                });
            }
            ((TextView) holder.getView(R.id.tv_flash_sale_more_name)).setText(String.format("(第%s期)%s", listBean.getQishu(), listBean.getTitle()));
            // Progress is participants over total. For example, 30 of 120 gives 0.25, shown as
            // "开奖进度25%" with the bar at 25.
            double values = Double.valueOf(listBean.getCanyurenshu()) / Double.valueOf(listBean.getZongrenshu());
            ((TextView) holder.getView(R.id.tv_flash_sale_more_schedule)).setText(String.format("开奖进度%d", (int) (values * 100)) + "%");
            progressBar.setProgress((int) (values * 100));
            mFlashSaleMap.put(position, holder.getConverView());
            return holder.getConverView();
        }

        @Override
        public void onClick(View v) {
        }
    }
    /**
     * Text views for the six clock digits, in order: hour tens, hour units, minute tens, minute
     * units, second tens, second units.
     */
    int[] countDownIds = new int[]{R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit,
            R.id.tv_sec_decade, R.id.tv_sec_unit};
    /**
     * Removes the colons, so "12:34:56" becomes six characters, and writes character i into
     * countDownIds[i]. The second character is first shifted down by 8 code points. The input must
     * yield at least six characters, or the array index throws.
     */
    private void showCountDownTimer(View inflate, String timer) {
        char[] chars = timer.replace(":", "").toCharArray();
        chars[1] = (char)(chars[1] - 8);
        for(int i = 0; i < countDownIds.length; i++) {
            String t = String.valueOf(chars[i]);
            ((TextView)inflate.findViewById(countDownIds[i])).setText(t);
        }
    }
}
