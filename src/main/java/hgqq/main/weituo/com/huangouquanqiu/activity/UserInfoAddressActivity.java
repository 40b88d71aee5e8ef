/*
 * Manages the stored user's delivery addresses: listing, adding or editing through a dialog,
 * deleting, and marking one as default. getAddressList loads the server list into mData, which the
 * adapter draws. Add, update, delete and set-default all share mChangeListener, which shows the
 * server's message and reloads the list. In selection mode a tapped address is returned to the
 * caller instead of being edited.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wt.framework.adapter.CommonAdapter;
import com.wt.framework.adapter.ViewHolder;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.AddressBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.UserResultBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址: 列表、新增/编辑(对话框)、删除、设为默认。
 * 带 BUNDLE_KEY_SELECTE_ADDRESS 打开时(中奖记录), 点选的地址返回给调用者。
 */
public class UserInfoAddressActivity extends ActivityUtils implements AdapterView.OnItemClickListener {
    /** 表单字段, 以接口参数名为 tag */
    private static final String[] FIELDS = {"shouhuoren", "mobile", "sheng", "shi", "xian", "jiedao", "youbian", "zhifubao", "zhifubaoname", "qq"};
    /**
     * HINTS matches FIELDS index by index. showForm and its save handler find fields by position
     * (0 receiver, 1 mobile, 2 province, 3 city, 4 county, 5 street, 6 postcode, 7 to 9 optional),
     * so reordering breaks both validation and the request arguments.
     */
    private static final String[] HINTS = {"收货人", "手机号", "省", "市", "县/区", "详细地址", "邮编", "支付宝帐号(选填)", "支付宝姓名(选填)", "QQ(选填)"};
    /**
     * The stored user's uid, read once in initBegin and sent with every address request.
     */
    private String mUid;
    /**
     * The list is only cleared and refilled, never replaced, because the adapter's getView reads
     * this same field.
     */
    private List<AddressBean> mData = new ArrayList<>();
    private AddressAdapter mAdapter = new AddressAdapter(mData);
    /**
     * Shared by all four change requests. It shows the message and reloads the list whatever the
     * state, so the screen always reflects the server.
     */
    private Response.Listener<String> mChangeListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            dismissProgress();
            toast(new Gson().fromJson(s, UserResultBean.class).getMsg());
            getAddressList();
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_user_info_address;
    }

    @Override
    public void initBegin() {
        // Assumes a stored user with user info; there is no null check here.
        mUid = ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUid();
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("收货地址");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
        ListView listView = (ListView) getView(R.id.address_list);
        listView.setAdapter(mAdapter);
        // The empty view is shown while the adapter has no rows, including before the first load
        // finishes.
        listView.setEmptyView(getView(R.id.address_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initViewData() {
        getAddressList();
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.address_btn_add).setOnClickListener(this);
    }

    /**
     * Loads without a progress dialog, and Gson reads the reply as a JSON array of AddressBean.
     */
    private void getAddressList() {
        HttpService.getAddressList(mUid, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                List<AddressBean> list = new Gson().fromJson(s, new TypeToken<List<AddressBean>>() {
                }.getType());
                mData.clear();
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
            case R.id.address_btn_add:
                showForm(null);
                break;
            case R.id.address_default:
                showProgressDialog("请稍等...");
                // The tag is the row's AddressBean, set by AddressAdapter.getView.
                HttpService.setDefaultAddress(mUid, ((AddressBean) v.getTag()).getId(), mChangeListener, this);
                break;
            case R.id.address_delete:
                showProgressDialog("请稍等...");
                HttpService.DeleteAddress(mUid, ((AddressBean) v.getTag()).getId(), mChangeListener, this);
                break;
        }
    }

    /** 选择模式返回所点地址, 否则编辑 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean bean = mData.get(position);
        // putExtras copies the caller's own extras into the result, then adds the chosen bean
        // under the same key that turned selection mode on.
        if (getIntent().getBooleanExtra(BUNDLE_KEY_SELECTE_ADDRESS, false)) {
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra(BUNDLE_KEY_SELECTE_ADDRESS, bean));
            finish();
        } else {
            showForm(bean);
        }
    }

    /** 新增(bean 为 null)或编辑地址的对话框; 填写不全时对话框不关闭 */
    private void showForm(final AddressBean bean) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText[] ets = new EditText[FIELDS.length];
        // For a new address every value is null, which EditText shows as empty. For an edit, the
        // getter order must match FIELDS.
        String[] values = bean == null ? new String[FIELDS.length] : new String[]{bean.getShouhuoren(), bean.getMobile(), bean.getSheng(),
                bean.getShi(), bean.getXian(), bean.getJiedao(), bean.getYoubian(), bean.getZhifubao(), bean.getZhifubaoname(), bean.getQq()};
        for (int i = 0; i < FIELDS.length; i++) {
            ets[i] = new EditText(this);
            ets[i].setTag(FIELDS[i]);
            ets[i].setHint(HINTS[i]);
            ets[i].setText(values[i]);
            form.addView(ets[i]);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        // The positive button gets no listener here and is wired after show(), because getButton
        // is null before then and a builder listener would close the dialog even when the input is
        // incomplete.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(bean == null ? "新增地址" : "编辑地址").setView(scrollView)
                .setPositiveButton("保存", null).setNegativeButton("取消", null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] f = new String[FIELDS.length];
                for (int i = 0; i < FIELDS.length; i++) {
                    f[i] = ets[i].getText().toString().trim();
                }
                // Required are the receiver, a mobile of exactly 11 characters, province, city and
                // street; county, postcode, Alipay fields and QQ may be blank. A 10-character
                // mobile keeps the dialog open.
                if (f[0].isEmpty() || f[1].length() != 11 || f[2].isEmpty() || f[3].isEmpty() || f[5].isEmpty()) {
                    toast("请填写收货人、11位手机号、省市和详细地址");
                    return;
                }
                // The dialog closes only after validation passes, and the request starts only
                // after that.
                dialog.dismiss();
                showProgressDialog("请稍等...");
                if (bean == null) {
                    // The add and update calls take the same values in different orders: add sends
                    // the mobile last, update sends it before the Alipay fields.
                    HttpService.addUserAddress(mUid, f[2], f[3], f[4], f[5], f[6], f[0], f[7], f[8], f[9], f[1], mChangeListener, UserInfoAddressActivity.this);
                } else {
                    HttpService.UpdateAddress(mUid, bean.getId(), f[2], f[3], f[4], f[5], f[6], f[0], f[1], f[7], f[8], f[9], mChangeListener, UserInfoAddressActivity.this);
                }
            }
        });
    }

    /**
     * The constructor passes the list to CommonAdapter, but getView reads the outer mData
     * directly.
     */
    private class AddressAdapter extends CommonAdapter {

        public AddressAdapter(List data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.get may hand back a recycled row, so every text, tag and listener below
            // is set again on each bind.
            AddressBean bean = (AddressBean) mData.get(position);
            ViewHolder holder = ViewHolder.get(convertView, UserInfoAddressActivity.this, R.layout.view_address_list_item);
            ((TextView) holder.getView(R.id.address_name)).setText(String.format("%s  %s", bean.getShouhuoren(), bean.getMobile()));
            ((TextView) holder.getView(R.id.address_detail)).setText(String.format("%s%s%s%s", bean.getSheng(), bean.getShi(), bean.getXian(), bean.getJiedao()));
            TextView tvDefault = holder.getView(R.id.address_default);
            // Only "Y" counts as default. The default row's label gets a null listener, so
            // set-default can only be fired for the other rows.
            boolean isDefault = "Y".equals(bean.getIsDefault());
            tvDefault.setText(isDefault ? "[默认地址]" : "设为默认");
            tvDefault.setOnClickListener(isDefault ? null : UserInfoAddressActivity.this);
            tvDefault.setTag(bean);
            holder.getView(R.id.address_delete).setTag(bean);
            holder.getView(R.id.address_delete).setOnClickListener(UserInfoAddressActivity.this);
            return holder.getConverView();
        }
    }
}
