/*
 * Shows the current user's share records in a pull-to-refresh list that is loaded page by page,
 * with a horizontal strip of liked items inside the view shown when the list is empty. initView
 * wires the list adapter and the empty view, initViewData asks for the first page, and initEnd
 * fetches the like list once. Both requests report failures to this activity's onErrorResponse.
 * The pull handlers, the success callback and onErrorResponse share mPager and mLoadDataType: a
 * pull-down resets to page 1 and replaces the rows, and a pull-up moves to the next page and
 * appends to them.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.os.Handler;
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
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.ImageLoaderUtils;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.adapter.RecyclerViewAdapter;
import hgqq.main.weituo.com.huangouquanqiu.bean.LikeBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.ShareBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

// 用户晒单
public class UserSingleActivity extends ActivityUtils implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Snapshot of the logged-in user read in initBegin; its uid is sent with every page request in
     * getListInfo.
     */
    private LoginData mLoginData;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Used only by refreshComplete to delay ending the pull indicator.
     */
    private Handler mHandler;

    @Override
    public int getContentView() {
        return R.layout.activity_user_single;
    }

    @Override
    public void initBegin() {
        super.initBegin();
        mHandler = new Handler();
        mLoginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("晒单记录");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        // The list shows this view while mContentData has no rows; it holds the liked-items strip
        // and a button that jumps to all goods.
        View emptyView = View.inflate(this, R.layout.view_emptylist_cart, null);
        RecyclerView recyclerView = (RecyclerView) emptyView.findViewById(R.id.recyclerview_horizontal);
        //设置布局管理器,设置为横向滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the mLikeData list itself, so getLikeList appends to that list and
        // notifies rather than replacing it.
        mRecyclerAdapter = new RecyclerViewAdapter(this, mLikeData);
        recyclerView.setAdapter(mRecyclerAdapter);

        ((ImageView) emptyView.findViewById(R.id.no_goods_image)).setImageResource(R.drawable.no_record_share_image);
        ((TextView) emptyView.findViewById(R.id.no_goods_value)).setText("亲，暂无晒单记录哦");
        ((TextView) emptyView.findViewById(R.id.no_goods_but)).setText("立即欢购");
        // Handled by the no_goods_but case in onClick.
        emptyView.findViewById(R.id.no_goods_but).setOnClickListener(this);


        mPullToRefreshListView = (PullToRefreshListView) getView(R.id.par_list);
        mContentAdapter = new ContentAdapter(mContentData);
        mPullToRefreshListView.setAdapter(mContentAdapter);
        mPullToRefreshListView.setEmptyView(emptyView);
        mPullToRefreshListView.setOnRefreshListener(this);
        // BOTH enables pull-down, routed to onPullDownToRefresh, and pull-up, routed to
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initViewData() {
        // 获取晒单记录
        getListInfo();
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
    }

    /**
     * Backs mRecyclerAdapter, so it must be changed in place and never reassigned.
     */
    private List<LikeBean> mLikeData = new ArrayList<>();
    private RecyclerViewAdapter mRecyclerAdapter;

    @Override
    public void initEnd() {
        super.initEnd();
        getLikeList();
    }


    /**
     * Runs once from initEnd and appends whatever parses; on a parse failure the strip stays as it
     * was and the error is only logged.
     */
    private void getLikeList() {
        showProgressDialog("请稍等...");
        HttpService.getLikeList(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                try {
                    TypeToken<List<LikeBean>> type = new TypeToken<List<LikeBean>>() {
                    };
                    // The response is read as a JSON array of LikeBean.
                    List<LikeBean> list = new Gson().fromJson(response, type.getType());
                    mLikeData.addAll(list);
                    mRecyclerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse 解析出错");
                }
            }
        }, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.no_goods_but:
                // 全部商品
                skipAllWindow("全部商品");
                break;
        }
    }

    /**
     * Page number sent to the server, starting at 1. A pull-up increments it before the request,
     * and it is decremented back when that page is empty or fails.
     */
    private int mPager = 1;
    private List<ShareBean> mContentData = new ArrayList<>();
    private ContentAdapter mContentAdapter;
    /**
     * Only FirstLoad shows the progress dialog; FirstLoad and RefreshLoad replace the rows on
     * success, and MoreLoad appends them.
     */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;

    /**
     * Requests page mPager for the current uid; the callback reads mLoadDataType to decide between
     * replacing and appending, so callers set the page and the mode before calling.
     */
    private void getListInfo() {
        if (mLoadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        String uid = mLoginData.getUserInfo().getUid();
        HttpService.getMyShaiDanList(uid, mPager, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "onResponse " + response);
                // Called before any parsing, so the pull indicator is reset on every path,
                // including the short-response return and a parse error.
                refreshComplete();
                try {
                    // 过短的响应视为无数据; a page that brought none is asked for again on the
                    // next pull-up, as is one that fails to parse.
                    if (response.length() < 15) {
                        if (mLoadDataType == LoadDataType.MoreLoad) {
                            mPager--;
                        }
                        toast("暂无数据");
                        return;
                    }
                    // The list is cleared only after the length check, so a refresh that brings
                    // nothing keeps the old rows on screen.
                    if (mLoadDataType == LoadDataType.FirstLoad ||
                            mLoadDataType == LoadDataType.RefreshLoad) {
                        mContentData.clear();
                    }
                    TypeToken<List<ShareBean>> type = new TypeToken<List<ShareBean>>() {
                    };
                    List<ShareBean> list = new Gson().fromJson(response, type.getType());
                    mContentData.addAll(list);
                    mContentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Notifying here keeps the list in step when a clear already ran before the
                    // parse failed; in that case the list now shows as empty.
                    mContentAdapter.notifyDataSetChanged();
                    if (mLoadDataType == LoadDataType.MoreLoad) {
                        mPager--;
                    }
                    Log.e(TAG, "onResponse 解析出错");
                }
                // The short-response return skips this line, but refreshComplete has already
                // dismissed the dialog by then.
                dismissProgress();
            }
        }, UserSingleActivity.this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down goes back to page 1 in RefreshLoad mode, so a successful reply clears the
        // list before adding rows.
        mPager = 1;
        mLoadDataType = LoadDataType.RefreshLoad;
        getListInfo();
    }

    @Override  // 加载更多
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: after page 1 has loaded, a pull-up asks for page 2; if page 2 is empty or
        // fails, mPager returns to 1 and the next pull-up asks for page 2 again.
        mPager++;
        mLoadDataType = LoadDataType.MoreLoad;
        getListInfo();
    }

    /**
     * Dismisses the dialog, then ends the pull indicator 100 ms later through mHandler.
     */
    private void refreshComplete() {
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
        // Failed requests must also reset the pull indicator, or it stays in its refreshing state.
        // A failed page is asked for again on the next pull-up.
        if (mLoadDataType == LoadDataType.MoreLoad && mPullToRefreshListView.isRefreshing()) {
            mPager--;
        }
        refreshComplete();
    }

    /**
     * Binds one ShareBean per row. The avatar, the title and the share area each carry that row's
     * bean as a tag, and onClick uses the tag together with the view id.
     */
    private class ContentAdapter extends CommonAdapter implements View.OnClickListener {
        /**
         * Three fixed photo slots; any photo names past the third are not shown.
         */
        private int[] shareImgs = new int[]{R.id.share_image1, R.id.share_image2, R.id.share_image3};

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareBean bean = (ShareBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, UserSingleActivity.this, R.layout.view_share_list_item);
            ImageView pic = holder.getView(R.id.share_icon);
            // Built from sCommonUrl, then "statics/uploads/", then the file name; the photo slots
            // below use the same prefix.
            String url = String.format("%s%s%s", sCommonUrl, "statics/uploads/", bean.getImg());
            PicassoUtils.loadImageView(UserSingleActivity.this, url, pic);
            ((TextView) holder.getView(R.id.share_user)).setText(bean.getUsername());
            ((TextView) holder.getView(R.id.share_title)).setText(bean.getTitle());
            ((TextView) holder.getView(R.id.share_sub_title)).setText(bean.getSd_content());
            ((TextView) holder.getView(R.id.share_time)).setText(mDateFormat2.format(Long.valueOf(bean.getSd_time()) * 1000));
            ((TextView) holder.getView(R.id.share_discuss_cnt)).setText(bean.getSd_ping());

            String sd_photolist = bean.getSd_photolist();
            if (StringUtils.isNotEmpty(sd_photolist)) {
                // The names are semicolon-separated. For example, "a.jpg;b.jpg" fills slots 1 and
                // 2 and hides slot 3. With no names, all three are hidden.
                String[] split = sd_photolist.split(";");
                // 加载图片
                for (int i = 0; i < shareImgs.length; i++) {
                    ImageView sharePic = holder.getView(shareImgs[i]);
                    // A slot with no matching name is hidden rather than left showing a recycled
                    // row's picture.
                    if (split.length <= i) {
                        sharePic.setVisibility(View.GONE);
                    } else {
                        sharePic.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loaderDefaultPic(String.format("%s%s%s", sCommonUrl, "statics/uploads/", split[i]), sharePic);
                    }
                }
            } else {
                for (int shareImg : shareImgs) {
                    holder.getView(shareImg).setVisibility(View.GONE);
                }
            }
            // Tags are set again on every bind because recycled views would otherwise keep a
            // previous row's bean.
            pic.setTag(bean);
            pic.setOnClickListener(this);
            holder.getView(R.id.share_title).setTag(bean);
            holder.getView(R.id.share_title).setOnClickListener(this);
            holder.getView(R.id.share_area_info).setTag(bean);
            holder.getView(R.id.share_area_info).setOnClickListener(this);
            return holder.getConverView();
        }

        @Override
        public void onClick(View v) {
            // This is the bean tagged in getView for the row that was tapped.
            ShareBean bean = (ShareBean) v.getTag();
            switch (v.getId()) {
                case R.id.share_icon:
                    // 进入个人参与详情界面
                    Intent personIntent = new Intent(UserSingleActivity.this, UserParticipateActivity.class);
                    // Long.valueOf throws NumberFormatException when the uid is not a plain
                    // number; the same applies to the ids below.
                    personIntent.putExtra(BUNDLE_KEY_PERSON_ID, Long.valueOf(bean.getUid()));
                    personIntent.putExtra(BUNDLE_KEY_PERSON_ICON_URL, bean.getImg());
                    personIntent.putExtra(BUNDLE_KEY_PERSON_NAME, bean.getUsername());
                    startWindow(personIntent);
                    break;
                case R.id.share_title:
                    Intent intent = new Intent(UserSingleActivity.this, ProductDetailActivity.class);
                    intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getId()));
                    startWindow(intent);
                    break;
                case R.id.share_area_info:
                    // 晒单详情
                    Intent shareDetailIntent = new Intent(UserSingleActivity.this, ShareDetailActivity.class);
                    shareDetailIntent.putExtra(BUNDLE_KEY_ShareDetail_ID, Long.valueOf(bean.getSd_id()));
                    startWindow(shareDetailIntent);
                    break;
            }
        }

        /**
         * The activity passes mContentData here, and getListInfo clears and appends to that same
         * list.
         */
        public ContentAdapter(List data) {
            super(data);
        }
    }
}
