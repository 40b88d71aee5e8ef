/*
 * Shows one participant's history in three swipeable tabs, each a pull-to-refresh list filled page
 * by page from its own HTTP endpoint. initBegin must run before initView, because it builds the
 * page views, empty views and adapters that initView hands to the ViewPager. initViewData then
 * loads the header and fires the first request for every tab. Three maps keyed by tab index (0, 1,
 * 2) hold each tab's adapter, current page number and load type. Pull gestures update the two
 * state maps for the visible tab before calling getListInfo, and its response listeners read them
 * to choose between replacing and appending.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.CommonPagerAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.widget.SlidingTabLayout;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.IndianaRecordsBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.ShareBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.WinningRecordBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 参与者详情页面
 */
public class UserParticipateActivity extends ActivityUtils implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Created in initBegin with no Looper argument, so it posts to the thread that ran initBegin.
     * It is used only by refreshComplete to delay stopping the pull indicators.
     */
    private Handler mHandler;
    /**
     * One inflated page per tab, added in title order, so the list index equals the tab index. The
     * ViewPager shows these views, and refreshComplete walks them to find each
     * PullToRefreshListView.
     */
    private List<View> mPagerData = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Adapter per tab index, used by the response listeners to call notifyDataSetChanged after the
     * backing list changes.
     */
    private HashMap<Integer, ContentAdapter> mAdapterMap = new HashMap<>();
    /**
     * Page number per tab. It is set to 1 by initViewData, reset to 1 on pull-down, raised by one
     * on pull-up and lowered by one when a MoreLoad request fails.
     */
    private HashMap<Integer, Integer> mPagerMap = new HashMap<>();
    /**
     * Load type per tab, read by each response listener when the response arrives, not when the
     * request was sent. A pull made while a request is pending therefore decides how the earlier
     * response is applied.
     */
    private HashMap<Integer, LoadDataType> mLoadDataTypeMap = new HashMap<>();
    /**
     * The array length sets the number of tabs. Its order fixes the index meaning used everywhere
     * else: 0 for buy records, 1 for winning records, 2 for share posts.
     */
    private String[] mTitles = {"欢购记录", "中奖记录", "嗮单记录"};
    private LoginData mLoginData;
    /**
     * These three lists are handed to the adapters in initBegin. The response listeners clear and
     * fill the same list objects in place and never reassign the fields.
     */
    private List<IndianaRecordsBean.ListBean> mCarriedOutData = new ArrayList<>();
    private List<WinningRecordBean> mWinningRecordData = new ArrayList<>();
    private List<ShareBean> mShareRecordData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_user_participate;
    }

    /**
     * Builds each tab's page, empty view and adapter before any data is requested. A list with no
     * rows shows its empty view instead.
     */
    @Override
    public void initBegin() {
        super.initBegin();
        mHandler = new Handler();
        mLoginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // One pass per title, so the adapter map and mPagerData end up with matching entries under
        // indices 0 to length-1.
        for (int i = 0; i < mTitles.length; i++) {
            View emptyView = View.inflate(this, R.layout.view_emptylist_cart, null);
            RecyclerView recyclerView = (RecyclerView) emptyView.findViewById(R.id.recyclerview_horizontal);
            // The empty layout's RecyclerView gets a horizontal LinearLayoutManager, and the
            // container with the nodata_horizon_listview id is hidden a few lines below.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ((ImageView) emptyView.findViewById(R.id.no_goods_image)).setImageResource(R.drawable.nodata_singal_buy);
            ((TextView) emptyView.findViewById(R.id.no_goods_value)).setText("为自己的梦想添双脚印吧");
            ((TextView) emptyView.findViewById(R.id.no_goods_but)).setText("立即欢购");
            // The empty-view button on every tab has the same id, so the activity's onClick
            // handles all of them with one case.
            emptyView.findViewById(R.id.no_goods_but).setOnClickListener(this);
            emptyView.findViewById(R.id.nodata_horizon_listview).setVisibility(View.GONE);
            View inflate = View.inflate(this, R.layout.act_user_participate_fragment, null);
            PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) inflate.findViewById(R.id.par_list);
            // PullToRefreshListView shows this view whenever its adapter reports no rows. This
            // includes the moment after a refresh clears the list and before new rows arrive.
            pullToRefreshListView.setEmptyView(emptyView);
            // The activity receives both pull directions for every tab. The handlers use the
            // pager's current item, not the refreshView argument, to decide which tab to load.
            pullToRefreshListView.setOnRefreshListener(this);
            ContentAdapter adapter;
            // The tab index selects which backing list the adapter wraps, and ContentAdapter uses
            // the same index to choose the bean type and row layout.
            if (i == 0) {
                adapter = new ContentAdapter(mCarriedOutData, i);
            } else if (i == 1) {
                adapter = new ContentAdapter(mWinningRecordData, i);
            } else {
                adapter = new ContentAdapter(mShareRecordData, i);
            }
            pullToRefreshListView.setAdapter(adapter);
            // Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
            // page.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            mAdapterMap.put(i, adapter);
            mPagerData.add(inflate);
        }
    }

    /**
     * Reads mPagerData, so it depends on initBegin having already filled it.
     */
    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("参与者详情");
        getViewTv(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) getView(R.id.content_pager);
        // The pager adapter receives the page views and titles. The titles are what the tab strip
        // shows once it is bound below.
        mViewPager.setAdapter(new CommonPagerAdapter(mPagerData, mTitles));
        mSlidingTabLayout = (SlidingTabLayout) getView(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.view_ext_tab_item, 0);
        mSlidingTabLayout.setSelectedIndicatorColors(Color.RED);
        mSlidingTabLayout.setBackgroundColor(Color.WHITE);
        // Binding comes after the strip is styled. From then on the strip follows page swipes, and
        // the pager's current item is what the pull handlers read.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    /**
     * The icon extra is a relative upload path added after a fixed host and folder prefix. The
     * name extra fills the nickname line.
     */
    @Override
    public void initViewData() {
        String iconUrl = getIntent().getStringExtra(BUNDLE_KEY_PERSON_ICON_URL);
        String name = getIntent().getStringExtra(BUNDLE_KEY_PERSON_NAME);
        ImageView pic = (ImageView) getView(R.id.user_icon);
        PicassoUtils.loadImageView(this, String.format("%s%s%s", "http://www.mall.example/", "statics/uploads/", iconUrl), pic);
        getViewTv(R.id.user_participate_nickName).setText(String.format("昵 称：%s", name));
        // For each tab, the load type and page are set before getListInfo reads them. FirstLoad
        // makes getListInfo open the progress dialog, and page 1 is the first page requested. All
        // three requests are sent at once.
        for (int i = 0; i < mTitles.length; i++) {
            mLoadDataTypeMap.put(i, LoadDataType.FirstLoad);
            mPagerMap.put(i, 1);
            getListInfo(i);
        }
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
    }

    /**
     * Handles the action-bar back button and the shared empty-view button. Row clicks go to
     * ContentAdapter.onClick instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.no_goods_but:
                skipAllWindow("全部商品");
                break;
            default:
                break;
        }
    }

    /**
     * Requests one page for the given tab: 0 from the buy-list endpoint, 1 from the order list,
     * any other index from the share list. Each call passes the activity as the error listener, so
     * every failed request ends in onErrorResponse.
     */
    private void getListInfo(int position) {
        LoadDataType loadDataType = mLoadDataTypeMap.get(position);
        // Only a first load opens the progress dialog. Pull refreshes rely on the list's own
        // indicator, which refreshComplete stops.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        // When the person-id extra is missing, getLongExtra returns 0 and the request is sent with
        // uid "0".
        String uid = String.valueOf(getIntent().getLongExtra(BUNDLE_KEY_PERSON_ID, 0));
        Integer pager = mPagerMap.get(position);
        // Falls back to page 1 when no page has been stored for this tab.
        if (pager == null) {
            pager = 1;
        }
        if (position == 0) {
            HttpService.getUserbuylist(uid, pager, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e("乐购记录", "onResponse " + s);
                    // Runs before parsing, so the dialog and pull indicators stop even if the body
                    // turns out to be unparseable.
                    refreshComplete();
                    LoadDataType loadDataType = mLoadDataTypeMap.get(0);
                    // FirstLoad and RefreshLoad replace the list. MoreLoad leaves it in place so
                    // the next page is appended. If parsing then fails, the error is only logged
                    // and the list is shown as it is, cleared or not.
                    if (loadDataType == LoadDataType.FirstLoad || loadDataType == LoadDataType.RefreshLoad) {
                        mCarriedOutData.clear();
                    }
                    try {
                        // Tab 0 expects a JSON object whose list holds the rows. A null list makes
                        // addAll throw, and that case lands in the same catch as malformed JSON.
                        IndianaRecordsBean recordsBean = new Gson().fromJson(s, IndianaRecordsBean.class);
                        mCarriedOutData.addAll(recordsBean.getList());
                        mAdapterMap.get(0).notifyDataSetChanged();
                    } catch (Exception e) {
                        mAdapterMap.get(0).notifyDataSetChanged();
                        Log.e(TAG, "onResponse 解析出错");
                    }
                }
            }, this);
        } else if (position == 1) {
            // Tab 1 follows the same clear-or-append rule as tab 0, but expects a bare JSON array.
            HttpService.getOrderList(uid, pager, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e("中奖记录", "onResponse " + s);
                    refreshComplete();
                    LoadDataType loadDataType = mLoadDataTypeMap.get(1);
                    if (loadDataType == LoadDataType.FirstLoad || loadDataType == LoadDataType.RefreshLoad) {
                        mWinningRecordData.clear();
                    }
                    try {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds WinningRecordBean items. Parsing with List.class alone would give
                        // untyped maps, and the adapter's cast would then fail.
                        TypeToken<List<WinningRecordBean>> type = new TypeToken<List<WinningRecordBean>>() {
                        };
                        List<WinningRecordBean> list = new Gson().fromJson(s, type.getType());
                        mWinningRecordData.addAll(list);
                        mAdapterMap.get(1).notifyDataSetChanged();
                    } catch (Exception e) {
                        mAdapterMap.get(1).notifyDataSetChanged();
                        Log.e(TAG, "onResponse 解析出错");
                    }
                }
            }, this);
        } else {
            // Tab 2 uses the same pattern, with a bare JSON array of ShareBean.
            HttpService.getMyShaiDanList(uid, pager, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e("晒单记录", "onResponse " + s);
                    refreshComplete();
                    LoadDataType loadDataType = mLoadDataTypeMap.get(2);
                    if (loadDataType == LoadDataType.FirstLoad || loadDataType == LoadDataType.RefreshLoad) {
                        mShareRecordData.clear();
                    }
                    try {
                        TypeToken<List<ShareBean>> type = new TypeToken<List<ShareBean>>() {
                        };
                        List<ShareBean> list = new Gson().fromJson(s, type.getType());
                        mShareRecordData.addAll(list);
                        mAdapterMap.get(2).notifyDataSetChanged();
                    } catch (Exception e) {
                        mAdapterMap.get(2).notifyDataSetChanged();
                        Log.e(TAG, "onResponse 解析出错");
                    }
                }
            }, this);
        }
    }

    /**
     * Closes the progress dialog, then stops the pull indicators 100 ms later on the main-thread
     * Handler. It acts on every page, since the page whose request finished may no longer be the
     * one shown, so it relies on mPagerData being set up.
     */
    private void refreshComplete() {
        dismissProgress();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (View page : mPagerData) {
                    ((PullToRefreshListView) page.findViewById(R.id.par_list)).onRefreshComplete();
                }
            }
        }, 100);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Failed requests also close the dialog and stop the pull indicator. A page that failed on
        // the current tab is asked for again on its next pull-up.
        int position = mViewPager.getCurrentItem();
        // Worked example: a tab on page 2 is pulled up, the page becomes 3 and that request fails.
        // The page goes back to 2, so the next pull-up asks for 3 again instead of skipping to 4.
        // FirstLoad and RefreshLoad failures keep the page at 1.
        if (mLoadDataTypeMap.get(position) == LoadDataType.MoreLoad && mPagerMap.get(position) != null) {
            mPagerMap.put(position, mPagerMap.get(position) - 1);
        }
        refreshComplete();
    }

    /**
     * Pull-down sets the visible tab to page 1 with RefreshLoad, so the response listener clears
     * that tab's list before adding the new rows.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        int position = mViewPager.getCurrentItem();
        mPagerMap.put(position, 1);
        mLoadDataTypeMap.put(position, LoadDataType.RefreshLoad);
        getListInfo(position);
    }

    /**
     * Pull-up moves the visible tab to the next page with MoreLoad, so the response is appended.
     * For example, after the first load on page 1, a pull-up requests page 2.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        int position = mViewPager.getCurrentItem();
        Integer pager = mPagerMap.get(position);
        if (pager == null) {
            mPagerMap.put(position, 1);
        } else {
            // The pre-increment stores the new value, which is the page that getListInfo then
            // reads and requests.
            mPagerMap.put(position, ++pager);
        }
        mLoadDataTypeMap.put(position, LoadDataType.MoreLoad);
        getListInfo(position);
    }

    /**
     * Renders rows for all three tabs, using mTypes to pick the bean type and layout. It also
     * receives clicks on row widgets, reading the row's bean from the view tag set in getView.
     */
    private class ContentAdapter extends CommonAdapter implements View.OnClickListener {
        private int mTypes;
        /**
         * View ids of the three photo slots in a share row, filled in this order.
         */
        private int[] shareImgs = new int[]{
                R.id.share_image1, R.id.share_image2, R.id.share_image3
        };

        /**
         * The list must hold beans that match the type index, since getView casts each item to
         * that tab's bean class.
         */
        public ContentAdapter(List data, int type) {
            super(data);
            mTypes = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (mTypes == 0) {
                IndianaRecordsBean.ListBean bean = (IndianaRecordsBean.ListBean) mData.get(position);
                holder = ViewHolder.get(convertView, UserParticipateActivity.this, R.layout.view_indianarecords_list_item);
                // The row state comes from the remaining count and the lucky code. An empty or
                // positive count gives 0; a count of 0 or less with an empty q_user_code gives 1;
                // a count of 0 or less with a code gives 2. For example, "5" gives 0, "0" with no
                // code gives 1, and "0" with a code gives 2. The initial 2 is always overwritten.
                int itemType = 2;
                String shenyurenshu = bean.getShenyurenshu();
                if (!StringUtils.isEmpty(shenyurenshu) && Integer.valueOf(shenyurenshu) <= 0) {

                    String userCode = bean.getQ_user_code();
                    if (StringUtils.isEmpty(userCode)) {
                        itemType = 1;
                    } else {
                        itemType = 2;
                    }
                } else {
                    itemType = 0;
                }
                // State 0 shows the total, remaining count, buy button and progress bar, and hides
                // the two info lines of the finished layout.
                if (itemType == 0) {
                    //进行中
                    holder.getView(R.id.record_info2).setVisibility(View.GONE);
                    holder.getView(R.id.record_info3).setVisibility(View.GONE);
                    holder.getView(R.id.record_total_new).setVisibility(View.VISIBLE);
                    holder.getView(R.id.record_button_buy_new).setVisibility(View.VISIBLE);
                    holder.getView(R.id.record_progress).setVisibility(View.VISIBLE);
                    holder.getView(R.id.record_info6_new).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.record_status)).setText("进行中");
                    // Progress is canyurenshu divided by zongrenshu as doubles, times 100 and
                    // truncated. For example, 37 of 50 gives 0.74, which is shown as 74.
                    double values = Double.valueOf(bean.getCanyurenshu()) / Double.valueOf(bean.getZongrenshu());
                    ((ProgressBar) holder.getView(R.id.record_progress)).setProgress((int) (100 * values));
                    ((TextView) holder.getView(R.id.record_title)).setText(String.format("(第%s期)%s", bean.getShopqishu(), bean.getShopname()));
                    ((TextView) holder.getView(R.id.record_total_new)).setText(String.format("总需    %s", bean.getZongrenshu()));
                    ((TextView) holder.getView(R.id.record_remain_new)).setText(String.format("剩余    %s", bean.getShenyurenshu()));
                    ((TextView) holder.getView(R.id.record_info6)).setText(String.format("本期欢购：%s人次", bean.getMoneycount()));
                } else if (itemType == 1) {
                    //揭晓中
                    holder.getView(R.id.record_info2).setVisibility(View.GONE);
                    // State 1 matches state 0 except that the buy button is hidden and
                    // record_info6_new is shown.
                    holder.getView(R.id.record_info3).setVisibility(View.GONE);
                    holder.getView(R.id.record_total_new).setVisibility(View.VISIBLE);
                    holder.getView(R.id.record_button_buy_new).setVisibility(View.GONE);
                    holder.getView(R.id.record_progress).setVisibility(View.VISIBLE);
                    holder.getView(R.id.record_info6_new).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.record_status)).setText("揭晓中");
                    double values = Double.valueOf(bean.getCanyurenshu()) / Double.valueOf(bean.getZongrenshu());
                    ((ProgressBar) holder.getView(R.id.record_progress)).setProgress((int) (100 * values));
                    ((TextView) holder.getView(R.id.record_title)).setText(String.format("(第%s期)%s", bean.getShopqishu(), bean.getShopname()));
                    ((TextView) holder.getView(R.id.record_total_new)).setText(String.format("总需    %s", bean.getZongrenshu()));
                    ((TextView) holder.getView(R.id.record_remain_new)).setText(String.format("剩余    %s", bean.getShenyurenshu()));
                    ((TextView) holder.getView(R.id.record_info6)).setText(String.format("本期欢购：%s人次", bean.getMoneycount()));
                } else {
                    //已揭晓
                    holder.getView(R.id.record_info2).setVisibility(View.VISIBLE);
                    // State 2 hides the progress bar, total and buy button. record_remain_new is
                    // reused for the lucky code instead of the remaining count.
                    holder.getView(R.id.record_info3).setVisibility(View.VISIBLE);
                    holder.getView(R.id.record_total_new).setVisibility(View.GONE);
                    holder.getView(R.id.record_progress).setVisibility(View.GONE);
                    holder.getView(R.id.record_button_buy_new).setVisibility(View.GONE);
                    holder.getView(R.id.record_info6_new).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.record_status)).setText("已揭晓");
                    ((TextView) holder.getView(R.id.record_title)).setText(String.format("(第%s期)%s", bean.getShopqishu(), bean.getShopname()));
                    ((TextView) holder.getView(R.id.record_info2)).setText(String.format("本期欢购：%s人次", bean.getMoneycount()));
                    ((TextView) holder.getView(R.id.record_info3)).setText(String.format("获得者：%s", bean.getUsername()));
                    holder.getView(R.id.record_info3).setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.record_remain_new)).setText(String.format("幸运号码：%s", bean.getQ_user_code()));
                    //去掉揭晓时间中的点号后再格式化
                    if (StringUtils.isNotEmpty(bean.getQ_end_time())) {
                        // Every dot is removed before parsing, so "1466000000.123" becomes
                        // 1466000000123. The time line is only updated when q_end_time is
                        // non-empty.
                        String endTimer = bean.getQ_end_time().replace(".", "");
                        ((TextView) holder.getView(R.id.record_info6)).setText(String.format("揭晓时间：%s", mDateFormat.format(Long.valueOf(endTimer))));
                    }
                }
                // All three states load the thumbnail from the upload folder under the same fixed
                // prefix.
                ImageView pic = holder.getView(R.id.record_image);
                PicassoUtils.loadImageView(UserParticipateActivity.this, String.format("%s%s%s", "http://www.mall.example/", "statics/uploads/", bean.getThumb()), pic);

                // The bean goes into the tag so the shared onClick can open the right product
                // without a position lookup.
                holder.getView(R.id.record_area).setTag(bean);
                holder.getView(R.id.record_area).setOnClickListener(this);
            } else if (mTypes == 1) {
                // Winning rows hide the address header and the second block. The time field has
                // its dots removed before formatting, in the same way as tab 0.
                WinningRecordBean bean = (WinningRecordBean) mData.get(position);
                holder = ViewHolder.get(convertView, UserParticipateActivity.this, R.layout.view_prize_new_list_item);
                holder.getView(R.id.newPrizeActivity_listViewItem_topAddress).setVisibility(View.GONE);
                holder.getView(R.id.ll_prize_new_2).setVisibility(View.GONE);

                ImageView pic = holder.getView(R.id.newPrizeActivity_listViewItem_image);
                PicassoUtils.loadImageView(UserParticipateActivity.this, String.format("%s%s%s", "http://www.mall.example/", "statics/uploads/", bean.getThumb()), pic);
                ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_name)).setText(bean.getShopname());
                ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_allCnt)).setText(String.format("总需：%s人次", bean.getZongrenshu()));
                ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_number)).setText(String.format("幸运号码：%s", bean.getHuode()));
                ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_participateCnt)).setText(String.format("总共参与：%s人次", bean.getGonumber()));
                //去掉揭晓时间中的点号后再格式化
                String endTimer = bean.getTime().replace(".", "");
                ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_time)).setText(String.format("揭晓时间：%s", mDateFormat.format(Long.valueOf(endTimer))));
                // In this tab only the image opens the product page.
                pic.setTag(bean);
                pic.setOnClickListener(this);
            } else {
                ShareBean bean = (ShareBean) mData.get(position);
                holder = ViewHolder.get(convertView, UserParticipateActivity.this, R.layout.view_share_list_item);

                // For share rows, sd_time is multiplied by 1000 before formatting, so "1466000000"
                // becomes 1466000000000. The photo slots are filled from sd_photolist below.
                ImageView pic = holder.getView(R.id.share_icon);
                PicassoUtils.loadImageView(UserParticipateActivity.this, String.format("%s%s%s", "http://www.mall.example/", "statics/uploads/", bean.getImg()), pic);
                ((TextView) holder.getView(R.id.share_user)).setText(bean.getUsername());
                ((TextView) holder.getView(R.id.share_title)).setText(bean.getTitle());
                ((TextView) holder.getView(R.id.share_sub_title)).setText(bean.getSd_content());
                ((TextView) holder.getView(R.id.share_time)).setText(mDateFormat2.format(Long.valueOf(bean.getSd_time()) * 1000));
                ((TextView) holder.getView(R.id.share_discuss_cnt)).setText(bean.getSd_ping());

                String sd_photolist = bean.getSd_photolist();
                if (StringUtils.isNotEmpty(sd_photolist)) {
                    // Photo names are separated by ";". Up to three slots are filled in order and
                    // the slots past the last name are hidden. For example, "a.jpg;b.jpg" shows
                    // slots 1 and 2 and hides slot 3. When sd_photolist is empty, all are hidden.
                    String[] split = sd_photolist.split(";");
                    for (int i = 0; i < shareImgs.length; i++) {
                        ImageView sharePic = holder.getView(shareImgs[i]);
                        if (split.length <= i) {
                            sharePic.setVisibility(View.GONE);
                        } else {
                            sharePic.setVisibility(View.VISIBLE);
                            PicassoUtils.loadImageView(UserParticipateActivity.this, String.format("%s%s%s", "http://www.mall.example/", "statics/uploads/", split[i]), sharePic);
                        }
                    }
                } else {
                    for (int shareImg : shareImgs) {
                        holder.getView(shareImg).setVisibility(View.GONE);
                    }
                }

                // Three targets carry the same bean. The icon closes the screen, the title opens
                // the product, and the rest of the row opens the share detail.
                pic.setTag(bean);
                pic.setOnClickListener(this);

                holder.getView(R.id.share_title).setTag(bean);
                holder.getView(R.id.share_title).setOnClickListener(this);

                holder.getView(R.id.share_area_info).setTag(bean);
                holder.getView(R.id.share_area_info).setOnClickListener(this);
            }
            // Returns the holder's root view, which the list may later pass back as convertView.
            return holder.getConverView();
        }

        /**
         * Each case reads the bean that getView put in the view tag and casts it to the type that
         * only that tab's rows carry. The ids are parsed with Long.valueOf before being put into
         * the intent extras.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.record_area://欢购记录---跳转到商品详情页面
                    IndianaRecordsBean.ListBean lbean = (IndianaRecordsBean.ListBean) v.getTag();
                    Intent indianaIntent = new Intent(UserParticipateActivity.this, ProductDetailActivity.class);
                    indianaIntent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(lbean.getShopid()));
                    startWindow(indianaIntent);
                    break;
                case R.id.newPrizeActivity_listViewItem_image: //中奖记录--跳转到商品详情页面
                    WinningRecordBean bean = (WinningRecordBean) v.getTag();
                    Intent intent = new Intent(UserParticipateActivity.this, ProductDetailActivity.class);
                    intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getShopid()));
                    startWindow(intent);
                    break;
                // A tap on the share-row icon runs the same windowRightOut as the action-bar back
                // button.
                case R.id.share_icon:

                    windowRightOut();
                    break;
                case R.id.share_area_info: //点击整个详情条目，跳转到晒单详情页面
                    Intent shareDetailIntent = new Intent(UserParticipateActivity.this, ShareDetailActivity.class);
                    shareDetailIntent.putExtra(BUNDLE_KEY_ShareDetail_ID, Long.valueOf(((ShareBean) v.getTag()).getSd_id()));
                    startWindow(shareDetailIntent);
                    break;
                // The share title opens the product page with the bean's getId value as the
                // shopping id, while the row body uses getSd_id for the share detail.
                case R.id.share_title://跳转到相应的商品详情页面
                    Intent shareIntent = new Intent(UserParticipateActivity.this, ProductDetailActivity.class);
                    shareIntent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(((ShareBean) v.getTag()).getId()));
                    startWindow(shareIntent);
                    break;
            }
        }
    }
}
