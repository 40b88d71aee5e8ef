/*
 * Searches goods by keyword page by page and keeps a most-recent-first history of keywords in
 * preferences under SEARCH_RECORD_LIST. A search starts from the button or from a tap on a history
 * entry. search stores the keyword in mKeyword, updates the history, hides the history view and
 * starts a pull-down refresh, which makes the base class call loadData. loadData uses mKeyword,
 * parses the reply with AllFragment.parse and shows the results with AllFragment.GoodsAdapter.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.fragment.AllFragment;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: 关键字搜索商品 (分页), 搜索记录保存在 SEARCH_RECORD_LIST
 */
public class SearchActivity extends RefreshActivityUtils implements AdapterView.OnItemClickListener {
    private List<TabIndexChildBean> mContentData = new ArrayList<>();
    /**
     * History shown in the list; it is read once in initView.
     */
    private List<String> mRecords;
    /**
     * Current search term; it stays null until the first search, which keeps loadData from sending
     * anything.
     */
    private String mKeyword;

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("搜索");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        mRecords = SharedPreferencesUtils.getStringArray(SEARCH_RECORD_LIST);
        ListView records = (ListView) getView(R.id.search_record_list);
        records.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRecords));
        records.setOnItemClickListener(this);
        initRefresh(new AllFragment.GoodsAdapter(this, mContentData));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.search_btn:
                search(getViewEt(R.id.search_et).getText().toString().trim());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes into mRecords, the same list the history adapter shows.
        String keyword = mRecords.get(position);
        getViewEt(R.id.search_et).setText(keyword);
        search(keyword);
    }

    private void search(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            toast("请输入搜索关键字");
            return;
        }
        mKeyword = keyword;
        // Moves the keyword to the front and drops an older duplicate: history ["a","b"] searched
        // with "b" becomes ["b","a"].
        List<String> records = SharedPreferencesUtils.getStringArray(SEARCH_RECORD_LIST);
        records.remove(keyword);
        records.add(0, keyword);
        SharedPreferencesUtils.setStringArray(SEARCH_RECORD_LIST, records);
        getView(R.id.search_record).setVisibility(View.GONE);
        showProgressDialog("请稍等...");
        // Starts the load through the same path as a pull-down refresh instead of calling loadData
        // directly.
        onPullDownToRefresh(null);
    }

    @Override
    public void loadData(int pageNo, int pageRows, final LoadDataType dataType) {
        // 还没有搜索时不加载
        if (mKeyword == null) return;
        HttpService.searchList(mKeyword, pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshComplete();
                // Any load other than MoreLoad clears the previous keyword's results before adding
                // the new ones.
                if (dataType != LoadDataType.MoreLoad) {
                    mContentData.clear();
                }
                mContentData.addAll(AllFragment.parse(response));
                refreshNotifyDataSetChanged();
                // The toast fires only when the merged list is empty.
                if (mContentData.isEmpty()) {
                    toast("没有找到相关商品");
                }
            }
        }, this);
    }
}
