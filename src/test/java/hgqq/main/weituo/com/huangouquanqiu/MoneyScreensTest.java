/*
 * Covers recharge, recharge records and withdrawal, with the test account logged in. openRecharge
 * reaches the recharge screen through the discover screen, and waitToast blocks until a given text
 * is the latest toast. For withdrawal, openManager logs in and waits for the manager's
 * under-review amount to load. openApply taps through to the apply form, and fill enters its four
 * fields in order and submits. underReview parses the amount, so a submitted withdrawal is checked
 * by the difference it makes.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.wt.framework.pay.PayActivity;

import hgqq.main.weituo.com.huangouquanqiu.activity.ApplyCashActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.CashManagerActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.DiscoverActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.RechargeActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.RechargeRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Recharge, recharge records and the withdrawal form. */
public class MoneyScreensTest extends AppTestBase {

    static RechargeActivity openRecharge() {
        DiscoverActivity discover = Robolectric.setupActivity(DiscoverActivity.class);
        discover.findViewById(R.id.ll_recharge).performClick();
        // The intent the discover screen starts is reused, so the recharge screen gets whatever
        // extras it would get in the app.
        return Robolectric.buildActivity(RechargeActivity.class, shadowOf(discover).getNextStartedActivity()).setup().get();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rechargeOrderIsUnpaidUnlessATestPays() throws Exception {
        // The balance is read before paying; a later login reads it again so the two can be
        // compared.
        String balance = login("13800000001", "123456").getUserInfo().getMoney();
        RechargeActivity recharge = openRecharge();
        ((EditText) recharge.findViewById(R.id.recharge_et_money)).setText("50");
        recharge.findViewById(R.id.recharge_btn).performClick();
        // Without a forced pay result the payment is not completed, and the balance must then stay
        // the same.
        waitToast("支付未完成");
        assertTrue(texts(recharge).contains("支付未完成"));
        assertEquals(balance, login("13800000001", "123456").getUserInfo().getMoney());

        // Forces the next payments to succeed; the finally resets it so other tests see unpaid
        // orders again.
        PayActivity.setTestPayResult(true);
        try {
            recharge.findViewById(R.id.recharge_rb_alipay).performClick();
            recharge.findViewById(R.id.recharge_btn).performClick();
            waitToast("充值成功");
            assertTrue(texts(recharge).contains("充值成功"));
        } finally {
            PayActivity.setTestPayResult(false);
        }
    }

    @Test
    public void rechargeRefusesAnEmptyAmount() throws Exception {
        login("13800000001", "123456");
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // An empty amount is refused before anything is sent, so the result text stays empty.
        assertEquals("", ((TextView) recharge.findViewById(R.id.recharge_tv_result)).getText().toString());
    }

    @Test
    public void rechargeRecordsFromTheMeTab() throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_main_btn5).performClick();
        GridView grid = main.findViewById(R.id.gridview);
        // The first grid entry on the me tab is the recharge records entry; performItemClick needs
        // a row view, which the adapter draws here.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> PeriodRecordsTest.list(records).getCount() > 0);
        // The message argument prints all rows if the expected record is missing; a row reads
        // type, signed amount and time, one per line.
        assertTrue(PeriodRecordsTest.rows(records), PeriodRecordsTest.rows(records).contains("充值\n+500.00\n2024-05-18 10:40:00\n"));
    }

    static double underReview(CashManagerActivity manager) {
        String text = ((TextView) manager.findViewById(R.id.tv_dongjiemoney)).getText().toString();
        // Only digits and dots are kept, so label text around the number is dropped: "金额12.50元"
        // becomes 12.50.
        return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
    }

    static ApplyCashActivity openApply(CashManagerActivity manager) {
        manager.findViewById(R.id.tv_cash).performClick();
        return Robolectric.buildActivity(ApplyCashActivity.class, shadowOf(manager).getNextStartedActivity()).setup().get();
    }

    static void fill(ApplyCashActivity apply, String... values) {
        // Values must come in this order: amount, name, bank, account; at least four are needed.
        int[] ids = {R.id.cash_et_money, R.id.cash_et_name, R.id.cash_et_bank, R.id.cash_et_account};
        for (int i = 0; i < ids.length; i++) ((EditText) apply.findViewById(ids[i])).setText(values[i]);
        apply.findViewById(R.id.cash_btn).performClick();
    }

    static CashManagerActivity openManager() throws Exception {
        login("13800000001", "123456");
        CashManagerActivity manager = Robolectric.setupActivity(CashManagerActivity.class);
        // The amount loads asynchronously, and a dot in the text shows the loaded value has
        // arrived.
        waitFor(() -> ((TextView) manager.findViewById(R.id.tv_dongjiemoney)).getText().toString().contains("."));
        return manager;
    }

    @Test
    public void withdrawalGoesUnderReview() throws Exception {
        CashManagerActivity manager = openManager();
        double before = underReview(manager);
        ApplyCashActivity apply = openApply(manager);
        fill(apply, "1.5", "张三", "工商银行", "6222000000000002");
        // The form closes itself after a successful submit, so finishing marks the request as
        // done.
        waitFor(apply::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // Triggers the refresh directly, as a pull would, with null passed for the view.
        manager.onPullDownToRefresh(null);
        waitFor(() -> underReview(manager) != before);
        // For example 3.00 before becomes 4.50 after the 1.5 request; the 0.001 delta absorbs
        // floating-point error.
        assertEquals(before + 1.5, underReview(manager), 0.001);
    }

    @Test
    public void withdrawalNeedsEveryFieldAndAtMostTheCommission() throws Exception {
        ApplyCashActivity apply = openApply(openManager());
        // An empty account is refused at once, before any request, so the toast can be read
        // without waiting.
        fill(apply, "1", "张三", "工商银行", "");
        assertEquals("请填写完整的提现信息", ShadowToast.getTextOfLatestToast());
        // An amount far above the available commission is refused by the reply, and the form stays
        // open.
        fill(apply, "100000", "张三", "工商银行", "6222000000000002");
        waitToast("提现金额超出可用佣金");
        assertFalse(apply.isFinishing());
    }
}
