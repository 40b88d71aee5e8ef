/*
 * Shows a grid of lottery rounds: rounds not yet drawn come first, then drawn rounds fetched page
 * by page. A first load or pull-down calls loadNotOpen. Its success callback clears the list,
 * starts loadNewestOpenList and then adds the undrawn rounds, so the drawn rounds that reach
 * onResponse are appended after them. A CountDownTimer ticking every 50 ms reads mContentData,
 * mViewMap and mCountDownMap. On each tick it switches visible cells between the countdown and the
 * result block, and it starts a refresh once a round it marked as counting down has passed its end
 * time. Pull-up only asks for the next page of drawn rounds.
 */
package hgqq.main.weituo.com.huangouquanqiu.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.StringUtils;
import com.wt.framework.utils.VolleyUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.NewestOpenBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.NotOpenBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.IConstantPool;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as the refresh listener, the item click listener, the error listener for
 * both requests and the success listener for the drawn-rounds page.
 */
public class AnnounceFragment extends FragmentUtils implements IConstantPool, PullToRefreshBase.OnRefreshListener2, Response.ErrorListener, Response.Listener<String>, AdapterView.OnItemClickListener {

    private String TAG = AnnounceFragment.class.getSimpleName();
    /**
     * Created in initBegin and used only to delay onRefreshComplete in refreshComplete.
     */
    private Handler mHandler;

    /**
     * 最新揭晓展示
     */
    private GridView mGvNewestOpen;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private NewestOpenAdapter mNewestOpenAdapter;
    /**
     * The same list instance is handed to the adapter, so the timer, the adapter and onItemClick
     * all index the same positions.
     */
    private List<NewestOpenBean.ListItemsBean> mContentData = new ArrayList<>();

    /**
     * Reset to 0 on pull-down and incremented on pull-up; a failed request does not roll it back.
     */
    private int mPageIndex;
    /**
     * Starts as FirstLoad so the first loadNotOpen callback clears the list; only FirstLoad and
     * RefreshLoad clear it.
     */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    //距揭晓不足3分钟的项显示倒计时
    long lottery = 3 * 60 * 1000;
    /**
     * Maps a position to the last cell view the adapter returned for it, so the timer can change
     * that cell without notifyDataSetChanged.
     */
    private HashMap<Integer, View> mViewMap = new HashMap<>();
    /**
     * Positions marked true have entered the last three minutes; once marked, passing the end time
     * triggers a refresh. The map is cleared together with the list.
     */
    private HashMap<Integer, Boolean> mCountDownMap = new HashMap<>();
    /**
     * 最新揭晓数据刷新和倒计时开始的监听
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 50) {
        // Runs every 50 ms on the main thread, first updating visible cells and then checking
        // every item for an expired countdown.
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks are skipped while a refresh runs, because the list is being cleared and
            // refilled and the refresh is already under way.
            if (mPullToRefreshScrollView.isRefreshing()) {
                return;
            }
            //这一层for循环是处理时间开始显示
            for (int position = 0; position < mContentData.size(); position++) {
            	//返回第一条显示项在adpter中的位置索引
                int startPosition = mGvNewestOpen.getFirstVisiblePosition();
                //返回最后一条显示项在adpter中的位置索引
                int endPosition = mGvNewestOpen.getLastVisiblePosition();
                //只处理当前可见的项
                if (position >= startPosition && position <= endPosition) {
                	//取出list_items的item，然后取出其中的bean
                    NewestOpenBean.ListItemsBean bean = mContentData.get(position);
                    if (bean == null) {
                        continue;
                    }
                    // For position 0 the cached view is replaced by the grid's child at index 0
                    // whenever the two differ, and the map is updated to match.
                    View itemView = mViewMap.get(position);
                    View view = mGvNewestOpen.getChildAt(position);
                    if (position == 0 && itemView != view) {
                        itemView = view;
                        mViewMap.put(position, view);
                    }
                    // A position with no cached view ends the loop, so later visible positions
                    // wait for a later tick.
                    if (itemView == null) {
                        break;
                    }

                    long currentTimer = System.currentTimeMillis();
                    String q_end_time = bean.getQ_end_time();
                    // q_end_time is either a text date containing '-', converted to epoch
                    // milliseconds with mDateFormat, or a number whose dots are removed, so
                    // "12.345" becomes 12345.
                    if (q_end_time.contains("-")) {
                        try {
                            q_end_time = mDateFormat.parse(q_end_time).getTime() + "";
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String end = q_end_time.replace(".", "");
                    long endTimer = Long.valueOf(end);
                    // Past the end time, or with a winning code, the cell shows the result block.
                    if (currentTimer > endTimer || StringUtils.isNotEmpty(bean.getQ_user_code())) {
                    	//显示获取者GoodsInfo
                        itemView.findViewById(R.id.announce_goods_time_lay).setVisibility(View.GONE);
                        itemView.findViewById(R.id.announce_goods_ann_info).setVisibility(View.VISIBLE);
                    } else {
                        // Within three minutes of the end the countdown shows; with 90,000 ms
                        // left, 180,000 plus now exceeds the end, and sum is 90,000, formatted by
                        // mCountDownFormat and split into digits.
                        if (lottery + currentTimer > endTimer) {
                        	//显示倒计时TimerInfo
                            itemView.findViewById(R.id.announce_goods_ann_info).setVisibility(View.GONE);
                            itemView.findViewById(R.id.announce_goods_time_lay).setVisibility(View.VISIBLE);
                            long sum = endTimer - currentTimer;
                            showCountDownTimer(itemView, mCountDownFormat.format(new Date(sum)));
                        } else {
                            // With more than three minutes left the countdown is hidden and the
                            // info block is shown.
                            itemView.findViewById(R.id.announce_goods_time_lay).setVisibility(View.GONE);
                            itemView.findViewById(R.id.announce_goods_ann_info).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            //倒计时结束的项触发重新刷新
            for (int position = 0; position < mContentData.size(); position++) {
                // This loop covers all items, not only visible ones, so an expired round triggers
                // a refresh even when it is scrolled out of view.
                NewestOpenBean.ListItemsBean bean = mContentData.get(position);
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
                    String end = q_end_time.replace(".", "");
                    long endTimer = Long.valueOf(end);
                    Boolean counting = mCountDownMap.get(position);
                    // A position is marked only when it has no winner code and is within three
                    // minutes of its end.
                    if (counting == null) {
                    	//标记进入倒计时的项
                        if (currentTimer < endTimer && StringUtils.isEmpty(bean.getQ_user_code())) {
                            if (lottery + currentTimer > endTimer) {
                                mCountDownMap.put(position, true);
                            }
                        }
                    } else {
                    	//倒计时结束后重新刷新
                        if (currentTimer > endTimer) {
                            // The marked round has ended; setRefreshing puts the view into its
                            // refreshing state, and the guard at the top of onTick then skips
                            // further ticks.
                            Log.e(TAG, "onTick 重新刷新");
                            mPullToRefreshScrollView.setRefreshing(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // With a Long.MAX_VALUE duration this restart is reached only if the timer finishes.
            mCountDownTimer.start();
        }
    };

    @Override
    public int getContentView() {
        return R.layout.fragment_announce;
    }

    @Override
    public void initBegin() {
        super.initBegin();
        mHandler = new Handler();
    }

    @Override
    public void initView() {
        getViewTv(R.id.actionbar_tv_name).setText("最新揭晓");

        //最新揭晓
        mGvNewestOpen = (GridView) getView(R.id.announce_goods_gridview);
        mPullToRefreshScrollView = (PullToRefreshScrollView) getView(R.id.announce_goods_scroll);

        initListView();
    }

    @Override
    public void initEnd() {
        // The timer starts before the first load, and with mLoadDataType still FirstLoad the first
        // response clears the list.
        mCountDownTimer.start();
        loadNotOpen();
    }

    private void initListView() {
        mPullToRefreshScrollView.setOnRefreshListener(this);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        mGvNewestOpen.setOnItemClickListener(this);

        // The adapter keeps mContentData itself, so adding to the list and calling
        // notifyDataSetChanged is enough to update the grid.
        mNewestOpenAdapter = new NewestOpenAdapter(mContentData);
        mGvNewestOpen.setAdapter(mNewestOpenAdapter);
    }

    @Override
    public void restPagerData() {
        // Scrolls back to the top, then starts a refresh through the pull-to-refresh view.
        mPullToRefreshScrollView.getRefreshableView().scrollTo(0, 0);
        mPullToRefreshScrollView.setRefreshing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both requests are cancelled by their URL constants when the fragment pauses.
        VolleyUtils.cancel(NotOpenListUrl);
        VolleyUtils.cancel(LotteryListUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer reads grid views, so it is stopped along with the view.
        mCountDownTimer.cancel();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads from page 0 and goes through loadNotOpen, which then calls
        // loadNewestOpenList.
        mPageIndex = 0;
        mLoadDataType = LoadDataType.RefreshLoad;
        //loadNotOpen()紧接着loadNewestOpenList()
        loadNotOpen();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up keeps the list and appends the next page of drawn rounds only.
        mPageIndex++;
        mLoadDataType = LoadDataType.MoreLoad;
        loadNewestOpenList();
    }

    //获取即将揭晓的信息
    private void loadNotOpen() {
        HttpService.getNotOpenList(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing both the list and the marks keeps mCountDownMap positions aligned with
                // the new list.
                if (mLoadDataType == LoadDataType.FirstLoad || mLoadDataType == LoadDataType.RefreshLoad) {
                    mContentData.clear();
                    mCountDownMap.clear();
                }
                // The drawn-rounds request is sent before this response is parsed; the undrawn
                // items are still added first, because Volley delivers both responses on the main
                // thread.
                loadNewestOpenList();

                //{"error":"-1"}
                if (!response.contains("{\"error\":\"-1\"}") && !StringUtils.isEmpty(response)) {
                    try {
                        TypeToken<List<NotOpenBean>> type = new TypeToken<List<NotOpenBean>>() {
                        };
                        List<NotOpenBean> list = new Gson().fromJson(response, type.getType());
                        // After a clear the list holds only these items, so reversing it changes
                        // only their order.
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                NotOpenBean bean = list.get(i);
                                // getTimes is read as seconds left and turned into an absolute end
                                // in milliseconds; 120 gives now plus 120,000, already inside the
                                // three-minute countdown window.
                                long times = System.currentTimeMillis() + bean.getTimes() * 1000L;
                                mContentData.add(new NewestOpenBean.ListItemsBean(bean.getQishu(), bean.getThumb(), bean.getId(), bean.getTitle(), times + "", bean.getMoney()));
                            }
                            //将暂未揭晓的数据倒序排列
                            Collections.reverse(mContentData);
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; the list stays as it was after clearing.
                        Log.e("error", "解析错误 " + e.getLocalizedMessage());
                    }
                }
            }
        }, this);
    }

    private void loadNewestOpenList() {
        // This fragment receives both success and error callbacks for the page at mPageIndex.
        HttpService.getNewestOpenList(mPageIndex, this, this);
    }

    private void refreshComplete() {
        // The progress dialog closes at once, and the pull header is completed 100 ms later
        // through mHandler.
        dismissProgress();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshScrollView.onRefreshComplete();
            }
        }, 100);
    }

    private void updateNewestOpenList(NewestOpenBean bean) {
        List<NewestOpenBean.ListItemsBean> listItems = bean.getListItems();
        // Items are appended until the first one with an empty zongrenshu, which is read as the
        // end of the data: a toast is shown and the rest of the page is dropped.
        for (int i = 0; i < listItems.size(); i++) {
            NewestOpenBean.ListItemsBean childBean = listItems.get(i);
            if (childBean.getZongrenshu().length() <= 0) {
                toast("没有数据啦");
                break;
            }
            mContentData.add(childBean);
        }
        // Notified even when nothing was appended.
        mNewestOpenAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(String response) {
        // The refresh is completed before parsing, so the spinner stops even when the body cannot
        // be parsed.
        refreshComplete();
        if (response != null && response.length() >= 0) {
            try {
                NewestOpenBean openBean = new Gson().fromJson(response, NewestOpenBean.class);
                updateNewestOpenList(openBean);
            } catch (Exception e) {
                Log.e("error", "解析错误 " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Used for both requests; if the undrawn request fails, the drawn list is not requested on
        // that refresh.
        toast("网络链接错误,请重新尝试!");
        refreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes mContentData directly, since the adapter shows it in the same
        // order; the id string is parsed as a long for the extra.
        NewestOpenBean.ListItemsBean bean = mContentData.get(position);
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getId()));
        startWindow(intent);
    }

    /**
     * Digit views in the order hours, minutes and seconds, tens before units, filled by
     * showCountDownTimer.
     */
    int[] countDownIds = {R.id.tv_hour_decade, R.id.tv_hour_unit, R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit};

    /**
     * 最新揭晓展示
     */
    private class NewestOpenAdapter extends CommonAdapter {

        public NewestOpenAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // mData is the mContentData list handed to the constructor.
            NewestOpenBean.ListItemsBean bean = (NewestOpenBean.ListItemsBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, getContext(), R.layout.view_announce_list_item);
            ImageView pic = holder.getView(R.id.announce_goods_image);
            // The image URL is sCommonUrl, then "statics/uploads/", then the thumbnail name.
            PicassoUtils.loadImageView(getActivity().getApplicationContext(), String.format("%s%s%s", sCommonUrl, "statics/uploads/", bean.getThumb()), pic);

            String userCode = bean.getQ_user_code();
            //显示倒计时
            if (StringUtils.isEmpty(userCode)) {
                showGoodsTimeLay(holder, bean);
            } else {
                //显示获取者
                showGoodsInfo(holder, bean);
            }
            
            // Caches the returned view for the timer; a recycled view is stored again under its
            // new position.
            mViewMap.put(position, holder.getConverView());
            
            return holder.getConverView();
        }

        private void showGoodsTimeLay(ViewHolder holder, NewestOpenBean.ListItemsBean bean) {
            holder.getView(R.id.announce_goods_time_lay).setVisibility(View.VISIBLE);
            holder.getView(R.id.announce_goods_ann_info).setVisibility(View.GONE);

            // Removes "&nbsp;" before adding the round number as a prefix.
            String title = bean.getTitle().replace("&nbsp;", "");
            ((TextView) holder.getView(R.id.announce_goods_title_time)).setText(String.format("(第%s期)%s", bean.getQishu(), title));
        }

        private void showGoodsInfo(ViewHolder holder, NewestOpenBean.ListItemsBean bean) {
            holder.getView(R.id.announce_goods_ann_info).setVisibility(View.VISIBLE);
            holder.getView(R.id.announce_goods_time_lay).setVisibility(View.GONE);

            String title = bean.getTitle().replace("&nbsp;", "");
            ((TextView) holder.getView(R.id.announce_goods_title)).
                    setText(String.format("(第%s期)%s", bean.getQishu(), title));
            ((TextView) holder.getView(R.id.announce_goods_user)).
                    setText(String.format("获得者：%s", bean.getQ_user()));
            ((TextView) holder.getView(R.id.announce_goods_userBuy)).
                    setText(String.format("参与人次：%s", bean.getCanyurenshu()));
            ((TextView) holder.getView(R.id.announce_goods_annNum)).
                    setText(String.format("幸运号码：%s", bean.getQ_user_code()));

            // The end time is parsed the same way as in onTick and shown as the draw time through
            // mDateFormat.
            String q_end_time = bean.getQ_end_time();
            if (q_end_time.contains("-")) {
                try {
                    q_end_time = mDateFormat.parse(q_end_time).getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            String end = q_end_time.replace(".", "");
            long endTimer = Long.valueOf(end);

            ((TextView) holder.getView(R.id.announce_goods_annTime)).
                    setText(String.format("揭晓时间：%s", mDateFormat.format(new Date(endTimer))));
        }
    }

    private void showCountDownTimer(View itemView, String timer) {
        // Colons are removed and the first six characters fill the six digit views in order, so
        // "00:01:30" becomes 0,0,0,1,3,0.
        char[] chars = timer.replace(":", "").toCharArray();
        for (int i = 0; i < countDownIds.length; i++) {
            String t = String.valueOf(chars[i]);
            ((TextView) itemView.findViewById(countDownIds[i])).setText(t);
        }

    }
}
