/*
 * Two-pane goods screen. The category list loads once in initEnd, with a leading "全部商品" entry of
 * id 0, and then goods of the selected category are fetched ten per page. A category can be
 * selected by a tap or by a name from the home screen. Either way it sets mCateId, redraws the
 * category list to move the highlight, and refreshes from page 1. Pulling up asks for the next
 * page only when every page so far came back full. Replies for a category that is no longer
 * selected are dropped. parse turns list JSON into TabIndexChildBean rows, which GoodsAdapter can
 * put straight into the cart.
 */
package hgqq.main.weituo.com.huangouquanqiu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.CategoryBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChild;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部商品: 左边分类, 右边该分类的商品 (分页)
 */
public class AllFragment extends FragmentUtils implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    /**
     * After loading, index 0 is the "全部商品" entry. onItemClick uses list positions directly as
     * indexes into this list.
     */
    private List<CategoryBean> mCateData = new ArrayList<>();
    private List<TabIndexChildBean> mContentData = new ArrayList<>();
    private CateAdapter mCateAdapter;
    private GoodsAdapter mContentAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Set just before each request. The reply reads it to decide between replacing and appending.
     */
    private LoadDataType mLoadDataType = LoadDataType.FirstLoad;
    /**
     * Category name chosen on the home screen. A name that matches no category leaves the
     * selection at 0.
     */
    private String mChannel = "";
    /**
     * The selected category, where 0 means all goods. CateAdapter compares its text form with each
     * cateid to draw the highlight.
     */
    private long mCateId = 0;
    /**
     * One-based page of the latest request, with ten goods per page.
     */
    private int mPageIndex = 1;

    @Override
    public int getContentView() {
        return R.layout.fragment_all;
    }

    @Override
    public void initView() {
        // Both adapters wrap the same lists the callbacks clear and refill, so
        // notifyDataSetChanged is all a reply needs to call.
        mCateAdapter = new CateAdapter(mCateData);
        ListView cateList = (ListView) getView(R.id.all_cate_list);
        cateList.setAdapter(mCateAdapter);
        cateList.setOnItemClickListener(this);
        // The host activity must extend ActivityUtils, or this cast throws.
        mContentAdapter = new GoodsAdapter((ActivityUtils) getActivity(), mContentData);
        mPullToRefreshListView = (PullToRefreshListView) getView(R.id.all_goods_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setAdapter(mContentAdapter);
    }

    @Override
    public void initEnd() {
        // Passing this as the error listener routes failures to onErrorResponse below.
        HttpService.getCategory(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The list is cleared first so a repeated reply does not add duplicates. The
                // synthetic all-goods entry with id "0" is then added in front.
                mCateData.clear();
                mCateData.add(new CategoryBean("0", "全部商品"));
                // A TypeToken is needed because a plain List class loses its element type. The
                // server's categories follow the all-goods entry.
                mCateData.addAll(new Gson().<List<CategoryBean>>fromJson(response, new TypeToken<List<CategoryBean>>() {
                }.getType()));
                // A channel name may have arrived before the categories did. Re-running the match
                // here applies it and loads the goods.
                selectChannel();
            }
        }, this);
    }

    /**
     * 首页入口: 按名称选中分类, 全部商品或空串为全部 (cateid 0)
     */
    @Override
    public void updatePagerData(Intent data) {
        // If this runs before the categories arrive, the match finds nothing and all goods load.
        // The name is applied again once the categories come in.
        mChannel = data.getStringExtra(BROAD_KEY_ALL_Channel_Name);
        selectChannel();
    }

    /**
     * The scan does not stop at the first match, so if names repeat, the last matching category
     * wins. For example, a name matching a bean with cateid "5" selects 5, and no match selects 0.
     * A non-numeric cateid makes Long.valueOf throw.
     */
    private void selectChannel() {
        long cateid = 0;
        for (CategoryBean bean : mCateData) {
            if (bean.getName().equals(mChannel)) {
                cateid = Long.valueOf(bean.getCateid());
            }
        }
        selectCate(cateid);
    }

    /**
     * The id is set before notifyDataSetChanged so the redraw highlights the new category. The
     * refresh is called with null because onPullDownToRefresh does not use its argument.
     */
    private void selectCate(long cateid) {
        mCateId = cateid;
        mCateAdapter.notifyDataSetChanged();
        onPullDownToRefresh(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The category list has no header, so the click position equals the index into mCateData.
        selectCate(Long.valueOf(mCateData.get(position).getCateid()));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A refresh always restarts at page 1, and RefreshLoad makes the reply replace the list.
        mLoadDataType = LoadDataType.RefreshLoad;
        mPageIndex = 1;
        loadGoods();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mLoadDataType = LoadDataType.MoreLoad;
        // A short page means the end was reached. For example, at page 2 with 20 goods, page 3 is
        // requested; with 15 goods, the spinner stops and a toast says there is nothing more.
        if (mContentData.size() < mPageIndex * 10) {
            mPullToRefreshListView.onRefreshComplete();
            toast("数据全部加载完毕,没有更多数据.");
        } else {
            mPageIndex++;
            loadGoods();
        }
    }

    private void loadGoods() {
        // The category at request time is captured so the reply can tell whether the user has
        // switched since.
        final long cateid = mCateId;
        HttpService.getTypeList(cateid, 10, mPageIndex, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is stopped before the stale check, so a discarded reply still ends
                // the pull animation.
                mPullToRefreshListView.onRefreshComplete();
                // 已切换到其他分类时丢弃旧的回复
                if (cateid != mCateId) return;
                // FirstLoad and RefreshLoad replace the list; only MoreLoad appends.
                if (mLoadDataType != LoadDataType.MoreLoad) {
                    mContentData.clear();
                }
                mContentData.addAll(parse(response));
                mContentAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The base handler runs first, then the pull indicator is released so the list is not left
        // refreshing.
        super.onErrorResponse(error);
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * 商品列表 (glistajax, tag) 转为购物车的商品
     */
    public static List<TabIndexChildBean> parse(String response) {
        // The reply must be a JSON array of list items, and an empty array gives an empty list.
        // Each item's id becomes ids, and the other values are copied in constructor order.
        List<TabIndexChild> data = new Gson().fromJson(response, new TypeToken<List<TabIndexChild>>() {
        }.getType());
        List<TabIndexChildBean> list = new ArrayList<>();
        for (TabIndexChild c : data) {
            // The argument order must match the TabIndexChildBean constructor exactly, because
            // most parameters are Strings and a swap would not be caught.
            list.add(new TabIndexChildBean(c.getId(), c.getSid(), c.getTitle(), c.getMoney(), c.getZmoney(), c.getZhigou(), c.getYunjiage(), c.getZongrenshu(), c.getCanyurenshu(), c.getShenyurenshu(), c.getQishu(), c.getThumb(), c.getPos(), c.getRenqi(), c.getTime(), c.getQ_user(), c.getQ_user_code(), c.getQ_uid_a(), c.getQ_content(), c.getQ_counttime(), c.getQ_end_time(), c.getQ_showtime(), c.getNewpos(), c.getPosthumb(), c.getQuyu(), c.getPage(), c.getSum(), c.getPicarr(), c.getCateid()));
        }
        return list;
    }

    /**
     * This is an inner class so getView can read mCateId for the highlight.
     */
    private class CateAdapter extends CommonAdapter {
        public CateAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryBean bean = (CategoryBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, getContext(), android.R.layout.simple_list_item_1);
            TextView name = holder.getView(android.R.id.text1);
            name.setText(bean.getName());
            // mCateId is compared as text. With mCateId 0, "0" matches the all-goods entry. A
            // cateid written differently, such as "05", would never match.
            name.setTextColor(String.valueOf(mCateId).equals(bean.getCateid()) ? getResources().getColor(R.color.app_color) : Color.DKGRAY);
            return holder.getConverView();
        }
    }

    /**
     * 商品行 (view_goods_item): 点图片或标题打开详情, 加入清单放入购物车
     */
    public static class GoodsAdapter extends CommonAdapter implements View.OnClickListener {
        /**
         * Used as the context for rows and images, and to open the detail screen.
         */
        private ActivityUtils mActivity;
        /**
         * Cart storage. Its insert adds the tapped product to the cart.
         */
        private ActiveUtils mUtils;

        public GoodsAdapter(ActivityUtils activity, List data) {
            super(data);
            mActivity = activity;
            mUtils = new ActiveUtils(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TabIndexChildBean bean = (TabIndexChildBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, mActivity, R.layout.view_goods_item);
            ImageView category = holder.getView(R.id.index_category_iamge);
            // Only cateid "119" or "120" shows the corner icon; every other cateid hides it.
            // INVISIBLE keeps the icon's space in the layout. The next line picks one drawable for
            // "119" and the other for everything else.
            category.setVisibility("119".equals(bean.getCateid()) || "120".equals(bean.getCateid()) ? View.VISIBLE : View.INVISIBLE);
            category.setImageResource("119".equals(bean.getCateid()) ? R.drawable.ten_money : R.drawable.limit_image);
            ((TextView) holder.getView(R.id.home_class_goods_text1)).setText(String.format("(第%s期)%s", bean.getQishu(), bean.getTitle().replace("&nbsp;", "")));
            // Multiplying before the integer division keeps the percentage from collapsing to 0.
            // For example, 37 taken of 120 gives 3700/120 = 30. Both counts must parse as
            // integers, and the total must not be 0.
            int values = 100 * Integer.valueOf(bean.getCanyurenshu()) / Integer.valueOf(bean.getZongrenshu());
            ((TextView) holder.getView(R.id.home_class_goods_text2)).setText(String.format("开奖进度%d%%", values));
            ((ProgressBar) holder.getView(R.id.home_class_goods_progress)).setProgress(values);
            ((TextView) holder.getView(R.id.home_class_goods_text3)).setText(String.format("剩余 : %s", bean.getShenyurenshu()));
            ImageView pic = holder.getView(R.id.home_class_goods_image);
            // The image URL is the common server base plus the uploads folder plus the thumb path.
            PicassoUtils.loadImageView(mActivity.getApplicationContext(), sCommonUrl + "statics/uploads/" + bean.getThumb(), pic);
            // Rows are recycled, so the bean is stored again as the tag on all three clickable
            // views each time a row is bound. A click then always acts on the product currently
            // shown.
            for (int id : new int[]{R.id.home_class_goods_image, R.id.home_class_goods_text1, R.id.home_class_goods_addCart}) {
                holder.getView(id).setTag(bean);
                holder.getView(id).setOnClickListener(this);
            }
            return holder.getConverView();
        }

        @Override
        public void onClick(View v) {
            TabIndexChildBean bean = (TabIndexChildBean) v.getTag();
            // The add-to-cart button inserts the product. The picture and the title both open the
            // detail screen with the product id as a long.
            if (v.getId() == R.id.home_class_goods_addCart) {
                mUtils.insert(bean);
            } else {
                Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                intent.putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf(bean.getIds()));
                mActivity.startWindow(intent);
            }
        }
    }
}
