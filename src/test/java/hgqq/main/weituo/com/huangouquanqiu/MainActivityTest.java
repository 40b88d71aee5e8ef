/*
 * Checks the main screen's bottom tabs, the login redirect of the cart tab when logged out, tab
 * switching on a running screen through new intents, and the cart badge. goods builds cart rows
 * whose save() fills the cart, and the badge test then sends the update broadcast the screen
 * listens for.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import hgqq.main.weituo.com.huangouquanqiu.activity.LoginActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, the login request, the tab intent and the cart badge. */
public class MainActivityTest extends AppTestBase {

    /**
     * Only ids, remain, yunjiage and pos vary; the title is "商品" plus ids, and every other
     * argument is fixed.
     */
    static TabIndexChildBean goods(String ids, String remain, String yunjiage, String pos) {
        return new TabIndexChildBean(ids, "1", "商品" + ids, "1", "1", "0", yunjiage, "100", "0", remain, "1",
                "a.jpg", pos, "0", "", "", "", "", "", "", "", "", "", "", "", 0, 0, null, "");
    }

    @Test
    public void tabsSwitchAndLoggedOutCartAsksForLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The second tab button selects page index 1.
        main.findViewById(R.id.ll_main_btn2).performClick();
        assertEquals(1, main.mViewPager.getCurrentItem());
        main.findViewById(R.id.ll_main_btn4).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the login redirect the cart page is not kept: once the looper has idled, the pager
        // is on page 0.
        idle(200);
        assertEquals(0, main.mViewPager.getCurrentItem());
    }

    @Test
    public void tabIntentSwitchesTheRunningMainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An extra of 2 selects page 2, and an intent without the extra falls back to page 0.
        controller.newIntent(new Intent().putExtra("BUNDLE_KEY_HOME_TAB_ID", 2));
        assertEquals(2, controller.get().mViewPager.getCurrentItem());
        controller.newIntent(new Intent());
        assertEquals(0, controller.get().mViewPager.getCurrentItem());
        // Recreating shows the handling also works on a fresh instance, here with the channel-name
        // extra present as well.
        controller.recreate();
        controller.newIntent(new Intent().putExtra("BUNDLE_KEY_HOME_TAB_ID", 1).putExtra("BROAD_KEY_ALL_Channel_Name", "十元专区"));
        assertEquals(1, controller.get().mViewPager.getCurrentItem());
    }

    @Test
    public void badgeCountsCartRowsUpTo99Plus() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView badge = main.findViewById(R.id.tv_cart_num);
        // 99 rows is the largest count shown as a plain number; the 100th row saved below turns
        // the badge into "99+".
        for (int i = 1; i <= 99; i++) {
            goods(String.valueOf(i), "5", "1", "0").save();
        }
        // The badge only refreshes on this broadcast, so each check sends it and idles before
        // reading.
        main.sendBroadcast(new Intent("BUNDLE_KEY_HOME_UPDATE_CART"));
        idle(10);
        assertEquals("99", badge.getText().toString());
        goods("100", "5", "1", "0").save();
        main.sendBroadcast(new Intent("BUNDLE_KEY_HOME_UPDATE_CART"));
        idle(10);
        assertEquals("99+", badge.getText().toString());
    }
}
