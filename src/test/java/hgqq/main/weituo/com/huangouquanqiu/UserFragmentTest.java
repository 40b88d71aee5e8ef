/*
 * Robolectric tests for the me tab, its nickname rule and the screens it opens: discover, cash
 * manager, cash records and commission details. Users come from login (inherited) or from newUser,
 * which registers a fresh third-party account through post and stores it as the current user.
 * meTab and fromMeTab open the fifth tab and tap a grid entry or view, and started reduces the
 * next started activity to its simple class name. pull simulates a drag with only a down and an up
 * event, which the tests use both to refresh and to page.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.GridView;

import com.google.gson.Gson;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.*;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.fragment.UserFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.*;
import java.util.Arrays;

/** Me tab (and its nickname rule), discover, cash manager, cash records, commissions. */
public class UserFragmentTest extends AppTestBase {

    /** Stores a new third-party user of the shop, as a login does. */
    static LoginData newUser(String id) throws Exception {
        // The openid and nickname are both the given id, so a unique id yields a new account with
        // a zero balance. Storing the reply makes the app see that user as logged in.
        LoginData data = new Gson().fromJson(post("userlogin4app", "wx_openid=" + id + "&nickname=" + id), LoginData.class);
        SharedPreferencesUtils.setCurrentUserInfo(data);
        return data;
    }

    /** A drag: dy > 0 pulls down, dy < 0 up. */
    static void pull(View view, int dy) {
        // Only a down event at y 200 and an up event at y 200 + dy, 9 ms later, are sent, with no
        // move events in between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    static UserFragment meTab(MainActivity main) {
        main.findViewById(R.id.ll_main_btn5).performClick();
        // The fifth button (ll_main_btn5) maps to pager index 4.
        assertEquals(4, main.mViewPager.getCurrentItem());
        // This assumes the fragment manager lists the tab fragments in pager order.
        return (UserFragment) main.getSupportFragmentManager().getFragments().get(4);
    }

    /** Taps a view of the me tab (0: the grid entry of that title) and returns what it opened. */
    static Intent fromMeTab(int viewId, String title) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        meTab(main);
        // The position is the title's index in home_user_labels (-1 if absent), and it is only
        // used when viewId is 0.
        int i = Arrays.asList(main.getResources().getStringArray(R.array.home_user_labels)).indexOf(title);
        if (viewId == 0) ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, i, i);
        else main.findViewById(viewId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static String started(Activity from) {
        // The regex strips everything up to the last dot, so "x.y.CashRecordActivity" becomes
        // "CashRecordActivity".
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void meTabShowsProfileRefreshesAndOpensItsScreens() throws Exception {
        // nanoTime keeps the id unique across runs, so the expected profile is always that of a
        // new user.
        String id = "u" + System.nanoTime();
        LoginData data = newUser(id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UserFragment me = meTab(main);
        // A new user has no referrer, a 0.00 balance, 0 points and 0.00 commission.
        assertTrue(texts(me.getView()).contains("昵称：" + id + "\n上一级：无\n可用余额：0.00\n0\n积分\n0.00\n佣金"));
        // The username is changed on the server only, so seeing it on screen proves the pull-down
        // refresh refetched the profile and rewrote the stored user.
        post("usermodify", "uid=" + data.getUserInfo().getUid() + "&username=new" + id);
        pull(me.getView(R.id.user_scrollView), 300);
        waitFor(() -> texts(me.getView()).contains("昵称：new" + id));
        assertEquals("new" + id, ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUsername());

        // The first ten names match grid positions 0–9, and the last four match the views array in
        // order.
        String[] screens = ("RechargeRecord IndianaRecords WinningRecord UserSingle UserInfoAddress UserSignIn Ext Discover"
                + " MuiltPartake CashManager UserSettings Recharge CommissionDetails UserInfo").split(" ");
        int[] views = {R.id.user_settings, R.id.rechargeBtn, R.id.user_yongjin_linear, R.id.user_icon};
        GridView grid = main.findViewById(R.id.gridview);
        for (int i = 0; i < 14; i++) {
            // Indices 10–13 select views[0]–views[3].
            if (i < 10) grid.performItemClick(grid.getChildAt(i), i, i);
            else main.findViewById(views[i - 10]).performClick();
            assertEquals(screens[i] + "Activity", started(main));
        }
        main.findViewById(R.id.user_notice).performClick();
        assertEquals("最新公告", shadowOf(main).getNextStartedActivity().getStringExtra("BUNDLE_KEY_Title"));
    }

    @Test
    public void nicknameFallsBackFromUsernameToMaskedMobileToEmail() {
        UserFragment me = meTab(Robolectric.setupActivity(MainActivity.class));
        // Each case gives username, mobile, email and expected text. &nbsp; becomes a space, an
        // empty username falls back to the mobile with its middle four digits masked (13812345678
        // gives 138****5678), then to the email, and with none of them the text is bare.
        String[][] cases = {{"'小&nbsp;欢'", "13812345678", "a", "昵称：小 欢"}, {"''", "13812345678", "a", "昵称：138****5678"},
                {null, "''", "'a&nbsp;b@c'", "昵称：a b@c"}, {"''", null, null, "昵称："}};
        for (String[] c : cases) {
            // A null cell is formatted as the word null, which Gson reads as a JSON null.
            String user = String.format("{userInfo:{uid:9,img:a,username:%s,mobile:%s,email:%s}}", c[0], c[1], c[2]);
            SharedPreferencesUtils.setCurrentUserInfo(new Gson().fromJson(user, LoginData.class));
            me.initViewData();
            assertEquals(c[3], me.getViewTv(R.id.user_nickName).getText().toString());
        }
        // A user with no img, mobile or email fields must still show the username.
        SharedPreferencesUtils.setCurrentUserInfo(new Gson().fromJson("{userInfo:{uid:9,username:x}}", LoginData.class));
        me.initViewData();
        assertEquals("昵称：x", me.getViewTv(R.id.user_nickName).getText().toString());
    }

    @Test
    public void loggedOutPullOnTheMeTabEnds() {
        // No user is stored by this test, so the pull has nothing to load and must still stop
        // refreshing.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        meTab(main);
        PullToRefreshBase<?> view = main.findViewById(R.id.user_scrollView);
        pull(view, 300);
        idle(200);
        assertFalse(view.isRefreshing());
    }

    @Test
    public void discoverOpensSharesAndRecharge() throws Exception {
        newUser("d" + System.nanoTime());
        Activity discover = Robolectric.buildActivity(DiscoverActivity.class, fromMeTab(0, "发现")).setup().get();
        assertTrue(texts(discover).contains("发现\n晒单分享\n充值"));
        discover.findViewById(R.id.ll_discover).performClick();
        assertEquals("ShareActivity", started(discover));
        discover.findViewById(R.id.ll_recharge).performClick();
        assertEquals("RechargeActivity", started(discover));
    }

    static String rows(Activity screen) {
        return texts(screen.findViewById(R.id.pull_refresh_list));
    }

    @Test
    public void cashManagerShowsCommissionReviewAndListAndOpensItsEntries() throws Exception {
        LoginData data = login("13800000001", "123456");
        CashManagerActivity cash = Robolectric.buildActivity(CashManagerActivity.class, fromMeTab(0, "提现管理")).setup().get();
        // The fixture withdrawal row is awaited because the list loads asynchronously.
        waitFor(() -> rows(cash).contains("张三\n20.00\n2024-05-24 05:33:20"));
        // The commission is shown with two decimals, so "3.5" is expected as "3.50".
        assertEquals(String.format("%.2f", Double.valueOf(data.getUserInfo().getYongjin())), cash.getViewTv(R.id.tv_yongjin).getText().toString());
        assertTrue(cash.getViewTv(R.id.tv_dongjiemoney).getText().toString().matches("你有 \\d+\\.\\d\\d 提现正在审核中"));
        cash.findViewById(R.id.tv_commission).performClick();
        assertEquals("CashRecordActivity", started(cash));
        cash.findViewById(R.id.tv_cash).performClick();
        assertEquals("ApplyCashActivity", started(cash));
    }

    @Test
    public void cashRecordsListTheWithdrawalsAndEndPaging() throws Exception {
        login("13800000001", "123456");
        CashManagerActivity cash = Robolectric.setupActivity(CashManagerActivity.class);
        cash.findViewById(R.id.tv_commission).performClick();
        CashRecordActivity records = Robolectric.buildActivity(CashRecordActivity.class, shadowOf(cash).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(records).contains("张三\n20.00\n2024-05-24 05:33:20"));
        // A negative dy pulls up for the next page, and the fixture has only one page.
        pull(records.findViewById(R.id.pull_refresh_list), -300);
        assertEquals("数据全部加载完毕,没有更多数据.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCashRecordsAndCommissionsEndTheirPull() throws Exception {
        // A fresh user has neither cash records nor commissions, so both screens' pulls must end
        // without data.
        newUser("e" + System.nanoTime());
        for (Class<? extends Activity> c : Arrays.asList(CashRecordActivity.class, CommissionDetailsActivity.class)) {
            Activity screen = Robolectric.setupActivity(c);
            HomeFragmentTest.settle();
            PullToRefreshBase<?> list = screen.findViewById(R.id.pull_refresh_list);
            pull(list, 300);
            HomeFragmentTest.settle();
            assertFalse(c.getSimpleName(), list.isRefreshing());
        }
    }

    @Test
    public void commissionDetailsListTheCommissions() throws Exception {
        login("13800000001", "123456");
        // Here the title is null and unused, because a view id is given.
        Activity details = Robolectric.buildActivity(CommissionDetailsActivity.class, fromMeTab(R.id.user_yongjin_linear, null)).setup().get();
        waitFor(() -> rows(details).contains("3.50\n2024-05-30 00:26:40") && rows(details).contains("5.00\n2024-05-18 10:40:00"));
    }
}
