/*
 * Cart screen over the rows ActiveUtils stores. restPagerData reloads the rows from storage,
 * redraws the list and recomputes the count and the total. Every click changes storage first and
 * then calls restPagerData, so the screen follows the stored cart. pay submits all rows as one
 * balance payment. On success it records limited products, stores the new balance and empties the
 * cart.
 */
package hgqq.main.weituo.com.huangouquanqiu.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.CartPayBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.FragmentUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车: 数量加减, 删除, 清空, 用余额结算
 */
public class CartFragment extends FragmentUtils implements View.OnClickListener {
    private List<TabIndexChildBean> mContentData = new ArrayList<>();
    private ContentAdapter mContentAdapter;
    private ActivityUtils mActivity;
    private ActiveUtils mUtils;

    @Override
    public int getContentView() {
        return R.layout.fragment_cart;
    }

    @Override
    public void initBegin() {
        // mUtils is created here, and restPagerData uses it from initEnd on.
        mActivity = (ActivityUtils) getActivity();
        mUtils = new ActiveUtils(mActivity);
    }

    @Override
    public void initView() {
        ListView listView = (ListView) getView(R.id.cart_list);
        mContentAdapter = new ContentAdapter(mContentData);
        listView.setAdapter(mContentAdapter);
        // The empty view shows whenever the cart has no rows.
        listView.setEmptyView(getView(R.id.cart_empty));
    }

    @Override
    public void initListener() {
        getView(R.id.cart_clear).setOnClickListener(this);
        getView(R.id.cart_pay).setOnClickListener(this);
    }

    @Override
    public void initEnd() {
        restPagerData();
    }

    @Override
    public void restPagerData() {
        // The list is rebuilt from storage instead of being patched, so what is shown always
        // matches the stored cart.
        mContentData.clear();
        mContentData.addAll(mUtils.select());
        mContentAdapter.notifyDataSetChanged();
        double total = 0;
        for (TabIndexChildBean bean : mContentData) {
            // The total is the sum of quantity times unit price. For example, 3 × "1" plus 2 ×
            // "10" gives 23.00. The count in the label is mContentData.size(), which counts
            // products, not units.
            total += bean.getSum() * Double.valueOf(bean.getYunjiage());
        }
        getViewTv(R.id.cart_total).setText(String.format("共%d件商品, 合计:%.2f元", mContentData.size(), total));
    }

    @Override
    public void onClick(View v) {
        // The clear and pay buttons carry no tag, so bean is null for them. Only the row-button
        // cases read it.
        TabIndexChildBean bean = (TabIndexChildBean) v.getTag();
        switch (v.getId()) {
            case R.id.cart_item_plus:
                mUtils.updateNumber(bean, bean.getSum() + 1);
                break;
            case R.id.cart_item_minus:
                // The minus button stops at 1. Removing a row takes the delete button.
                if (bean.getSum() > 1) {
                    mUtils.updateNumber(bean, bean.getSum() - 1);
                }
                break;
            case R.id.cart_item_delete:
                mUtils.delete(bean.getIds());
                break;
            case R.id.cart_clear:
                mUtils.delete();
                break;
            case R.id.cart_pay:
                pay();
                break;
        }
        // Every click redraws, pay included. A successful payment reply redraws again later when
        // it arrives.
        restPagerData();
    }

    /**
     * 结算: goods 为 "商品ID:人次,..." , 从余额支付
     */
    private void pay() {
        // Without a logged-in user, the login flow of MainActivity starts instead, so this screen
        // must be hosted by MainActivity.
        final LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData == null) {
            ((MainActivity) mActivity).isLogin();
            return;
        }
        if (mContentData.isEmpty()) {
            toast("购物车还是空的");
            return;
        }
        // This snapshot of the rows is taken at submit time. The limited-purchase record then
        // lists exactly what was paid, even if the cart changes before the reply.
        final List<TabIndexChildBean> goods = new ArrayList<>(mContentData);
        StringBuilder sb = new StringBuilder();
        for (TabIndexChildBean bean : goods) {
            // The goods string is built here. For example, id 12 with quantity 2 and id 30 with
            // quantity 1 give "12:2,30:1". The empty builder lets the first item go in without a
            // leading comma.
            sb.append(sb.length() == 0 ? "" : ",").append(bean.getIds()).append(":").append(bean.getSum());
        }
        // The progress dialog is dismissed when the reply arrives. Failures go to this fragment's
        // error listener.
        mActivity.showProgressDialog("请稍等...");
        HttpService.sendPaySubmit(loginData.getUserInfo().getUid(), sb.toString(), true, "", false, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                CartPayBean bean = new Gson().fromJson(response, CartPayBean.class);
                toast(bean.getMsg());
                // State 0 is success. Any other state only shows the server message and keeps the
                // cart as it is.
                if (bean.getState() == 0) {
                    // 限购商品每人限购一次, 记下 "商品ID,1"
                    List<String> purchase = SharedPreferencesUtils.getStringArray(Purchase_SHARED_DATA);
                    for (TabIndexChildBean item : goods) {
                        // Each paid product with pos "1" is appended to the stored purchase list
                        // as "id,1".
                        if ("1".equals(item.getPos())) {
                            purchase.add(item.getIds() + ",1");
                        }
                    }
                    SharedPreferencesUtils.setStringArray(Purchase_SHARED_DATA, purchase);
                    // The balance from the reply is written back to the stored user so other
                    // screens show the new amount.
                    loginData.getUserInfo().setMoney(bean.getMoney());
                    SharedPreferencesUtils.setCurrentUserInfo(loginData);
                    // Calling delete with no arguments removes every cart row, the same action as
                    // the clear button.
                    mUtils.delete();
                    restPagerData();
                }
            }
        }, this);
    }

    /**
     * The row buttons are handled by CartFragment.onClick through the tag set below.
     */
    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TabIndexChildBean bean = (TabIndexChildBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, getContext(), R.layout.view_cart_item);
            ((TextView) holder.getView(R.id.cart_item_title)).setText(String.format("(第%s期)%s", bean.getQishu(), bean.getTitle().replace("&nbsp;", "")));
            ((TextView) holder.getView(R.id.cart_item_value)).setText(String.format("每人次%s元 剩余%s人次", bean.getYunjiage(), bean.getShenyurenshu()));
            ((TextView) holder.getView(R.id.cart_item_number)).setText(String.valueOf(bean.getSum()));
            // The tags are set again on every bind because rows are reused for other products.
            for (int id : new int[]{R.id.cart_item_minus, R.id.cart_item_plus, R.id.cart_item_delete}) {
                holder.getView(id).setTag(bean);
                holder.getView(id).setOnClickListener(CartFragment.this);
            }
            return holder.getConverView();
        }
    }
}
