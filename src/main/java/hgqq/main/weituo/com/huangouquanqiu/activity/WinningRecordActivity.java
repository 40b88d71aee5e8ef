/*
 * Lists the user's wins in a paged, refreshable list and lets a win without a delivery address get
 * one. loadData fetches getOrderList for the stored uid and fills mContentData, the same list the
 * ContentAdapter draws. Tapping a picture opens ProductDetailActivity. Tapping the confirm-address
 * row starts UserInfoAddressActivity for result with request code 1, carrying the row's shopid as
 * the winning id. onActivityResult sends the chosen address with ConfirmAddress, and on state 0 it
 * stores the address on matching rows and refreshes.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.LoadDataType;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.AddressBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.WinningRecordBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;
import hgqq.main.weituo.com.huangouquanqiu.utils.PicassoUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.RefreshActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录：未填收货地址的可选择地址确认
 */
public class WinningRecordActivity extends RefreshActivityUtils {
    /**
     * This same instance is handed to the adapter in initView, so loads change it in place with
     * clear and addAll; assigning a new list would leave the adapter drawing the old one.
     */
    private List<WinningRecordBean> mContentData = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_winning_record;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("中奖记录");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);

        initRefresh(new ContentAdapter(mContentData));
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.newPrizeActivity_listViewItem_image:
                // The tag is the shopid string set in getView, parsed with Long.valueOf; "123"
                // becomes 123L, and non-numeric text throws NumberFormatException.
                startWindow(new Intent(this, ProductDetailActivity.class).putExtra(BUNDLE_KEY_SHOPPING_ID, Long.valueOf((String) v.getTag())));
                break;
            case R.id.newPrizeActivity_listViewItem_topAddress:
                // 选择收货地址，结果回到onActivityResult
                startActivityForResult(new Intent(this, UserInfoAddressActivity.class).putExtra(BUNDLE_KEY_SELECTE_ADDRESS, true)
                        .putExtra(BUNDLE_KEY_SELECTE_WINNING_ID, (String) v.getTag()), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick for request code 1 goes on; a cancelled pick or any other request
        // returns before data is touched.
        if (requestCode != 1 || resultCode != RESULT_OK) return;

        // The winning id comes back on the result Intent, so the picker has to return the extra it
        // was given.
        final String winId = data.getStringExtra(BUNDLE_KEY_SELECTE_WINNING_ID);
        final AddressBean address = (AddressBean) data.getSerializableExtra(BUNDLE_KEY_SELECTE_ADDRESS);
        // A fresh bean carrying only the chosen address is what ConfirmAddress sends for this win.
        WinningRecordBean confirm = new WinningRecordBean();
        confirm.setAddress(address);
        showProgressDialog("请稍等...");
        HttpService.ConfirmAddress(winId, confirm, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                try {
                    JSONObject object = new JSONObject(response);
                    toast(object.optString("msg"));
                    if (object.optInt("state") == 0) {
                        // Every row whose shopid equals winId gets the address, then the list
                        // redraws so that row switches from the prompt to the address block.
                        for (WinningRecordBean bean : mContentData) {
                            if (bean.getShopid().equals(winId)) bean.setAddress(address);
                        }
                        refreshNotifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is routed to the same onErrorResponse path that a
                    // failed request would use.
                    onErrorResponse(null);
                }
            }
        }, this);
    }

    @Override
    public void loadData(int pageNo, int pageRows, final LoadDataType loadDataType) {
        // Only the first load shows a dialog; refresh and load-more rely on the list's own
        // indicator, which refreshComplete stops.
        if (loadDataType == LoadDataType.FirstLoad) {
            showProgressDialog("请稍等...");
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        // Without a stored user and userInfo no request is made.
        if (loginData == null || loginData.getUserInfo() == null) return;

        HttpService.getOrderList(loginData.getUserInfo().getUid(), pageNo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The refresh indicator is stopped before parsing, so it also stops when parsing
                // fails.
                refreshComplete();
                try {
                    List<WinningRecordBean> list = new Gson().fromJson(response, new TypeToken<List<WinningRecordBean>>() {
                    }.getType());
                    // A first load or refresh replaces the rows, while MoreLoad appends. For
                    // example, page 2 adds its rows after those of page 1.
                    if (loadDataType != LoadDataType.MoreLoad) {
                        mContentData.clear();
                    }
                    mContentData.addAll(list);
                    refreshNotifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception, such as a Gson parse error or a null list from an empty
                    // reply, falls back to the error path.
                    onErrorResponse(null);
                }
            }
        }, this);
    }

    private class ContentAdapter extends CommonAdapter {
        public ContentAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One row is built per won item; the views come from a ViewHolder that may be recycled
            // from an earlier row.
            WinningRecordBean bean = (WinningRecordBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, WinningRecordActivity.this, R.layout.view_prize_new_list_item);
            ImageView pic = holder.getView(R.id.newPrizeActivity_listViewItem_image);
            // The thumb path from the server is appended to a fixed uploads URL before loading.
            PicassoUtils.loadImageView(WinningRecordActivity.this, "http://www.shop.example/statics/uploads/" + bean.getThumb(), pic);
            ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_name)).setText(bean.getShopname());
            ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_allCnt)).setText(String.format("总需：%s人次", bean.getZongrenshu()));
            ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_number)).setText(String.format("幸运号码：%s", bean.getHuode()));
            ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_participateCnt)).setText(String.format("总共参与：%s人次", bean.getGonumber()));
            // 去掉揭晓时间中的点号后按毫秒格式化
            ((TextView) holder.getView(R.id.newPrizeActivity_listViewItem_time)).setText(String.format("揭晓时间：%s",
                    mDateFormat.format(Long.valueOf(bean.getTime().replace(".", "")))));

            // 收货地址：未确认时显示"请确认收货地址"，点击去选择
            boolean noAddress = StringUtils.isEmpty(bean.getShouhuoren());
            // Both blocks get their visibility on every bind, because a recycled row would
            // otherwise keep the previous item's state. An empty shouhuoren shows the confirm
            // prompt and hides the address block.
            holder.getView(R.id.newPrizeActivity_listViewItem_topAddress).setVisibility(noAddress ? View.VISIBLE : View.GONE);
            holder.getView(R.id.ll_prize_new_2).setVisibility(noAddress ? View.GONE : View.VISIBLE);
            ((TextView) holder.getView(R.id.prize_address_user)).setText(String.format("收货人：%s  %s", bean.getShouhuoren(), bean.getMobile()));
            ((TextView) holder.getView(R.id.prize_address)).setText(String.format("收货地址：%s%s%s%s",
                    bean.getSheng(), bean.getShi(), bean.getXian(), bean.getJiedao()));

            // Tags are refreshed on each bind so that onClick reads the shopid of the row
            // currently shown, not of the row the view was first made for.
            pic.setTag(bean.getShopid());
            pic.setOnClickListener(WinningRecordActivity.this);
            holder.getView(R.id.newPrizeActivity_listViewItem_topAddress).setTag(bean.getShopid());
            holder.getView(R.id.newPrizeActivity_listViewItem_topAddress).setOnClickListener(WinningRecordActivity.this);
            return holder.getConverView();
        }
    }
}
