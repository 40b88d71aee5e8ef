/*
 * Base activity for screens whose pull-to-refresh list is filled page by page from the network. A
 * subclass calls initRefresh with its adapter and implements loadData. initEnd requests page 1, a
 * pull-down resets to page 1, and a pull-up moves to the next page unless the last page came back
 * short. mPageNo and mLoadDataType are shared state that tell loadData which kind of load is
 * running. As a Volley error listener, the class undoes the page step of a failed pull-up and
 * closes the refresh indicator through refreshComplete.
 */
package hgqq.main.weituo.com.huangouquanqiu.utils;

import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.utils.LoadDataType;

import hgqq.main.weituo.com.huangouquanqiu.R;

public abstract class RefreshActivityUtils extends ActivityUtils implements PullToRefreshBase.OnRefreshListener2,
        Response.ErrorListener {

    private PullToRefreshListView mPullToRefreshListView;
    private CommonAdapter mContentAdapter;
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    private int mPageNo = 1;
    private int mPageRows = 10;//每页10条
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public void initEnd() {
        // The first load uses the initial field values: page 1, 10 rows and FirstLoad.
        loadData(mPageNo, mPageRows, mLoadDataType);
    }

    public void initRefresh(CommonAdapter adapter) {
        mContentAdapter = adapter;
        // The layout must contain a PullToRefreshListView with id pull_refresh_list; any other
        // view type makes the cast throw.
        mPullToRefreshListView = (PullToRefreshListView) getView(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setAdapter(adapter);
    }

    public void refreshNotifyDataSetChanged() {
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mLoadDataType = LoadDataType.RefreshLoad;
        mPageNo = 1;
        loadData(mPageNo, mPageRows, mLoadDataType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mLoadDataType = LoadDataType.MoreLoad;
        mPageNo++;
        // The page number is raised before the check. With 10 rows, a pull-up that makes mPageNo 3
        // compares the count with (3-1)*10 = 20. An adapter holding only 15 items means page 2 was
        // short, so no request is made.
        if (mContentAdapter.getCount() < (mPageNo - 1) * mPageRows) {
            refreshComplete();
            toast("数据全部加载完毕,没有更多数据.");
        } else {
            loadData(mPageNo, mPageRows, mLoadDataType);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A page that fails while the pull-up is still showing is asked for again on the next one.
        if (mLoadDataType == LoadDataType.MoreLoad && mPullToRefreshListView.isRefreshing()) {
            mPageNo--;
        }
        refreshComplete();
        toast("网络异常,请重试!");
    }

    public abstract void loadData(int pageNo, int pageRows, LoadDataType dataType);

    public void refreshComplete() {
        dismissProgress();
        // mHandler is created in onCreate, so this needs onCreate to have run first. The list's
        // refreshing state is closed 100 ms later on the thread that created the handler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 100);
    }
}
