/*
 * Builds a two-tab invite screen. Page 0 shows a QR code for the user's invite link and a button
 * that opens the share panel. Page 1 is a pull-to-refresh list of invite results, loaded page by
 * page from the server. While that list is empty it shows a view with a horizontal strip of
 * recommended items instead. initBegin inflates both pages into mPagerData, which the pager
 * adapter built in initView reads. initEnd starts the recommended-items request and the first
 * invite-results request, and pulls on the list drive later requests through mPager and
 * mLoadDataType.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.media.UMImage;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.CommonPagerAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.social.bean.ShareOptionsBean;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.widget.SlidingTabLayout;
import com.zxing.utils.QRCodeUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.adapter.RecyclerViewAdapter;
import hgqq.main.weituo.com.huangouquanqiu.bean.LikeBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.YaoQingBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  邀朋友
 */
public class ExtActivity extends ActivityUtils implements PullToRefreshBase.OnRefreshListener2 {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private Handler mHandler;
    /**
     * Pager pages in tab order: index 0 is the invite page, index 1 the result list. onClick and
     * the QR thread both look up views in index 0.
     */
    private ArrayList<View> mPagerData = new ArrayList<>();
    /**
     * Tab titles, matched by index with mPagerData.
     */
    private String[] mTitles = {"邀请好友", "积分邀请结果"};
    /**
     * Items for the horizontal strip in the empty view; getLikeList appends to this list and
     * RecyclerViewAdapter reads it.
     */
    private List<LikeBean> mLikeData = new ArrayList<>();
    private PullToRefreshListView mPullToRefreshListView;
    /** 当前页数 */
    private int mPager = 1;
    /** 数据类型：第一次加载、刷新加载、更多加载 */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    /** 邀请好友列表数据源 */
    private List<YaoQingBean.ListBean> mContentData= new ArrayList<>();
    private RecyclerViewAdapter mRecyclerAdapter;
    private ContentAdapter mContentAdapter;
    /**
     * Decoded from a bundled drawable when the activity object is constructed, before the
     * generated QR code exists, and handed to the share options below.
     */
    private Bitmap mQRCodeBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.ic_qrcode);
    /**
     * Reads the logged-in user when the activity object is built, so the stored user info must
     * already be a LoginData with user info here. The share link carries that user's uid.
     */
    private ShareOptionsBean mShareOptionsBean = new ShareOptionsBean(MyApplication.getInstance().getResources().getString(R.string.app_name),
            "给你推荐一款好玩的购物平台欢购全球，一元购车，一元购手机，一元购满满的惊喜。",
            String.format("http://www.shop.example/mall/personal/invite1.html?uid=%s",  ((LoginData)SharedPreferencesUtils.getCurrentUserInfo())
                    .getUserInfo().getUid()), new UMImage(this, mQRCodeBitmap));

    @Override
    public int getContentView() {
        return R.layout.activity_ext;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) getView(R.id.viewpager);
        // The adapter keeps mPagerData and mTitles, so pages added to mPagerData later show up
        // through it.
        mViewPager.setAdapter(new CommonPagerAdapter(mPagerData, mTitles));
        mSlidingTabLayout = (SlidingTabLayout) getView(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.view_ext_tab_item, 0);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.app_color));
        mSlidingTabLayout.setBackgroundColor(Color.WHITE);
        // Linked last, after the pager has its adapter, so the tab strip can build one tab per
        // title.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void initViewData() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("邀请好友");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // The back button, the invite button and the empty-view button all send clicks to onClick
        // below.
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
    }

    @Override
    public void initBegin() {
        // refreshComplete posts to this Handler, so it must exist before any response arrives.
        mHandler = new Handler();
        mPagerData.add(View.inflate(this, R.layout.view_ext_pager_web, null));
        mPagerData.get(0).findViewById(R.id.btn_invite).setOnClickListener(this);
        // Empty view for the result list, shown while mContentData has no rows.
        View emptyView = View.inflate(this, R.layout.view_emptylist_cart, null);
        RecyclerView recyclerView = (RecyclerView) emptyView.findViewById(R.id.recyclerview_horizontal);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        ((ImageView)emptyView.findViewById(R.id.no_goods_image)).setImageResource(R.drawable.nodata_invite_log);
        ((TextView)emptyView.findViewById(R.id.no_goods_value)).setText("亲，你还没有邀请结果呢");
        ((TextView)emptyView.findViewById(R.id.no_goods_but)).setText("立即邀请");
        emptyView.findViewById(R.id.no_goods_but).setOnClickListener(this);
        // The adapter shares mLikeData, so appending to that list and calling notifyDataSetChanged
        // refreshes the strip.
        mRecyclerAdapter = new RecyclerViewAdapter(this,mLikeData);
        /* 设置适配器 */
        recyclerView.setAdapter(mRecyclerAdapter);

        // Page 1, the invite-result list.
        View inflate = View.inflate(this, R.layout.act_user_participate_fragment, null);
        mPullToRefreshListView = (PullToRefreshListView) inflate.findViewById(R.id.par_list);
        mPullToRefreshListView.setEmptyView(emptyView);
        mPullToRefreshListView.setOnRefreshListener(this);
        mContentAdapter = new ContentAdapter(mContentData);
        mPullToRefreshListView.setAdapter(mContentAdapter);
        /* 设置刷新模式 */
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPagerData.add(inflate);
        // The uid is read on the main thread and captured as final for the worker thread.
        final String uid = ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUid();
        // Builds an 800×800 QR code of the invite link with the launcher icon, off the main
        // thread. A non-empty return is treated as a file path, which is decoded and shown on the
        // UI thread in page 0's image view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String success = QRCodeUtils.createQRImage(ExtActivity.this, String.format("http://www.shop.example/mall/personal/invite1.html?uid=%s", uid)
                        , 800, 800
                        , BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                if(StringUtils.isNotEmpty(success)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run " + mQRCodeBitmap);
                            mQRCodeBitmap = BitmapFactory.decodeFile(success);
                            ((ImageView)mPagerData.get(0).findViewById(R.id.iv_content)).setImageBitmap(mQRCodeBitmap);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void initEnd() {
        super.initEnd();
        // Both requests start together and both can open the progress dialog. Whichever response
        // comes first dismisses it.
        getLikeList();
        getYaoQingList();
    }

    /** 获取猜你喜欢列表 */
    private void getLikeList() {
        // getLikeList runs only from initEnd, so its results are appended once and never cleared.
        showProgressDialog("请稍等...");
        HttpService.getLikeList(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                try {
                    // The anonymous TypeToken subclass keeps the element type LikeBean, which Gson
                    // needs to build a List<LikeBean>.
                    TypeToken<List<LikeBean>> type = new TypeToken<List<LikeBean>>(){};
                    List<LikeBean> list =  new Gson().fromJson(response, type.getType());
                    mLikeData.addAll(list);
                    mRecyclerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse 解析出错");
                }

            }
        }, this);
    }

    /**
     * Requests page mPager of invite results for the current user. mLoadDataType decides whether
     * the response replaces the rows or is appended to them.
     */
    private void getYaoQingList() {
        if(mLoadDataType == LoadDataType.FirstLoad) {
            //首次加载出现progress
            showProgressDialog("请稍等...");
        }
        final String uid = ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUid();
        HttpService.getYaoQingList(uid, mPager, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Called before parsing, so the dialog and the pull header stop even when parsing
                // throws.
                refreshComplete();
                try {
                    // For example, a pull-down sets mPager to 1 with RefreshLoad, so old rows are
                    // cleared and page 1 is added. A pull-up uses MoreLoad, which keeps the rows
                    // and appends the next page.
                    if(mLoadDataType == LoadDataType.FirstLoad || mLoadDataType == LoadDataType.RefreshLoad) {
                        //第一次加载 刷新加载
                        mContentData.clear();
                    }
                    YaoQingBean yaoQingBean = new Gson().fromJson(response, YaoQingBean.class);
                    // A null list or malformed JSON throws inside the try and is only logged. Rows
                    // already shown are kept, except after a clear, and a failed page is asked for
                    // again on the next pull-up.
                    mContentData.addAll(yaoQingBean.getList());
                    mContentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Notifies the adapter even on failure, since rows may already have been
                    // cleared above.
                    mContentAdapter.notifyDataSetChanged();
                    if (mLoadDataType == LoadDataType.MoreLoad) {
                        mPager--;
                    }
                    Log.e(TAG, "onResponse 解析出错");
                }

            }
        }, this);
    }

    /**
     * Dismisses the dialog right away, then ends the pull header 100 ms later through mHandler.
     */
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

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // The error path must also stop the dialog and the pull header, or the list stays in its
        // refreshing state. A failed page is asked for again on the next pull-up.
        if (mLoadDataType == LoadDataType.MoreLoad && mPullToRefreshListView.isRefreshing()) {
            mPager--;
        }
        refreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts at the first page.
        mPager = 1;
        mLoadDataType = LoadDataType.RefreshLoad;
        getYaoQingList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mLoadDataType = LoadDataType.MoreLoad;
        // The page number goes up before the request. The response and error handlers roll it back
        // if that page fails.
        mPager++;
        getYaoQingList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.no_goods_but:
                // The empty view's button switches to the invite tab.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_invite:
                showShared(mShareOptionsBean);
                break;
            default:
                break;
        }
    }

    /**
     * Binds each invite-result row from a YaoQingBean.ListBean in mContentData.
     */
    private class ContentAdapter extends CommonAdapter {

        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YaoQingBean.ListBean bean = (YaoQingBean.ListBean)mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, ExtActivity.this, R.layout.view_ext_list_item);
            ((TextView)holder.getView(R.id.tv_username)).setText(bean.getUsername());
            ((TextView)holder.getView(R.id.tv_timer)).setText(mDateFormat2.format(Long.valueOf(bean.getTime()) * 1000L));
            ((TextView)holder.getView(R.id.tv_jf)).setText("50");
            return holder.getConverView();
        }
    }
}
