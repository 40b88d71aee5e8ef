/*
 * Takes a top-up amount, checks that a user is stored, and asks the server for an order through
 * rechargeWeiXin when the recharge_rb_weixin radio button is checked, otherwise through
 * rechargeAlin. Both requests share one listener: state 0 hands the returned code and amount to
 * startPay, and any other state toasts the message. onPayResult receives the payment outcome and
 * writes the result both on screen and in a toast.
 */
package hgqq.main.weituo.com.huangouquanqiu.activity;

import android.view.View;
import android.widget.RadioButton;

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
 * 充值
 */
public class RechargeActivity extends ActivityUtils {

    @Override
    public int getContentView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        getView(R.id.actionbar_btn_left).setBackgroundResource(R.drawable.actionbar_btn_left);
        getView(R.id.actionbar_btn_left).setVisibility(View.VISIBLE);
        getViewTv(R.id.actionbar_tv_name).setText("充值");
        getView(R.id.actionbar_tv_name).setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        getView(R.id.actionbar_btn_left).setOnClickListener(this);
        getView(R.id.recharge_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_btn:
                recharge();
                break;
            case R.id.actionbar_btn_left:
                windowRightOut();
                break;
        }
    }

    /**
     * 下单: 微信或支付宝, 订单交给支付
     */
    private void recharge() {
        // Only emptiness is checked; the trimmed text is sent as typed.
        String money = getViewEt(R.id.recharge_et_money).getText().toString().trim();
        if (StringUtils.isEmpty(money)) {
            toast("请输入充值金额");
            return;
        }
        LoginData loginData = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        if (loginData == null || loginData.getUserInfo() == null) {
            toast("请先登录");
            return;
        }
        showProgressDialog("请稍等...");
        // One listener serves both payment routes, so both replies are read with the RechargeBean
        // shape.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                RechargeBean bean = new Gson().fromJson(response, RechargeBean.class);
                // State 0 passes the order code and amount from the reply to startPay; other
                // states only show the server message.
                if (bean.getState() == 0) {
                    startPay(bean.getCode(), bean.getMoney());
                } else {
                    toast(bean.getMsg());
                }
            }
        };
        String uid = loginData.getUserInfo().getUid();
        // Any state other than the WeChat radio being checked uses rechargeAlin, so that is the
        // fallback choice.
        if (((RadioButton) getView(R.id.recharge_rb_weixin)).isChecked()) {
            HttpService.rechargeWeiXin(uid, money, listener, this);
        } else {
            HttpService.rechargeAlin(uid, money, listener, this);
        }
    }

    @Override
    public void onPayResult(boolean paid) {
        // paid=false covers any unfinished payment, with the same text on screen and in the toast.
        String result = paid ? "充值成功" : "支付未完成";
        getViewTv(R.id.recharge_tv_result).setText(result);
        toast(result);
    }
}
