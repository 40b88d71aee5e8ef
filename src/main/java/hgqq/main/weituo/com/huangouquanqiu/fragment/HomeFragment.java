/*
 * Builds the shopping home screen from five independent HTTP requests: banner slides, a
 * newest-open list seeded with not-open items, a paged product grid, a flash-sale block and a
 * scrolling notice line, plus a digit counter taken from the clock. loadData fires the first four
 * requests. Each Volley callback parses JSON with Gson into the shared lists that the three inner
 * adapters read, notifies the adapter, and calls refreshComplete to end the pull-to-refresh state.
 * Two CountDownTimers redraw the clocks on visible grid cells: mCountDownTimer runs for the
 * fragment's life over the newest-open grid, and mFlashSaleTimer counts down to the flash sale's
 * start. Sort clicks change mCondition and reload page 1, while pulling up increments mPageIndex
 * and appends. initListener reads mGoodsLayoutTop2, so it must run after initView has set it.
 */
package hgqq.main.weituo.com.huangouquanqiu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.wt.framework.adapter.BannerAdapter;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.ImageLoaderUtils;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.utils.VolleyUtils;
import com.wt.framework.widget.ChildViewPager;
import com.wt.framework.widget.ViewPagerIndicator;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.DiscoverActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.FlashSaleActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.LoginActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.RechargeActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.SearchActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.FlashSaleBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.NewestOpenBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.NotOpenBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.NoticeBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexAdBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChild;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.AnimationFragmentUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.AutoTextView;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


/**
 * Home tab fragment. It is its own pull-to-refresh listener, its own click listener for the header
 * buttons and sort bars, and the shared Volley error listener for every request it sends.
 */
public class HomeFragment extends AnimationFragmentUtils implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, Response.ErrorListener {

    /**
     * Message code used by EventHandler; each message of this type shows the next notice line and
     * posts another one two seconds later.
     */
    private static final int FLAG = 1;
    private String TAG = HomeFragment.class.getSimpleName();
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private GridView mGvContent;
    private ContentAdapter mContentAdapter;
    private BannerAdapter mBannerAdapter;
    private List<TabIndexAdBean.ListItemsEntity> mAdData = new ArrayList<>();

    private LinearLayout mTotalReg, mHomeHeader, mGoodsLayoutTop2;
    private List<NewestOpenBean.ListItemsBean> mNewestOpenData = new ArrayList<>();
    private List<FlashSaleBean> mFsData = new ArrayList<>();
    private List<FlashSaleBean.ListItemsBean> mFsItemBean = new ArrayList<>();

    /**
     * Flash-sale display state read by FlashSaleAdapter.getView: 0 while counting down to the
     * start, 1 once the sale is open, 2 when the server reports the sale switched off. Any value
     * other than 1 or 2, including this initial 3, takes the locked branch.
     */
    public int offFlag = 3;
    /**
     * 0 makes FlashSaleAdapter draw four placeholder cells, 1 makes it bind real items. The
     * adapter's getCount also sets it to 0 when the item list is empty.
     */
    private int requestFlashSale = 3;
    private GridView mGvNewestOpen, mGvFlashSale;
    private NewestOpenAdapter mNewestOpenAdapter;
    private FlashSaleAdapter mFlashSaleAdapter;
    private List<TabIndexChildBean> mContentData = new ArrayList<>();
    /**
     * FirstLoad and RefreshLoad make the content response replace mContentData; MoreLoad makes it
     * append the next page.
     */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    Bitmap bitmap1 = null;
    /**
     * Refreshed on every scroll event from the header's current height; updateOrder and the
     * content callback scroll back to this offset so the product list starts right under the
     * pinned sort bar.
     */
    private int mHeaderHeight;

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerAdapter != null) {
            // mBannerAdapter stays null until the first non-empty slides response, hence the check
            // here and in onPause.
            mBannerAdapter.startTurning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerAdapter != null) {
            mBannerAdapter.stopTurning();
        }
    }

    /**
     * Page number sent with the product-list request; reset to 1 by refresh and sort changes,
     * incremented by pull-up.
     */
    private int mPageIndex = 1;
    /**
     * Sort code sent with the product-list request. The click handler sets 20 for favourite, 30
     * for announce time, 40 for sale time, and 50 or 60 for the two price orders; 10 is the value
     * used before any sort button is pressed.
     */
    private int mCondition = 10;
    /**
     * 1800 * 100 = 180,000 ms, three minutes: a newest-open item whose end time is closer than
     * this shows a live countdown instead of the "calculating" text.
     */
    long lottery = 1800 * 100;
    long lottery2 = 1200 * 100;
    /**
     * Grid position to the cell view last bound by NewestOpenAdapter, so mCountDownTimer can write
     * the countdown text into the right cell.
     */
    private HashMap<Integer, View> mViewMap = new HashMap<>();
    /**
     * Grid position to the cell view last bound by FlashSaleAdapter, read by the flash-sale
     * countdown to draw digits.
     */
    private HashMap<Integer, View> mFlashSaleMap = new HashMap<>();
    /**
     * Positions of newest-open items that have entered the final countdown window; loadNotOpen
     * clears it whenever the list is rebuilt.
     */
    private HashMap<Integer, Boolean> mCountDownMap = new HashMap<>();
    private AutoTextView mTVNotice;
    private List<NoticeBean> noticeList = new ArrayList<>();
    private Handler mEventHandler;
    /**
     * Ever-increasing counter; EventHandler takes it modulo the size of mStringArray to pick the
     * notice line to show.
     */
    private int mLoopCount = 0;
    /**
     * Lines the notice ticker cycles through, built from the notice response.
     */
    private ArrayList<String> mStringArray = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void initBegin() {
        // The same ActiveUtils instance receives the products added to the cart from
        // ContentAdapter.
        mUtils = new ActiveUtils((MainActivity.getInstance()));
        // Passes the main activity's iv_main_btn4 view to the base class's animation setup;
        // doAnim, used by the add-to-cart buttons, belongs to that same base class.
        initAnimation(getActivity().findViewById(R.id.iv_main_btn4));
    }

    @Override
    public void initView() {
        mTotalReg = (LinearLayout) getView(R.id.ll_total_reg);
        mHomeHeader = (LinearLayout) getView(R.id.ll_home_header);

        mPullToRefreshScrollView = (PullToRefreshScrollView) getView(R.id.home_scrollView);
        mTVNotice = (AutoTextView) getView(R.id.home_tv_notice);
        // If the notice response decodes to an empty list, mStringArray is not cleared, so this
        // entry keeps its size above zero for the modulo in EventHandler.
        mStringArray.add("测试");
        getNotice();
        //商品菜单置顶
        mGoodsLayoutTop2 = (LinearLayout) getView(R.id.home_goods_class_layout_top2);

        mGvNewestOpen = (GridView) getView(R.id.home_annou_goods_gridview);
        mGvContent = (GridView) getView(R.id.home_goods_list);
        mGvFlashSale = (GridView) getView(R.id.home_flash_sale_gridview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next product
        // page.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(this);

        //监听主页上下滚动的距离

        mPullToRefreshScrollView.getRefreshableView().setOnScrollChangeListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void OnScrollChange(View v, int scrollTop) {
                //获取当前滚动距离的高度和头部高度比较
                mHeaderHeight = mHomeHeader.getHeight();
                // Once the scroll passes the header, the second copy of the sort bar is shown over
                // the list so sorting stays reachable. INVISIBLE, not GONE, keeps its space in the
                // layout so the content below does not jump.
                if (scrollTop > mHeaderHeight) {
                    //显示顶部2的布局
                    mGoodsLayoutTop2.setVisibility(View.VISIBLE);
                    getView(R.id.home_goods_class_layout_line2).setVisibility(View.VISIBLE);

                } else {

                    //隐藏顶部2的布局
                    mGoodsLayoutTop2.setVisibility(View.INVISIBLE);
                    getView(R.id.home_goods_class_layout_line2).setVisibility(View.INVISIBLE);
                }
            }
        });



        // Each adapter is handed the fragment's own list, so the response callbacks only have to
        // change these lists and call notifyDataSetChanged.
        mNewestOpenAdapter = new NewestOpenAdapter(mNewestOpenData);
        mGvNewestOpen.setAdapter(mNewestOpenAdapter);
        mGvNewestOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is taken as an index into mNewestOpenData, so the adapter and the
                // list must stay in step; a non-numeric id makes Long.valueOf throw
                // NumberFormatException.
                NewestOpenBean.ListItemsBean bean = mNewestOpenData.get(position);
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);

                intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getId()));
                startWindow(intent);
            }
        });
        mContentAdapter = new ContentAdapter(mContentData);
        mGvContent.setAdapter(mContentAdapter);
        mFlashSaleAdapter = new FlashSaleAdapter(mFsItemBean);
        mGvFlashSale.setAdapter(mFlashSaleAdapter);
    }

    @Override
    public void initListener() {
        // Every button, including both sort bars, goes to the single onClick switch below.
        getView(R.id.iv_search).setOnClickListener(this);
        getView(R.id.home_zhigou).setOnClickListener(this);
        getView(R.id.home_shiyuan).setOnClickListener(this);
        getView(R.id.home_xiangou).setOnClickListener(this);
        getView(R.id.home_discover).setOnClickListener(this);
        getView(R.id.home_recharge).setOnClickListener(this);
        getView(R.id.home_goods_order_announce_time).setOnClickListener(this);
        getView(R.id.home_goods_order_favorate).setOnClickListener(this);
        getView(R.id.home_goods_order_sale_time).setOnClickListener(this);
        getView(R.id.home_goods_order_value_low2high).setOnClickListener(this);
        getView(R.id.home_goods_order_value_high2low).setOnClickListener(this);

        getView(R.id.home_iv_new_go).setOnClickListener(this);
        // The pinned bar holds views with the same ids as the inline sort bar, so they are looked
        // up inside mGoodsLayoutTop2 to reach the copies; both copies then hit the same switch
        // cases.
        mGoodsLayoutTop2.findViewById(R.id.home_goods_order_announce_time).setOnClickListener(this);
        mGoodsLayoutTop2.findViewById(R.id.home_goods_order_favorate).setOnClickListener(this);
        mGoodsLayoutTop2.findViewById(R.id.home_goods_order_sale_time).setOnClickListener(this);
        mGoodsLayoutTop2.findViewById(R.id.home_goods_order_value_low2high).setOnClickListener(this);
        mGoodsLayoutTop2.findViewById(R.id.home_goods_order_value_high2low).setOnClickListener(this);

    }

    @Override
    public void initEnd() {
        // The requests are sent first and the newest-open timer is started right after; the timer
        // only draws once the not-open and newest-open responses have filled mNewestOpenData.
        loadData();
        mCountDownTimer.start();

    }

    @Override
    public void restPagerData() {
        // The Volley and image caches are cleared before the refresh is started, so the reload is
        // not answered from cached responses or images.
        VolleyUtils.clearCacheDir();
        ImageLoaderUtils.clearPicCache();
        mPullToRefreshScrollView.setPullDownToRefreshing(true);
    }

    @Override
    public void updatePagerData(Intent data) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_search:
                startWindow(SearchActivity.class);
                break;

            case R.id.home_zhigou:
                // Each channel button reopens MainActivity on tab 1 with the channel name as an
                // extra; the new-arrivals arrow uses tab 2 with an empty name.
                skipAllWindow("直购商城", 1);
                break;
            case R.id.home_shiyuan:
                skipAllWindow("十元专区", 1);
                break;
            case R.id.home_xiangou:
                skipAllWindow("限购专区", 1);
                break;
            case R.id.home_discover:
                startWindow(DiscoverActivity.class);
                break;
            case R.id.home_recharge:
                // Recharge needs a stored user with user info; either a null object or null user
                // info counts as logged out.
                LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
                if (loginData == null || loginData.getUserInfo() == null) {
                    toast("请先登录");
                    startWindow(LoginActivity.class);
                    // The pager reset is posted 100 ms later so it runs after the login screen has
                    // been started; getActivity is cast to MainActivity to reach its pager.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.mViewPager.setCurrentItem(0);
                        }
                    }, 100);

                } else {
                    startWindow(RechargeActivity.class);

                }
                break;
            case R.id.home_iv_new_go:
                skipAllWindow("", 2);
                break;
            case R.id.home_iv_flash_sale_go:
                startWindow(FlashSaleActivity.class);
                break;
            case R.id.home_goods_order_announce_time:
                getViewIv(R.id.iv_show_price).setImageResource(R.drawable.up_down);
                ImageView ivPrice0 = (ImageView) getView(R.id.home_goods_class_layout_top2).findViewById(R.id.iv_show_price);
                ivPrice0.setImageResource(R.drawable.up_down);
                // mCondition must be set before updateOrder, because updateOrder sends the request
                // that reads it.
                mCondition = 30;

                updateOrder(0);
                break;
            case R.id.home_goods_order_favorate:
                mCondition = 20;

                updateOrder(1);
                getViewIv(R.id.iv_show_price).setImageResource(R.drawable.up_down);
                //获取顶布局2的按钮文本控制是否显示向上向下的箭头
                ImageView ivPrice1 = (ImageView) getView(R.id.home_goods_class_layout_top2).findViewById(R.id.iv_show_price);
                ivPrice1.setImageResource(R.drawable.up_down);
                break;
            case R.id.home_goods_order_sale_time:
                mCondition = 40;

                updateOrder(2);
                getViewIv(R.id.iv_show_price).setImageResource(R.drawable.up_down);
                //获取顶布局2的按钮文本控制是否显示向上向下的箭头
                ImageView ivPrice2 = (ImageView) getView(R.id.home_goods_class_layout_top2).findViewById(R.id.iv_show_price);
                ivPrice2.setImageResource(R.drawable.up_down);
                break;
            case R.id.home_goods_order_value_low2high:

                // isUpOrDown starts false, so the first tap gives ascending (50, up arrow), the
                // second descending (60, down arrow), and further taps alternate.
                isUpOrDown = !isUpOrDown;
                if (isUpOrDown) {
                    mCondition = 50;
                    updateOrder(3);
                    getViewIv(R.id.iv_show_price).setImageResource(R.drawable.home_up);
                    //获取顶布局2的按钮文本控制是否显示向上向下的箭头
                    ImageView ivPrice3 = (ImageView) getView(R.id.home_goods_class_layout_top2).findViewById(R.id.iv_show_price);
                    ivPrice3.setImageResource(R.drawable.home_up);
                } else {
                    mCondition = 60;
                    updateOrder(4);
                    // updateOrder(4) has already passed 4 to changeOrdersTab; this second call
                    // leaves 3 as the last index applied, the same one the ascending branch uses.
                    changeOrdersTab(3);
                    getViewIv(R.id.iv_show_price).setImageResource(R.drawable.home_down);
                    //获取顶布局2的按钮文本控制是否显示向上向下的箭头
                    ImageView ivPrice4 = (ImageView) getView(R.id.home_goods_class_layout_top2).findViewById(R.id.iv_show_price);
                    ivPrice4.setImageResource(R.drawable.home_down);
                }
                break;
            case R.id.home_goods_order_value_high2low:
                // Sends the descending price order without touching isUpOrDown or the arrow
                // images.
                mCondition = 60;
                updateOrder(4);
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the product list at page 1 in FirstLoad mode, so the response replaces the grid
     * instead of appending to it. When the pinned bar is showing, the view scrolls to the header
     * height so the new first row sits right under the bar.
     */
    private void updateOrder(int index) {
        mLoadDataType = LoadDataType.FirstLoad;
        mPageIndex = 1;
        changeOrdersTab(index);
        getContentList();
        if (mGoodsLayoutTop2.getVisibility() == View.VISIBLE) {
            mPullToRefreshScrollView.getRefreshableView().scrollToY(mHeaderHeight);
        }
    }


    public void getNotice() {

        // Notices arrive as a JSON array of NoticeBean; any parse or null-field error is caught
        // and logged, leaving the ticker on its previous lines.
        HttpService.getNotice(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                refreshComplete();
                try {
                    Log.e("公告信息", response);
                    if (!StringUtils.isEmpty(response)) {
                        TypeToken<List<NoticeBean>> type = new TypeToken<List<NoticeBean>>() {
                        };

                        List<NoticeBean> list = new Gson().fromJson(response, type.getType());

                        // noticeList is never cleared in this method, so notices from every
                        // response accumulate and all of them are rebuilt into mStringArray.
                        noticeList.addAll(list);
                        if (!noticeList.isEmpty()) {
                            // The placeholder line is dropped only once there is at least one real
                            // notice to replace it.
                            mStringArray.clear();
                        }
                        for (int i = 0; i < noticeList.size(); i++) {
                            String title = noticeList.get(i).getTitle();
                            // Titles can contain the HTML entity &nbsp;, which is removed before
                            // display; a null title throws and lands in the catch below.
                            String replace = title.replace("&nbsp;", "");

                            mStringArray.add("恭喜" + noticeList.get(i).getUsername() + " 中了" + replace);

                        }
                        // Each handled response creates a new handler and queues the first FLAG
                        // message two seconds out; every handled FLAG message queues the next one,
                        // so the ticker keeps going.
                        mEventHandler = new EventHandler(HomeFragment.this);
                        //每2秒展示一条信息
                        mEventHandler.sendEmptyMessageDelayed(FLAG, 2000);

                    }


                } catch (Exception e) {
                    Log.e("error", "解析错误 " + e);

                }

            }
        }, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The long-running timer and the flash-sale countdown would otherwise keep ticking against
        // a destroyed view; pending requests are cancelled by their URL tags.
        mCountDownTimer.cancel();
        if (mFlashSaleTimer != null) {
            mFlashSaleTimer.cancel();
        }
        VolleyUtils.cancel(SlidesListUrl);
        VolleyUtils.cancel(NotOpenListUrl);
        VolleyUtils.cancel(TypeListUrl);
    }

    /**
     * 跳转到所有商品界面
     *
     * @param channelName
     */
    private void skipAllWindow(String channelName, int tap) {
        // Opens MainActivity with the tab id and channel name as extras; it does not switch tabs
        // inside this fragment.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra(BROAD_KEY_HOME_TAB_ID, tap);
        intent.putExtra(BROAD_KEY_ALL_Channel_Name, channelName);
        startActivity(intent);
    }

    /**
     * The requests are independent and their callbacks can arrive in any order; each callback, and
     * the shared error listener, calls refreshComplete.
     */
    private void loadData() {
        getBannerData();//获取广告数据
        initTotalReg();
        loadNotOpen();//获取待揭晓商品
        getContentList();//获取所有商品数据
        getFlashSale();//获取限时抢购数据
    }

    /**
     * 加载总的注册人数
     */
    private void initTotalReg() {

        //系统时间的毫秒值除以10000后去掉前三位，作为显示的数字
        String timer = String.valueOf(System.currentTimeMillis()/10000);


        // The counter is the clock in units of 10 seconds with its first three digits dropped, so
        // it rises by one every ten seconds. Example: a quotient of 123456789 gives "123456789",
        // and substring(3) leaves "456789", shown as six digit cells.
        String total = timer.substring(3, timer.length());
        mTotalReg.removeAllViews();
        for (int i = 0; i < total.length(); i++) {

            //显示代表位数的View
            String number = String.valueOf(total.charAt(i));
            // One inflated cell per digit; removeAllViews above keeps a refresh from adding a
            // second row of digits.
            View inflate = View.inflate(getContext(), R.layout.view_home_magic_item, null);
            ((TextView) inflate.findViewById(R.id.tv_number)).setText(number);
            mTotalReg.addView(inflate);

        }

    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads everything and resets the product list to page 1, in a mode that
        // replaces the list.
        mLoadDataType = LoadDataType.RefreshLoad;
        mPageIndex = 1;
        loadData();
    }

    /**
     * 上拉加载多
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        System.gc();
        mLoadDataType = LoadDataType.MoreLoad;
        // mPageIndex goes only to the content request, which appends under MoreLoad. loadData also
        // reissues the other requests.
        mPageIndex++;
        loadData();
    }

    /**
     * Hides the progress dialog and ends the pull-to-refresh state 100 ms later through the base
     * class's mHandler; every request callback calls it, so a load can call it several times.
     */
    private void refreshComplete() {
        dismissProgress();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshScrollView.onRefreshComplete();
            }
        }, 100);
    }


    /**
     * A new BannerAdapter is built on every slides response, with the current size of mAdData as
     * its page count; downloadPicUrl reads mAdData by index, so the list must keep at least that
     * many entries while this adapter is in use.
     */
    private void initBanner() {
        ChildViewPager viewPager = (ChildViewPager) getView(R.id.home_tabPager);
        mBannerAdapter = new BannerAdapter(getChildFragmentManager(), getContext(), mAdData.size(), viewPager, (ViewPagerIndicator) getView(R.id.home_tabiv), ImageView.ScaleType.FIT_XY) {
            @Override
            public String downloadPicUrl(int i) {
                return mAdData.get(i).getSrc();
            }

        };
        viewPager.setAdapter(mBannerAdapter);
    }

    /**
     * 获取轮播图
     */
    public void getBannerData() {
        sendBannerData();
    }

    /**
     * 获取网络数据，顶部轮播图
     */
    private void sendBannerData() {
        HttpService.getSlidesList(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                try {
                    if (!StringUtils.isEmpty(response)) {
                        // updateBanner copies this list into mAdData, which the banner adapter's
                        // downloadPicUrl reads.
                        List<TabIndexAdBean.ListItemsEntity> adData = new Gson().fromJson(response, TabIndexAdBean.class).getListItems();
                        // A null item list counts as zero entries, and an empty result leaves the
                        // current banner in place.
                        int size = adData != null ? adData.size() : 0;
                        if (size > 0) {
                            updateBanner(adData);
                        }
                    }
                } catch (Exception e) {
                    Log.e("error", "解析错误 " + e.getLocalizedMessage());
                }
            }
        }, this);
    }

    private void updateBanner(List<TabIndexAdBean.ListItemsEntity> data) {
        if (data != null && data.size() > 0) {
            mAdData.clear();
            mAdData.addAll(data);
            initBanner();
        }
    }

    /**
     * 获取待揭晓商品列表
     */
    private void loadNotOpen() {
        // Not-open items are decoded from a JSON array and turned into newest-open beans, so both
        // kinds can share one list and one adapter.
        HttpService.getNotOpenList(new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                //清除数据集合的内容

                // The lists are cleared before getNewestOpenList is requested, on every load. That
                // response is delivered later on the main thread, after this callback returns. So
                // the not-open items added below come first, and the newest-open items are
                // appended after them.
                mNewestOpenData.clear();
                mCountDownMap.clear();

                //请求最新揭晓的接口
                getNewestOpenList();
                //返回的数据是否为失败

                if (!response.contains("{\"error\":\"-1\"}")) {

                    try {
                        if (!StringUtils.isEmpty(response)) {
                            TypeToken<List<NotOpenBean>> type = new TypeToken<List<NotOpenBean>>() {
                            };

                            List<NotOpenBean> list = new Gson().fromJson(response, type.getType());
                            // Items are appended to the cleared list and then reversed.
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    NotOpenBean bean = list.get(i);
                                    // The server sends seconds remaining; this converts them to an
                                    // absolute end time in milliseconds. Example: times = 90 at
                                    // clock T gives T + 90,000, stored as a plain number string
                                    // that mCountDownTimer can read with Long.valueOf because it
                                    // has no '-'.
                                    long times = System.currentTimeMillis() + 1000L * bean.getTimes();
                                    mNewestOpenData.add(new NewestOpenBean.ListItemsBean(bean.getQishu(), bean.getThumb(), bean.getId(), bean.getTitle(), times + "", bean.getMoney()));

                                }
                                //翻转列表顺序
                                Collections.reverse(mNewestOpenData);
                            }
                        }

                    } catch (Exception e) {
                        Log.e("error", "解析错误 " + e.getLocalizedMessage());
                    }

                }
            }
        }, this);
    }

    /**
     * 获取最新揭晓商品列表
     */
    private void getNewestOpenList() {
        sendNewestOpenList();
    }

    private void sendNewestOpenList() {

        // Requests the first newest-open page, index 0; its items are appended after the not-open
        // ones by updateNewestOpenList.
        HttpService.getNewestOpenList(0, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                try {
                    if (!StringUtils.isEmpty(response)) {
                        NewestOpenBean openBean = new Gson().fromJson(response, NewestOpenBean.class);
                        updateNewestOpenList(openBean);
                    }
                } catch (Exception e) {
                    Log.e("error", "解析错误 " + e.getLocalizedMessage());
                }
            }
        }, this);
    }

    private void getFlashSale() {

        // The sale response holds start and end times in seconds, an on/off flag and the item
        // list.
        HttpService.getFlashSale(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                try {
                    if (!StringUtils.isEmpty(response)) {

                        // Both lists are cleared only once a non-empty response arrives, so a
                        // failed request leaves the previous flash-sale data on screen.
                        mFsData.clear();
                        mFsItemBean.clear();
                        FlashSaleBean flashBean = new Gson().fromJson(response, FlashSaleBean.class);
                        // Start and end are seconds since the epoch as strings; parseInt then *
                        // 1000L gives milliseconds, and a value beyond the int range throws and is
                        // caught below.
                        String startTime = mCountDownFormat2.format(new Date(Integer.parseInt(flashBean.getStart()) * 1000L));
                        String endTime = mCountDownFormat2.format(new Date(Integer.parseInt(flashBean.getEnd()) * 1000L));
                        Log.e("开始时间e", startTime);
                        Log.e("结束时间", endTime);
                        //off = 1 或者是 0 开 和 关

                        if (flashBean.getOff().equals("1")) {
                            Log.e("开启", "");
                            updateFlashSaleList(flashBean);

                            getViewTv(R.id.tv_times).setText("活动时间:" + startTime + "-" + endTime);
                        } else {
                            Log.e("没有开启", "");
                            // Closed sale: requestFlashSale 0 makes the adapter draw placeholders
                            // no matter how many items are added below, and offFlag 2 selects the
                            // switched-off look.
                            requestFlashSale = 0;
                            getViewTv(R.id.tv_times).setText("");
                            offFlag = 2;

                            List<FlashSaleBean.ListItemsBean> listItems = flashBean.getXianshilist();
                            if (listItems != null && listItems.size() > 0) {
                                for (int i = 0; i < listItems.size(); i++) {
                                    FlashSaleBean.ListItemsBean entity = listItems.get(i);
                                    mFsItemBean.add(entity);
                                    // The check runs after each add, so at most five items are
                                    // kept; FlashSaleAdapter.getCount shows at most four of them.
                                    if (mFsItemBean.size() > 4) {
                                        break;
                                    }
                                }

                                mFlashSaleAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("error", "限时抢购解析错误 " + e.getLocalizedMessage());
                }
            }
        }, this);

    }

    /**
     * 将最新揭晓商品列表的数据更新到界面
     *
     * @param bean
     */
    private void updateNewestOpenList(NewestOpenBean bean) {
        // The size check runs after each add, so it stops once the list holds four or more; with
        // four not-open items already present, one more item is still added.
        // NewestOpenAdapter.getCount shows at most three.
        List<NewestOpenBean.ListItemsBean> listItems = bean.getListItems();
        if (listItems != null && listItems.size() > 0) {
            for (int i = 0; i < listItems.size(); i++) {

                NewestOpenBean.ListItemsBean entity = listItems.get(i);
                mNewestOpenData.add(entity);
                if (mNewestOpenData.size() > 3) {
                    break;
                }
            }
            mNewestOpenAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 将限时抢购商品列表的数据更新到界面
     *
     * @param bean
     */

    public void updateFlashSaleList(final FlashSaleBean bean) throws ParseException {
        // Appends the item list (at most five, as in getFlashSale), then decides between counting
        // down to the start and opening the sale now.
        mFsData.add(bean);
        Log.e("bean.getStart()===", mFsData.size() + "");

        List<FlashSaleBean.ListItemsBean> listItems = bean.getXianshilist();
        if (listItems != null && listItems.size() > 0) {


            for (int i = 0; i < listItems.size(); i++) {
                FlashSaleBean.ListItemsBean entity = listItems.get(i);
                mFsItemBean.add(entity);

                if (mFsItemBean.size() > 4) {
                    break;
                }
            }
            mFlashSaleAdapter.notifyDataSetChanged();
        }

        long currentTimer = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The start seconds are formatted and parsed back in the same pattern and time zone, which
        // yields the same instant in milliseconds.
        String start = dateFormat.format(new Date(Integer.parseInt(bean.getStart()) * 1000L));

        long startTime = dateFormat.parse(start).getTime();

        // Milliseconds until the sale opens. Example: a start 60 s in the future gives sum =
        // 60,000, a timer that ticks once a second for a minute.
        long sum = startTime - currentTimer;


        // Only the countdown of the latest response runs.
        if (mFlashSaleTimer != null) {
            mFlashSaleTimer.cancel();
        }
        //判断是否开抢的逻辑
        if (sum > 0) {
            Log.e("正在倒計時", "");
            // requestFlashSale 1 binds real item text, and offFlag 0 picks the locked branch in
            // FlashSaleAdapter until onFinish sets 1.
            requestFlashSale = 1;

            offFlag = 0;
            getView(R.id.home_iv_flash_sale_go).setEnabled(false);
            mFlashSaleTimer = new CountDownTimer(sum, 1000) {
                View childAt;

                @Override
                public void onTick(long millisUntilFinished) {

                    //如果refreshlayout正处于刷新状态，则跳过本次计时
                    if (!mPullToRefreshScrollView.isRefreshing()) {
                        for (int i = 0; i < mFsItemBean.size(); i++) {
                            int first = mGvFlashSale.getFirstVisiblePosition();
                            int last = mGvFlashSale.getLastVisiblePosition();
                            // Only cells inside the grid's visible range are drawn. Position 0 is
                            // re-read from the grid on every tick and stored back into
                            // mFlashSaleMap; a position with no known cell ends the loop for this
                            // tick.
                            if (i >= first && i <= last) {
                                FlashSaleBean.ListItemsBean bean = mFsItemBean.get(i);

                                if (bean != null) {
                                    childAt = mFlashSaleMap.get(i);
                                    View child = mGvFlashSale.getChildAt(i);
                                    if (i == 0 && childAt != child) {
                                        childAt = child;
                                        mFlashSaleMap.put(i, child);
                                    }
                                    if (childAt == null) {
                                        break;
                                    }
                                    // Splits the remaining time into hours, minutes and seconds.
                                    // Example: 3,723,000 ms gives 3723000 / 3600000 = 1, 3723000 /
                                    // 60000 % 60 = 2, 3723000 / 1000 % 60 = 3, so "01:02:03".
                                    showTime(childAt, String.format("%02d:%02d:%02d", millisUntilFinished / 3600000,
                                            millisUntilFinished / 60000 % 60, millisUntilFinished / 1000 % 60));

                                }
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    //计时结束后刷新页面并开放入口
                    mPullToRefreshScrollView.setRefreshing(true);
                    getView(R.id.home_iv_flash_sale_go).setEnabled(true);

                    getView(R.id.home_iv_flash_sale_go).setOnClickListener(HomeFragment.this);
                    // offFlag 1 makes the adapter show the live item images and clickable cells
                    // the next time cells are bound.
                    offFlag = 1;
                    chars = null;
                    Log.e("chars====", chars + "");
                }
            }.start();
        } else {

            // The start time has already passed, so the sale opens at once: the entry button is
            // enabled and the cells are rebound in the open state.
            getView(R.id.home_iv_flash_sale_go).setEnabled(true);
            getView(R.id.home_iv_flash_sale_go).setOnClickListener(HomeFragment.this);
            offFlag = 1;
            requestFlashSale = 1;
            mFlashSaleAdapter.notifyDataSetChanged();
            Log.e("没倒計時", "");
        }


    }

    /**
     * 获取中间商品列表
     */
    private void getContentList() {
        sendContentList();
    }

    private void sendContentList() {

        // The content request carries category 0, the sort code in mCondition and the page in
        // mPageIndex; the response callback reads mLoadDataType to decide between replacing and
        // appending.
        HttpService.getTypeList(0, mCondition, mPageIndex, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("", "contenList==" + response);
                refreshComplete();
                try {
                    if (!StringUtils.isEmpty(response)) {
                        // Page 1 loads replace the grid, so the old items are dropped before the
                        // new ones are added.
                        if (mLoadDataType == LoadDataType.FirstLoad || mLoadDataType == LoadDataType.RefreshLoad) {

                            mContentData.clear();
                            //刷新后滚动到商品菜单的位置
                            if (mGoodsLayoutTop2.getVisibility() == View.VISIBLE) {
                                mPullToRefreshScrollView.getRefreshableView().scrollToY(mHeaderHeight);
                            }

                        }
                        TypeToken<List<TabIndexChild>> type = new TypeToken<List<TabIndexChild>>() {
                        };

                        List<TabIndexChild> data = new Gson().fromJson(response, type.getType());
                        List<TabIndexChildBean> list = parseShowContent(data);
                        updateContentList(list);

                    }
                } catch (Exception e) {
                    Log.e("error", "解析错误 " + e.getLocalizedMessage() + "\nmsg:" + e.getMessage());
                }
            }
        }, this);
    }

    /**
     * Copies every field of each decoded item into a TabIndexChildBean in constructor order; a
     * null list throws, and the caller's catch handles it.
     */
    private List<TabIndexChildBean> parseShowContent(List<TabIndexChild> data) {

        List<TabIndexChildBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            TabIndexChild child = data.get(i);
            TabIndexChildBean childBean = new TabIndexChildBean(child.getId(), child.getSid(), child.getTitle(), child.getMoney(), child.getZmoney(), child.getZhigou(), child.getYunjiage(), child.getZongrenshu(), child.getCanyurenshu(), child.getShenyurenshu(), child.getQishu(), child.getThumb(), child.getPos(), child.getRenqi(), child.getTime(), child.getQ_user(), child.getQ_user_code(), child.getQ_uid_a(), child.getQ_content(), child.getQ_counttime(), child.getQ_end_time(), child.getQ_showtime(), child.getNewpos(), child.getPosthumb(), child.getQuyu(), child.getPage(), child.getSum(), child.getPicarr(), child.getCateid());
            list.add(childBean);
        }
        return list;
    }

    /**
     * An empty or null page changes nothing, so pulling up past the last page leaves the grid as
     * it is; MoreLoad appends without clearing.
     */
    private void updateContentList(List<TabIndexChildBean> list) {
        if (list != null && list.size() > 0) {
            if (mLoadDataType == LoadDataType.FirstLoad || mLoadDataType == LoadDataType.RefreshLoad) {
                mContentData.clear();
            }
            mContentData.addAll(list);
            mContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        refreshComplete();
    }

    /**
     * Binds the paged product grid from mContentData; the image and title clicks open the product
     * detail screen.
     */
    private class ContentAdapter extends CommonAdapter implements View.OnClickListener {

        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final TabIndexChildBean bean = (TabIndexChildBean) mData.get(position);
            final ViewHolder holder = ViewHolder.get(convertView, getContext(), R.layout.view_goods_item);
            // Category ids "119" and "120" get their own badge images; every other category hides
            // the badge, and INVISIBLE keeps the cell's layout the same.
            if ("119".equals(bean.getCateid())) {

                holder.getView(R.id.index_category_iamge).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.index_category_iamge)).setImageResource(R.drawable.ten_money);
            } else if ("120".equals(bean.getCateid())) {
                holder.getView(R.id.index_category_iamge).setVisibility(View.VISIBLE);
                ((ImageView) holder.getView(R.id.index_category_iamge)).setImageResource(R.drawable.limit_image);
            } else {
                holder.getView(R.id.index_category_iamge).setVisibility(View.INVISIBLE);
            }

            String title = bean.getTitle();
            String replace = title.replace("&nbsp;", "");
            ((TextView) holder.getView(R.id.home_class_goods_text1)).setText(String.format("(第%s期)%s", bean.getQishu(), replace));
            // Progress is participants over total. Example: 30 of 120 gives 0.25, shown as 25% and
            // a progress bar at 25.
            double values = Double.valueOf(bean.getCanyurenshu()) / Double.valueOf(bean.getZongrenshu());
            ((TextView) holder.getView(R.id.home_class_goods_text2)).setText(String.format("开奖进度%d", (int) (values * 100)) + "%");
            ((ProgressBar) holder.getView(R.id.home_class_goods_progress)).setProgress((int) (values * 100));
            ((TextView) holder.getView(R.id.home_class_goods_text3)).setText(String.format("剩余 : %s", bean.getShenyurenshu()));
            ImageView pic = holder.getView(R.id.home_class_goods_image);
            // Product images live under sCommonUrl + "statics/uploads/" + the thumbnail name.
            PicassoUtils.loadImageView(getActivity().getApplicationContext(), String.format("%s%s%s", sCommonUrl, "statics/uploads/", bean.getThumb()), pic);
            // The bean is stored as the view's tag so the shared onClick can tell which product
            // was tapped.
            pic.setTag(bean);
            pic.setOnClickListener(this);

            holder.getView(R.id.home_class_goods_text1).setTag(bean);
            holder.getView(R.id.home_class_goods_text1).setOnClickListener(this);
            holder.getView(R.id.home_class_goods_addCart).setTag(bean);
            // A new listener is set on each bind. It adds the product to the cart through mUtils,
            // then starts the fly-to-cart animation from the product image's window position with
            // its drawable.
            holder.getView(R.id.home_class_goods_addCart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabIndexChildBean bean = (TabIndexChildBean) v.getTag();
                    if (bean != null) {
                        mUtils.insert(bean);
                        int[] start_location = new int[2];// 一个整型数组，用来存储图片在屏幕的X、Y坐标
                        ImageView pic = holder.getView(R.id.home_class_goods_image);
                        pic.getLocationInWindow(start_location);// 动画开始的坐标
                        Drawable drawable = pic.getDrawable();
                        doAnim(drawable, start_location);

                    }
                }

            });
            return holder.getConverView();
        }

        @Override
        public void onClick(View v) {
            // Both the image and the title land here; the detail screen gets the bean's getIds
            // value, which must be numeric for Long.valueOf.
            final TabIndexChildBean bean = (TabIndexChildBean) v.getTag();
            switch (v.getId()) {
                case R.id.home_class_goods_text1:
                case R.id.home_class_goods_image:
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    Log.e("HomeFragment", Long.valueOf(bean.getIds()) + "");
                    intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getIds()));
                    startWindow(intent);
                    break;

            }
        }
    }

    /**
     * Binds the newest-open grid, showing at most three items, and records each bound cell in
     * mViewMap for the countdown timer.
     */
    private class NewestOpenAdapter extends CommonAdapter {

        public NewestOpenAdapter(List data) {
            super(data);
        }

        @Override
        public int getCount() {

            int size = mData.size();
            if (size > 3) {
                size = 3;
            }
            return size;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NewestOpenBean.ListItemsBean bean = (NewestOpenBean.ListItemsBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, getContext(), R.layout.list_newestopen_item);
            String title = bean.getTitle();
            String replace = title.replace("&nbsp;", "");
            ((TextView) holder.getView(R.id.tv_title)).setText(String.format("(第%s期)%s", bean.getQishu(), replace));
            PicassoUtils.loadImageView(getActivity().getApplicationContext(), String.format("%s%s%s", sCommonUrl, "statics/uploads/", bean.getThumb()), (ImageView) holder.getView(R.id.iv_content));
            // Remembers the cell for this position; mCountDownTimer writes the countdown text into
            // it.
            mViewMap.put(position, holder.getConverView());

            return holder.getConverView();
        }


    }

    /**
     * Binds the flash-sale grid. Its look depends on requestFlashSale (placeholders or real items)
     * and offFlag (counting down, open or switched off).
     */
    private class FlashSaleAdapter extends CommonAdapter implements View.OnClickListener {

        int times = 0;

        public FlashSaleAdapter(List data) {
            super(data);
        }

        @Override
        public int getCount() {

            // Always at most four cells. With requestFlashSale 0, four placeholders are shown
            // whatever the data. With no data, getCount itself sets requestFlashSale to 0 and
            // times to 1, so getView draws placeholders and clears the sale time text.
            int size = mData.size();

            if (requestFlashSale == 0) {
                size = 4;
            } else if (size == 0) {
                size = 4;
                requestFlashSale = 0;
                times = 1;

            } else if (size > 4) {
                size = 4;
            }

            return size;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder = ViewHolder.get(convertView, getContext(), R.layout.list_flash_sale_item);

            // Placeholder cell: fixed "coming soon" text, zero progress, the locked image, a
            // visible clock row and a disabled cell. mData is not read here, so an empty list is
            // fine.
            if (requestFlashSale == 0) {
                Log.e("活动还没开始", "");
                ((TextView) holder.getView(R.id.tv_flash_sale_name)).setText("商品即将开售");
                ((TextView) holder.getView(R.id.tv_sec_unit)).setText("0");
                ((TextView) holder.getView(R.id.home_class_goods_text3)).setText("剩余0%");
                ImageView pic = holder.getView(R.id.iv_flash_sale_icon);
                Picasso.with(getActivity().getApplicationContext()).load(R.drawable.un_flash_sale).resize(150, 150).into(pic);
                ((TextView) holder.getView(R.id.home_class_goods_text2)).setText("开奖进度0%");
                ((ProgressBar) holder.getView(R.id.home_class_goods_progress)).setProgress(0);
                holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_flash_sale).setEnabled(false);
                // times is 1 only after getCount saw an empty list, so the sale time header is
                // cleared only in that case.
                if (times == 1) {
                    getViewTv(R.id.tv_times).setText("");
                }
            } else if (requestFlashSale == 1) {
                Log.e("活动开始", "");
                // From here mData is read by position, so this branch needs at least as many items
                // as getCount reports.
                final FlashSaleBean.ListItemsBean listBean = (FlashSaleBean.ListItemsBean) mData.get(position);

                ((TextView) holder.getView(R.id.home_class_goods_text3)).setText(String.format("剩余 : %s", listBean.getShenyurenshu()));
                ((TextView) holder.getView(R.id.tv_flash_sale_name)).setText(String.format("(第%s期)%s", listBean.getQishu(), listBean.getTitle()));
                ImageView pic = holder.getView(R.id.iv_flash_sale_icon);


                // offFlag 1 is the open sale. An item with "0" remaining shows the announced image
                // if it has an end time and the finished image if not; otherwise the thumbnail is
                // loaded and the cell opens the detail screen.
                if (offFlag == 1) {
                    Log.e("倒计时结束", "");
                    holder.getView(R.id.ll_time).setVisibility(View.GONE);
                    if (listBean.getShenyurenshu().equals("0")) {
                        if (listBean.getQ_end_time() != null) {
                            Picasso.with(getActivity().getApplicationContext()).load(R.drawable.announce).resize(150, 150).into(pic);
                        } else {
                            Picasso.with(getActivity().getApplicationContext()).load(R.drawable.flash_finish).resize(150, 150).into(pic);
                        }
                    } else {
                        ((TextView) holder.getView(R.id.tv_flash_sale_name)).setText(String.format("(第%s期)%s", listBean.getQishu(), listBean.getTitle()));
                        PicassoUtils.loadImageView(getActivity().getApplicationContext(), String.format("%s%s%s", sCommonUrl, "statics/uploads/", listBean.getThumb()), pic);
                    }
                    holder.getView(R.id.ll_flash_sale).setEnabled(true);
                    holder.getView(R.id.ll_flash_sale).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                            intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(listBean.getId()));
                            startWindow(intent);
                        }
                    });

                } else if (offFlag == 2) {

                    Log.e("活动没有开启", "");
                    // Switched-off sale: the cached thumbnail is invalidated and the locked image
                    // is set as the cell background, with the clock row shown and the cell
                    // disabled.
                    Picasso.with(getActivity().getApplicationContext()).invalidate(String.format("%s%s%s", sCommonUrl, "statics/uploads/", listBean.getThumb()));
                    pic.setBackgroundResource(R.drawable.un_flash_sale);
                    ((TextView) holder.getView(R.id.tv_sec_unit)).setText("0");
                    holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_flash_sale).setEnabled(false);
                } else {

                    Log.e("正在倒计时", "");
                    Picasso.with(getActivity().getApplicationContext()).load(R.drawable.un_flash_sale).resize(150, 150).into(pic);
                    holder.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_flash_sale).setEnabled(false);
                }

                // Same participants-over-total progress as the product grid, e.g. 45 of 90 gives
                // 50%.
                double values = Double.valueOf(listBean.getCanyurenshu()) / Double.valueOf(listBean.getZongrenshu());
                ((TextView) holder.getView(R.id.home_class_goods_text2)).setText(String.format("开奖进度%d", (int) (values * 100)) + "%");
                ((ProgressBar) holder.getView(R.id.home_class_goods_progress)).setProgress((int) (values * 100));
                holder.getView(R.id.home_class_goods_addCart).setTag(listBean);
                holder.getView(R.id.home_class_goods_addCart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FlashSaleBean.ListItemsBean beans = (FlashSaleBean.ListItemsBean) v.getTag();
                        if (beans != null) {
                            int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                            // The animation starts from the holder's iv_content view, taking its
                            // window position and drawable.
                            ImageView pic = holder.getView(R.id.iv_content);
                            pic.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                            Drawable drawable = pic.getDrawable();
                            doAnim(drawable, start_location);
                        }
                    }
                });
                // Only real-item cells are recorded, so the flash-sale countdown never draws over
                // a placeholder cell.
                mFlashSaleMap.put(position, holder.getConverView());
            }

            return holder.getConverView();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_content:
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    startWindow(intent);

                    break;
            }
        }
    }

    /**
     * Cart helper created in initBegin; ContentAdapter inserts products into it.
     */
    ActiveUtils mUtils;


    /*---------------------------------------------倒计时------------------------------------------------------------------------------*/

    private CountDownTimer mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 50) {
        // The timer runs for Long.MAX_VALUE ms with a 50 ms interval, so it ticks until cancelled
        // in onDestroy, and onFinish restarts it. Each tick redraws the visible newest-open cells,
        // then checks every item for an expired countdown.
        @Override
        public void onTick(long millisUntilFinished) {
            //如果refreshlayout正处于刷新状态，则跳过本次计时
            if (!mPullToRefreshScrollView.isRefreshing()) {
                // First pass: only positions between the grid's first and last visible index are
                // drawn. Position 0 is re-read from the grid, and the first position with no known
                // cell ends the pass.
                for (int i = 0; i < mNewestOpenData.size(); i++) {
                    int first = mGvNewestOpen.getFirstVisiblePosition();
                    int last = mGvNewestOpen.getLastVisiblePosition();
                    if (i >= first && i <= last) {
                        final NewestOpenBean.ListItemsBean bean = mNewestOpenData.get(i);

                        if (bean != null) {
                            View childAt = mViewMap.get(i);
                            View child = mGvNewestOpen.getChildAt(i);
                            if (i == 0 && childAt != child) {
                                childAt = child;
                                mViewMap.put(i, child);
                            }
                            if (childAt == null) {
                                break;
                            }

                            /*
                             * 已过开奖时间或已有中奖码时显示幸运玩家；
                             * 距开奖时间不足 lottery 毫秒时显示倒计时，否则显示正在计算
                             */

                            long currentTimer = System.currentTimeMillis();
                            //开奖时间
                            String q_end_time = bean.getQ_end_time();
                            // End times arrive either as a date string containing '-', turned into
                            // milliseconds with mDateFormat, or as a number string; dots are then
                            // removed before Long.valueOf. Example: "1234.567" becomes 1234567.
                            if (q_end_time.contains("-")) {
                                try {
                                    q_end_time = mDateFormat.parse(q_end_time).getTime() + "";
                                } catch (ParseException e) {

                                    e.printStackTrace();
                                }
                            }
                            String end = q_end_time.replace(".", "");
                            long endTimer = Long.valueOf(end);

                            // Example with lottery = 180,000: 120,000 ms left shows the countdown;
                            // 300,000 ms left shows "calculating"; a past end time or a winning
                            // code shows the lucky player's name.
                            if (currentTimer > endTimer || StringUtils.isNotEmpty(bean.getQ_user_code())) {
                                ((TextView) childAt
                                        .findViewById(R.id.tv_timer))
                                        .setText(String.format("幸运玩家:\n%s", bean.getQ_user()));

                            } else if ((currentTimer + lottery) > endTimer) {
                                long sum = endTimer - currentTimer;
                                ((TextView) childAt
                                        .findViewById(R.id.tv_timer))
                                        .setText(String.format("揭晓倒计时:\n%s", mCountDownFormat.format(new Date(sum))));

                            } else {
                                ((TextView) childAt
                                        .findViewById(R.id.tv_timer))
                                        .setText("正在计算...");
                            }
                        }

                    }
                }

                // Second pass: every item, visible or not, is checked, so a reload is triggered
                // even when the cell is scrolled out of view.
                for (int i = 0; i < mNewestOpenData.size(); i++) {
                    final NewestOpenBean.ListItemsBean bean = mNewestOpenData.get(i);

                    if (bean != null) {
                        long currentTimer = System.currentTimeMillis();
                        String q_end_time = bean.getQ_end_time();
                        if (q_end_time.contains("-")) {
                            try {
                                q_end_time = mDateFormat.parse(q_end_time).getTime() + "";
                            } catch (ParseException e) {

                                e.printStackTrace();
                            }
                        }
                        long endTimer = Long.valueOf(q_end_time.replace(".", ""));
                        // mCountDownMap marks an item once it is inside the last lottery window
                        // with no winning code. After that, a marked item whose end time has
                        // passed calls loadNotOpen on every 50 ms tick. This repeats until the
                        // not-open response clears the map.
                        if (mCountDownMap.get(i) == null) {


                            // An item is marked only while still in the future, without a winning
                            // code, and inside the lottery window. Example: 100,000 ms left with
                            // an empty code marks it.
                            if (currentTimer < endTimer && StringUtils.isEmpty(bean.getQ_user_code())) {
                                if ((currentTimer + lottery) > endTimer) {
                                    mCountDownMap.put(i, true);
                                }
                            }
                        } else {
                            if (currentTimer > endTimer) {


                                Log.e(TAG, "onTick 重新刷新");
                                // Re-fetches the not-open list, which clears mNewestOpenData and
                                // mCountDownMap and requests the newest-open list again.
                                loadNotOpen();
                            }
                        }
                    }
                }
            }
        }

        // Restarts the same timer if it ever finishes, so the newest-open countdown never stops on
        // its own.
        @Override
        public void onFinish() {
            //重新执行countDownTimer
            mCountDownTimer.start();
        }
    };

    /**
     * Writes one character per countDownIds cell, in the same way as showTime, but without storing
     * the characters in the chars field.
     */
    private void showCountDownTimer(View inflate, String timer) {
        char[] chars = timer.replace(":", "").toCharArray();
        for (int i = 0; i < countDownIds.length; i++) {
            String t = String.valueOf(chars[i]);
            ((TextView) inflate.findViewById(countDownIds[i])).setText(t);
        }
    }

    /**
     * Removes the colons and writes one digit per cell. Example: "01:02:03" becomes "010203",
     * giving hour cells 0 and 1, minute cells 0 and 2, second cells 0 and 3.
     */
    private void showTime(View inflate, String timer) {

        // chars needs six characters for the loop. Fewer throws ArrayIndexOutOfBoundsException.
        chars = timer.replace(":", "").toCharArray();
        for (int i = 0; i < countDownIds.length; i++) {
            String t = String.valueOf(chars[i]);
            ((TextView) inflate.findViewById(countDownIds[i])).setText(t);
        }
    }

    /**
     * Direction of the price sort: true means ascending (50), false descending (60); starts false,
     * so the first tap selects ascending.
     */
    private boolean isUpOrDown;
    /**
     * Digits last drawn by showTime; set to null when the flash-sale countdown finishes.
     */
    private char[] chars;
    /** The flash sale's countdown to its start, kept so that a newer response or onDestroy can stop it. */
    private CountDownTimer mFlashSaleTimer;
    /**
     * Six digit cells in the order hour tens, hour units, minute tens, minute units, second tens,
     * second units, matching the six characters of "HHMMSS".
     */
    int[] countDownIds = new int[]{R.id.tv_hour_decade, R.id.tv_hour_unit,
            R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade,
            R.id.tv_sec_unit};


    //EventHandler的静态内部类
    public static class EventHandler extends Handler {

        /**
         * A weak reference, so queued notice messages do not keep a destroyed fragment in memory.
         */
        private WeakReference<HomeFragment> mFragment;

        public EventHandler(HomeFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = mFragment.get();
            // When the fragment has been collected, the message is dropped and nothing is
            // reposted, which ends the ticker.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case FLAG:
                    // Picks the line by counter modulo list size. Example: three lines and
                    // mLoopCount 7 gives index 1.
                    int i = fragment.mLoopCount % fragment.mStringArray.size();
                    fragment.mTVNotice.next();
                    fragment.mTVNotice.setText(fragment.mStringArray.get(i));
                    fragment.mLoopCount++;
                    // The next message is posted through the fragment's current mEventHandler,
                    // which may be a newer instance than this one if getNotice has run again.
                    fragment.mEventHandler.sendEmptyMessageDelayed(FLAG, 2000);

                    break;

            }
        }
    }
}
