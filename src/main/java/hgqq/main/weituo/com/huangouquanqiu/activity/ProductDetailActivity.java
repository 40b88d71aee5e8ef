/*
 * Shows one product's detail page. The page requests the record for mShoppingID through
 * HttpService, with this activity as both success and error listener. The JSON array reply is
 * parsed with Gson into mProductDetailBean, which then fills the title, counts, progress, banner,
 * the user's own codes and, when a winner uid is present, the announced-winner area.
 * mProductDetailBean is the shared state: it stays null until the first successful parse, and the
 * click handlers, cart insertion and countdown all read it. A 50 ms CountDownTimer runs only while
 * the end time is less than three minutes away: it shows the remaining time and, once that time
 * passes, requests the details again.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wt.framework.adapter.BannerAdapter;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.widget.ChildViewPager;
import com.wt.framework.widget.ViewPagerIndicator;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.ProductDetailBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.AnimationActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.widget.YGCodeDialog;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 商品详情activity
 */
public class ProductDetailActivity extends AnimationActivityUtils implements PullToRefreshBase.OnRefreshListener, Response.ErrorListener, Response.Listener<String> {

    /**
     * Tag for the log written when the countdown triggers a new request.
     */
    private String TAG = ProductDetailActivity.class.getSimpleName();
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private BannerAdapter mBannerAdapter;
    private TextView mTvDetailTitle;
    private TextView mTvDetailTotal;
    private TextView mTvDetailRemain;
    private ProgressBar mProgressBar;

    /**
     * Starts as FirstLoad so only the first request shows the progress dialog; getProductDetails
     * switches it to RefreshLoad.
     */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    /**
     * Read from the launching intent, then replaced in onResponse by the id the server returns, so
     * later refreshes and the countdown request use the server id.
     */
    private long mShoppingID;

    /**
     * Local cart store: insert adds an item and select returns all items, whose count drives the
     * cart badge.
     */
    ActiveUtils mUtils;
    private ProductDetailBean mProductDetailBean;
    /**
     * Created in initBegin; the countdown posts its delayed re-request through it.
     */
    private Handler mHandler;

    @Override
    public int getContentView() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void initBegin() {
        mUtils = new ActiveUtils(this);
        mHandler = new Handler();

        // The open-cart button is handed to the inherited animation setup before doAnim is used in
        // addGoodsCart.
        initAnimation(getView(R.id.goods_detail_open_buyCart));
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getView(R.id.actionbar_btn_right).setBackgroundResource(R.drawable.home_icon);
        getView(R.id.actionbar_btn_right).setVisibility(View.VISIBLE);

        getViewTv(R.id.actionbar_tv_name).setText("商品详情");
        getViewTv(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        mPullToRefreshScrollView = (PullToRefreshScrollView) getView(R.id.goods_detail_scrollview);
        mTvDetailTitle = (TextView) getView(R.id.goods_detail_title);
        mTvDetailTotal = (TextView) getView(R.id.goods_detail_total);
        mTvDetailRemain = (TextView) getView(R.id.goods_detail_remain);
        mProgressBar = (ProgressBar) getView(R.id.goods_detail_progress);


        // A missing extra yields 0, and 0 is still sent as the request id.
        mShoppingID = getIntent().getLongExtra(BUNDLE_KEY_SHOPPING_ID, 0);
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.actionbar_btn_right).setOnClickListener(this);
        getView(R.id.goods_detail_buy_cart).setOnClickListener(this);
        getView(R.id.goods_detail_buy_rightnow).setOnClickListener(this);
        getView(R.id.goods_detail_going_but).setOnClickListener(this);
        getView(R.id.goods_detail_open_buyCart).setOnClickListener(this);
        getView(R.id.goods_detail_announced_calc).setOnClickListener(this);//计算详情
        getView(R.id.goods_detail_menu_pic_detail).setOnClickListener(this);//查看图文详情
        getView(R.id.goods_detail_menu_share_order).setOnClickListener(this);//查看晒单详情
        getView(R.id.goods_detail_menu_all).setOnClickListener(this);//查看参与详情
        getView(R.id.goods_detail_menu_old_stage).setOnClickListener(this);//查看往期详情
        getView(R.id.goods_detail_participate_list_more).setOnClickListener(this);//查看乐购码
        // Pulling the scroll view calls onRefresh, which repeats the same request.
        mPullToRefreshScrollView.setOnRefreshListener(this);
    }

    @Override
    public void initEnd() {
        // First request; mLoadDataType is still FirstLoad here, so a progress dialog is shown.
        getProductDetails();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // By now mLoadDataType is RefreshLoad, so no dialog appears and only the pull indicator is
        // ended in refreshComplete.
        getProductDetails();
    }

    @Override
    public void onClick(View v) {
        // The cases below, except the action-bar buttons, the cart and the code dialog, read
        // mProductDetailBean. It is set only after a successful response, so until then they wait.
        if (mProductDetailBean == null && v.getId() != R.id.actionbar_btn_left
                && v.getId() != R.id.actionbar_btn_right && v.getId() != R.id.goods_detail_open_buyCart) {
            return;
        }
        switch (v.getId()) {
            case R.id.goods_detail_buy_rightnow:
                //立即购买
                addGoodsCart();
                // Buy now inserts the item into the local cart and then opens the cart tab.
                returnGoodsCart();
                break;
            case R.id.goods_detail_open_buyCart:
                //打开购物车
                returnGoodsCart();
                break;
            case R.id.goods_detail_buy_cart:
                //加入购物车
                addGoodsCart();
                break;
            case R.id.goods_detail_going_but:
                //前往下一期
                Intent intent = new Intent(this, ProductDetailActivity.class);
                // getNextQishu is parsed with Long.valueOf, so a non-numeric value throws
                // NumberFormatException here; the new page loads that round's details.
                intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(mProductDetailBean.getNextQishu()));
                startWindow(intent);
                // Leaves this page with the inherited right-out transition after starting the
                // next-round page.
                windowRightOut();
                break;
            case R.id.goods_detail_announced_calc:
                //计算详情
                startWeb("计算结果", String.format(Api_CalResult, mProductDetailBean.getId()));
                break;
            case R.id.goods_detail_participate_list_more:
                //查看乐购码
                if (mProductDetailBean != null)
                    YGCodeDialog.show(this, mProductDetailBean.getGoucode());
                break;
            case R.id.goods_detail_menu_pic_detail:
                //查看图文详情
                startWeb("图文详情", String.format(Api_Goodsdesc, mProductDetailBean.getId()));
                break;
            case R.id.goods_detail_menu_old_stage:
                //查看往期详情
                Intent oIntent = new Intent(this, OldStageActivity.class);
                // The three menu pages all receive the product id under the same key,
                // BUNDLE_KEY_SD_SHOP_ID.
                oIntent.putExtra(BUNDLE_KEY_SD_SHOP_ID, mProductDetailBean.getId());
                startWindow(oIntent);
                break;
            case R.id.goods_detail_menu_share_order:
                //查看晒单详情
                Intent sIntent = new Intent(this, ShareActivity.class);
                sIntent.putExtra(BUNDLE_KEY_SD_SHOP_ID, mProductDetailBean.getId());
                startWindow(sIntent);
                break;
            case R.id.goods_detail_menu_all:
                //查看参与记录
                Intent bIntent = new Intent(this, BuyRecordsActivity.class);
                bIntent.putExtra(BUNDLE_KEY_SD_SHOP_ID, mProductDetailBean.getId());
                startWindow(bIntent);
                break;
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.actionbar_btn_right:
                //去首页
                startWindow(MainActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Requires mProductDetailBean to be non-null; it runs only from onResponse, after a successful
     * parse.
     */
    private void updateViewData() {
        // Removes literal "&nbsp;" entities that arrive in the title text.
        String title = mProductDetailBean.getTitle().replace("&nbsp;", "");
        mTvDetailTitle.setText(String.format("(第%s期) %s", mProductDetailBean.getQishu(), title));
        mTvDetailTotal.setText(String.format("总需 %s", mProductDetailBean.getZongrenshu()));
        mTvDetailRemain.setText(String.format("剩余 %s", mProductDetailBean.getShenyurenshu()));

        // Progress is participants divided by total, for example "30" over "120" gives 0.25, which
        // is shown as 25. A non-numeric count throws, and onResponse catches it. A total of "0"
        // gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        double values = Double.valueOf(mProductDetailBean.getCanyurenshu()) / Double.valueOf(mProductDetailBean.getZongrenshu());
        mProgressBar.setProgress((int) (values * 100));

        // The next-round number comes from a different field than the one used to launch the
        // next-round page.
        getViewTv(R.id.goods_detail_going_text).setText(String.format("第%s期 在火热进行中...", mProductDetailBean.getNextQishu_qishu()));

        //更新购物车数量
        updateCartNumber();

        //初始化广告轮播图
        initBanner();

        //初始化计算倒计时
        initCountDownTimer();

        // A non-empty winner uid means the round is announced: the winner and next-round areas are
        // shown, and the buying and countdown areas are hidden.
        if (StringUtils.isNotEmpty(mProductDetailBean.getQ_uid())) {//获取者是否为空
            getView(R.id.goods_detail_announced_area).setVisibility(View.VISIBLE);//显示已揭晓区域
            getView(R.id.goods_detail_buying_area).setVisibility(View.GONE);//隐藏购买区域
            getView(R.id.goods_detail_announcing_area).setVisibility(View.GONE);//隐藏幸运计算区域
            findViewById(R.id.goods_detail_going_area).setVisibility(View.VISIBLE);//显示下一期区域

            getViewTv(R.id.goods_detail_announced_text1).setText(String.format("获得者：%s", mProductDetailBean.getQ_user()));
            getViewTv(R.id.goods_detail_announced_text2).setText(String.format("用户ID: %s", mProductDetailBean.getQ_uid()));
            getViewTv(R.id.goods_detail_announced_text3).setText(String.format("本次参与：%s人次", mProductDetailBean.getQ_gonumber()));
            // Dots are stripped from the end time. A value containing '-' is treated as an already
            // formatted date and shown as is; anything else is read as epoch milliseconds, for
            // example "123.456" becomes 123456.
            String endTimer = mProductDetailBean.getQ_end_time().replace(".", "");
            if (endTimer.contains("-")) {//揭晓时间
                getViewTv(R.id.goods_detail_announced_text4).setText(String.format("揭晓时间：%s", endTimer));
            } else {
                getViewTv(R.id.goods_detail_announced_text4).setText(String.format("揭晓时间：%s", mDateFormat.format(new Date(Long.valueOf(endTimer)))));
            }
            getViewTv(R.id.goods_detail_announced_num).setText(mProductDetailBean.getQ_user_code());//中奖乐购码
            // Avatar URL is sCommonUrl followed by "statics/uploads/" and the photo path; the
            // banner images use the same scheme.
            ImageLoader.getInstance().displayImage(String.format("%s%s%s", sCommonUrl, "statics/uploads/", mProductDetailBean.getUserphoto()), getViewIv(R.id.goods_detail_announced_user_icon));//获取者头像
        }
    }

    //初始化广告轮播图
    private void initBanner() {
        // With an empty picture list no adapter is made and mBannerAdapter can stay null, so
        // addGoodsCart then skips the fly animation. Each successful response builds a new
        // adapter.
        if (mProductDetailBean.getPicarr().size() > 0) {
            ChildViewPager viewPager = (ChildViewPager) getView(R.id.home_tabPager);
            mBannerAdapter = new BannerAdapter(
                    getSupportFragmentManager(), this, mProductDetailBean.getPicarr().size(),
                    viewPager, (ViewPagerIndicator) getView(R.id.home_tabiv),
                    ImageView.ScaleType.CENTER//图片显示方式
            ) {
                @Override
                public String downloadPicUrl(int i) {
                    // Page i loads the i-th picture path under sCommonUrl + "statics/uploads/".
                    return String.format("%s%s%s", sCommonUrl, "statics/uploads/", mProductDetailBean.getPicarr().get(i));
                }
            };
            viewPager.setAdapter(mBannerAdapter);
        }
    }

    //初始化计算倒计时
    private void initCountDownTimer() {
        long currentTimer = System.currentTimeMillis();
        String q_end_time = mProductDetailBean.getQ_end_time();

        // A dashed date is converted to epoch milliseconds. On ParseException the original text is
        // kept, Long.valueOf below then throws, and the exception reaches the catch in onResponse.
        if (q_end_time.contains("-")) {
            try {
                q_end_time = mDateFormat.parse(q_end_time).getTime() + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String end = q_end_time.replace(".", "");
        if (end.length() > 0) {
            long endTimer = Long.valueOf(end);
            // Starts only when the end time lies strictly between now and now plus three minutes.
            // For example, an end 120000 ms away starts the timer. An end already in the past
            // starts nothing and triggers no re-request.
            if (currentTimer < endTimer && ((currentTimer + lottery) > endTimer)) {//开始倒计时
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Length of the window before the end time in which the countdown is shown: 180000 ms.
     */
    long lottery = 3 * 60 * 1000;//倒计时3分钟
    long deviation = 1 * 60 * 1000 + 48 * 1000;//偏差时间

    /**
     * A Long.MAX_VALUE duration with 50 ms ticks keeps it ticking until cancel is called, which is
     * why onFinish is empty.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 50) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can fire before a response has been parsed, so the bean is checked on every
            // tick.
            if (mProductDetailBean != null) {
                long currentTimer = System.currentTimeMillis();
                String q_end_time = mProductDetailBean.getQ_end_time();

                // Same end-time conversion as initCountDownTimer, repeated on every tick.
                if (q_end_time.contains("-")) {
                    try {
                        q_end_time = mDateFormat.parse(q_end_time).getTime() + "";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                String end = q_end_time.replace(".", "");
                if (end.length() > 0) {
                    long endTimer = Long.valueOf(end);
                    // Once the end time passes, a re-request is posted 30 ms later and the timer
                    // is cancelled there. The new response reruns initCountDownTimer, which does
                    // not restart because the end is now in the past.
                    if (currentTimer > endTimer) {//重新刷新

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onTick 重新刷新");
                                mCountDownTimer.cancel();
                                // Calls HttpService directly rather than getProductDetails, so no
                                // progress dialog is shown.
                                HttpService.getProductDetails(mShoppingID, ProductDetailActivity.this, ProductDetailActivity.this);
                            }
                        }, 30);


                    } else if ((currentTimer + lottery) > endTimer) {
                        // Inside the three-minute window the announcing countdown is shown
                        // together with the buying and next-round areas, and the winner area stays
                        // hidden.
                        findViewById(R.id.goods_detail_announced_area).setVisibility(View.GONE);
                        findViewById(R.id.goods_detail_going_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.goods_detail_buying_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.goods_detail_announcing_area).setVisibility(View.VISIBLE);

                        // Remaining milliseconds, for example 95000 for an end 95 s away, wrapped
                        // in a Date and rendered with the inherited mCountDownFormat.
                        long sum = endTimer - currentTimer;
                        ((TextView) findViewById(R.id.goods_detail_timeView)).setText(mCountDownFormat.format(new Date(sum)));
                    }
                }
            }

        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endless ticking so no further view updates or requests run after the page is
        // destroyed.
        mCountDownTimer.cancel();
    }

    /**
     * 获取商品详情
     */
    private void getProductDetails() {
        // The dialog is shown once; every call, first or not, sends the same request.
        if (mLoadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
            mLoadDataType = LoadDataType.RefreshLoad;
        }
        sendProductDetails();
    }

    /**
     * Sends the request without touching the dialog or the load state.
     */
    public void sendProductDetails() {
        /**获取商品详情 **/
        HttpService.getProductDetails(mShoppingID, this, this);
    }

    private void refreshComplete() {
        // Runs on both success and error, so the dialog and the pull indicator are always ended.
        dismissProgress();
        mPullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onResponse(String response) {
        Log.e("-----", response);
        refreshComplete();
        if (response != null) {
            try {
                // An empty array "[]" is skipped and the previous bean, if any, stays in place.
                // Otherwise only the first element is used, and a parse failure is logged by the
                // catch below.
                if (response.length() >= 0 && !"[]".equals(response)) {
                    TypeToken<List<ProductDetailBean>> type = new TypeToken<List<ProductDetailBean>>() {
                    };
                    Gson gson = new Gson();

                    mProductDetailBean = gson.<List<ProductDetailBean>>fromJson(response, type.getType()).get(0);

                    // From here on, refreshes and countdown requests use this server-supplied id.
                    mShoppingID = Long.valueOf(mProductDetailBean.getId());

                    // The participation-count row is hidden by default and shown only when the
                    // user holds codes.
                    getView(R.id.goods_detail_participate_number).setVisibility(View.GONE);
                    //判断乐购码是否为空
                    if (mProductDetailBean.getGoucode() != null && !"".equals(mProductDetailBean.getGoucode())) {
                        getView(R.id.goods_detail_participate).setVisibility(View.GONE);
                        getView(R.id.goods_detail_participate_number).setVisibility(View.VISIBLE);

                        SpannableString ss = new SpannableString(String.format("您参与了:%s人次", mProductDetailBean.getGonumber()));
                        // Colours only the number: "您参与了:" is 5 characters, so for gonumber "12"
                        // the text has length 9 and the span covers indices 5 to 7, leaving "人次"
                        // plain.
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 5, ss.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        getViewTv(R.id.goods_detail_participate_numberTime).setText(ss);
                        getViewTv(R.id.goods_detail_participate_list).setText(String.format("乐购号码:%s", mProductDetailBean.getGoucode()));
                        Log.e("乐购码：", mProductDetailBean.getGoucode());
                    }


                    // Runs only after mShoppingID and the participation rows have been updated.
                    updateViewData();
                }
            } catch (Exception e) {
                Log.e("error", "解析错误 " + e);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        refreshComplete();
        // Failures only show a toast; the existing bean and views are left as they were.
        toast("网络连接异常,请重试!");
    }


    /**
     * 返回 购物车
     */
    private void returnGoodsCart() {
        // Opens MainActivity with tab id 3 as the extra, which is the tab used here for the cart.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(BROAD_KEY_HOME_TAB_ID, 3);
        startWindow(intent);
    }


    /**
     * 添加 购物车
     */
    private void addGoodsCart() {
        /**加入数据库**/
        ProductDetailBean bean = mProductDetailBean;
        // Copies the bean into a cart entry, with 0, 0, null and "" for the trailing arguments.
        // The onClick guard ensures the bean is non-null here.
        TabIndexChildBean tabIndexChildBean = new TabIndexChildBean(
                bean.getId(), bean.getSid(), bean.getTitle(), bean.getMoney(),
                bean.getZmoney(), bean.getZhigou(), bean.getYunjiage(),
                bean.getZongrenshu(), bean.getCanyurenshu(), bean.getShenyurenshu(),
                bean.getQishu(), bean.getThumb(), bean.getPos(), bean.getRenqi(),
                bean.getTime(), bean.getQ_user(), bean.getQ_user_code(),
                bean.getQ_uid_a(), bean.getQ_content(), bean.getQ_counttime(), bean.getQ_end_time(),
                bean.getQ_showtime(), bean.getNewpos(), bean.getPosthumb(),
                bean.getQuyu(), 0, 0, null, "");
        // The item is stored before the animation, so it stays in the cart even when the animation
        // is skipped or the toast asks the user to retry.
        mUtils.insert(tabIndexChildBean);
        //加入购物车动画
        if (mBannerAdapter != null) {
            int[] start_location = new int[2];
            // The selected banner image supplies the start position and drawable for the
            // fly-to-cart animation.
            ImageView pic = mBannerAdapter.getSelectedView();
            if (pic != null) {
                pic.getLocationInWindow(start_location);// 获取点击View的坐标

                Drawable drawable = pic.getDrawable();

                doAnim(drawable, start_location);
            } else {
                toast("请重试");
            }
        }
        // Refreshes the badge after the insert.
        updateCartNumber();
    }

    private void updateCartNumber() {
        //更新购物车数量
        int size = mUtils.select().size();
        // The badge shows at most two digits: 100 items show "99+", while 99 shows "99".
        if (size > 99) {
            getViewTv(R.id.goods_detail_buyCart_textValue).setText("99+");
        } else {
            getViewTv(R.id.goods_detail_buyCart_textValue).setText(String.valueOf(size));
        }
    }
}
