/*
 * Collects a withdrawal request from four text fields (amount, name, bank, account), checks that
 * all are filled and that a user is stored as logged in, then sends it with that user's uid
 * through HttpService.getwithdrawCash. The reply is parsed as a RechargeBean; its message is
 * toasted, and a state of 0 closes the screen with windowRightOut.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.wt.framework.utils.SharedPreferencesUtils;
import com.wt.framework.utils.StringUtils;

import hgqq.main.weituo.com.huangouquanqiu.R;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.RechargeBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActivityUtils;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

/**
 * 申请提现
 */
public class ApplyCashActivity extends ActivityUtils {

    @Override
    public int getContentView() {
        return R.layout.activity_apply_cash;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("申请提现");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.cash_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_btn:
                applyCash();
                break;
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
        }
    }

    /**
     * Returns the trimmed text of the EditText with the given id, so input made only of spaces
     * counts as empty in applyCash.
     */
    private String text(int id) {
        return getViewEt(id).getText().toString().trim();
    }

    /**
     * 提交提现申请; 成功后回到提现管理
     */
    private void applyCash() {
        String money = text(R.id.cash_et_money), name = text(R.id.cash_et_name);
        String bank = text(R.id.cash_et_bank), account = text(R.id.cash_et_account);
        // All four fields are required; one blank field stops here with a toast and no request is
        // sent.
        if (StringUtils.isEmpty(money) || StringUtils.isEmpty(name) || StringUtils.isEmpty(bank) || StringUtils.isEmpty(account)) {
            toast("请填写完整的提现信息");
            return;
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData == null || loginData.getUserInfo() == null) {
            toast("请先登录");
            return;
        }
        showProgressDialog("请稍等...");
        HttpService.getwithdrawCash(loginData.getUserInfo().getUid(), money, name, bank, account, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                RechargeBean bean = new Gson().fromJson(response, RechargeBean.class);
                toast(bean.getMsg());
                // Any non-zero state keeps the form open so the user can correct it and submit
                // again; the toast above has already shown the server's message.
                if (bean.getState() == 0) {
                    windowRightOut();
                }
            }
        }, this);
    }
}
