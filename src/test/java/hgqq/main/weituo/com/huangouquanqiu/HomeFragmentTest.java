/*
 * Exercises MainActivity's home tab against the shop server named by shop.server. Helpers read
 * server JSON, make sure a period is waiting for its draw by buying one out through HttpService,
 * and read grid ids, started intents and view texts. The tests then check the home parts and
 * entries, the order code each sort tab requests, and the flash sale list and countdown.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hgqq.main.weituo.com.huangouquanqiu.activity.FlashSaleActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.FlashSaleBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.NewestOpenBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.fragment.HomeFragment;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.*;

/** The home tab, its goods grid's order codes, and the flash sale list it opens. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * Builds MainActivity and pumps the looper until texts from three separate home sections have
     * arrived, so callers see a loaded screen.
     */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(main).contains("加入清单") && texts(main).contains("幸运玩家") && texts(main).contains("活动时间"));
        return main;
    }

    /** Lets the stand-in answer every request sent (1.5 s). */
    static void settle() {
        // Waiting on a clock condition keeps the main looper running for the whole span, unlike a
        // plain sleep, so replies delivered there are handled.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static JsonElement get(String path) throws Exception {
        try (InputStream in = new URL(sBase + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /**
     * Buying out a period costs its remaining count times its unit price; for example, 20 left at
     * 1 each costs 20.
     */
    static int cost(JsonElement g) {
        return g.getAsJsonObject().get("shenyurenshu").getAsInt() * g.getAsJsonObject().get("yunjiage").getAsInt();
    }

    /** A period waiting a minute or more for its draw; if none, uid 1 buys out the cheapest open one. */
    static String waiting() throws Exception {
        JsonElement l = get("?/api/getshop/lottery_shop_json_4_app/1");
        // A reply that is not a JSON array counts as no periods.
        for (JsonElement e : l.isJsonArray() ? l.getAsJsonArray() : new JsonArray()) {
            if (e.getAsJsonObject().get("times").getAsInt() > 60) return e.getAsJsonObject().get("id").getAsString();
        }
        JsonObject g = null;
        // Otherwise the cheapest period on page one of order code 30 is chosen; the strict
        // comparison keeps the first of equal costs.
        for (JsonElement e : get("?/mobile/mobile/glistajax/0/30/1").getAsJsonArray()) if (g == null || cost(e) < cost(g)) g = e.getAsJsonObject();
        String[] paid = new String[1];
        // The cart string is id:remaining count, so uid 1 buys every remaining share; the test
        // blocks until the callback stores the reply and requires state 0.
        HttpService.sendPaySubmit("1", g.get("id").getAsString() + ":" + g.get("shenyurenshu").getAsString(), true, "", false, "", r -> paid[0] = r, null);
        waitFor(() -> paid[0] != null);
        assertTrue(paid[0], paid[0].contains("\"state\":0"));
        return g.get("id").getAsString();
    }

    static List<String> ids(GridView grid, int max) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < Math.min(max, grid.getAdapter().getCount()); i++) {
            Object o = grid.getAdapter().getItem(i);
            // Grid items must be TabIndexChildBean or NewestOpenBean.ListItemsBean; any other item
            // fails the cast.
            l.add(o instanceof TabIndexChildBean ? ((TabIndexChildBean) o).getIds() : ((NewestOpenBean.ListItemsBean) o).getId());
        }
        return l;
    }

    /** The started screen's short class name and its extras' values in key order. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        String s = next.getComponent().getShortClassName();
        // Sorting the keys makes the string stable, so two extras print as, for example,
        // .activity.MainActivity 十元专区 1; a start with no extras prints only the class name.
        for (String k : next.getExtras() == null ? new TreeSet<String>() : new TreeSet<>(next.getExtras().keySet())) {
            s += " " + next.getExtras().get(k);
        }
        return s;
    }

    static String opened(Activity activity, View view) {
        view.performClick();
        return started(activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String opened(Activity activity, int id) {
        return opened(activity, activity.findViewById(id));
    }

    @Test
    public void homeShowsItsPartsAndOpensItsEntries() throws Exception {
        // waiting() runs first so that the announce strip has a countdown to show.
        waiting();
        MainActivity main = main();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_tabPager)).getAdapter().getCount());
        assertEquals(6, ((ViewGroup) main.findViewById(R.id.ll_total_reg)).getChildCount());
        assertTrue(texts(main.findViewById(R.id.home_annou_goods_gridview)).contains("揭晓倒计时:"));
        assertEquals(4, ((GridView) main.findViewById(R.id.home_flash_sale_gridview)).getChildCount());
        // The notice line is read after two seconds and again after two more; it must name a
        // winner and must have changed in between.
        idle(2000);
        String first = text(main, R.id.home_tv_notice);
        idle(2000);
        assertTrue(first, first.startsWith("恭喜") && first.contains(" 中了"));
        assertNotEquals(first, text(main, R.id.home_tv_notice));
        assertEquals(".activity.SearchActivity", opened(main, R.id.iv_search));
        assertEquals(".activity.MainActivity 十元专区 1", opened(main, R.id.home_shiyuan));
        assertEquals(".activity.DiscoverActivity", opened(main, R.id.home_discover));
        assertEquals(".activity.MainActivity  2", opened(main, R.id.home_iv_new_go));
        // With no user logged in, the recharge entry opens the login screen and shows a toast
        // asking the user to log in.
        assertEquals(".activity.LoginActivity", opened(main, R.id.home_recharge));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortTabsSendTheirOrderCodesFromPageOneAfterPaging() throws Exception {
        waiting();
        MainActivity main = main();
        GridView grid = main.findViewById(R.id.home_goods_list), strip = main.findViewById(R.id.home_annou_goods_gridview);
        // Settling first lets all first-load replies land before the strip's first three ids are
        // taken and the fragment is paged.
        settle();
        List<String> newest = ids(strip, 3);
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).onPullUpToRefresh(null);
        settle();
        assertEquals(newest, ids(strip, 3));
        // Each pair is a sort view and the order code whose page one the grid must match; the
        // price-ascending view is clicked twice, expecting 50 and then 60, and 60 is also the
        // high-to-low view's code.
        int[][] tabs = {{R.id.home_goods_order_announce_time, 30}, {R.id.home_goods_order_value_low2high, 50}, {R.id.home_goods_order_favorate, 20},
                {R.id.home_goods_order_value_low2high, 60}, {R.id.home_goods_order_sale_time, 40}, {R.id.home_goods_order_value_high2low, 60}};
        for (int[] tab : tabs) {
            List<String> expected = new ArrayList<>();
            for (JsonElement e : get("?/mobile/mobile/glistajax/0/" + tab[1] + "/1").getAsJsonArray()) expected.add(e.getAsJsonObject().get("id").getAsString());
            main.findViewById(tab[0]).performClick();
            // Matching page one of each code shows that a tab click restarts from page one even
            // after the earlier pull-up.
            waitFor(() -> ids(grid, 99).equals(expected));
        }
    }

    @Test
    public void flashSaleListShowsItsGoodsAndOpensOne() {
        MainActivity main = main();
        main.findViewById(R.id.home_iv_flash_sale_go).performClick();
        FlashSaleActivity a = Robolectric.buildActivity(FlashSaleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(a).contains("立即抢购"));
        assertTrue(texts(a).contains("限时抢购\n(第5期)三只松鼠 坚果礼盒\n开奖进度"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_flase_sale_more)).getRefreshableView();
        assertEquals(4, list.getCount());
        assertEquals(".activity.ProductDetailActivity 5", opened(a, list.getChildAt(0).findViewById(R.id.btn_flash_sale_more_rob)));
        String[] paid = new String[1];
        // Row 1's remaining count is bought out under goods id 7 by uid 1, then a pull-down
        // refresh must show that row at 100% progress.
        String left = ((FlashSaleBean.ListItemsBean) list.getItemAtPosition(1)).getShenyurenshu();
        HttpService.sendPaySubmit("1", "7:" + left, true, "", false, "", r -> paid[0] = r, null);
        waitFor(() -> paid[0] != null);
        a.onPullDownToRefresh(null);
        waitFor(() -> texts(list.getChildAt(1)).contains("开奖进度100%"));
        list.getChildAt(1).findViewById(R.id.ll_flash_sale_more).performClick();
        // Tapping a fully sold row starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void flashSaleCountdownShowsTheHoursLeftOfTheLatestStart() throws Exception {
        // The default zone is set to UTC for the test and restored in finally, so the hour digits
        // do not depend on the host's zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            MainActivity main = main();
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
            long now = System.currentTimeMillis() / 1000;
            // Two starts are pushed, now+2 and now+5430. After three seconds the first has passed
            // while the second has 5427 s left, that is 1 h 30 min 27 s, so the hour digits read
            // 01 and the go button must be disabled.
            home.updateFlashSaleList(new Gson().fromJson("{start:" + (now + 2) + "}", FlashSaleBean.class));
            home.updateFlashSaleList(new Gson().fromJson("{start:" + (now + 5430) + "}", FlashSaleBean.class));
            idle(3000);
            View cell = ((GridView) main.findViewById(R.id.home_flash_sale_gridview)).getChildAt(0);
            assertEquals("01", text(cell, R.id.tv_hour_decade) + text(cell, R.id.tv_hour_unit));
            assertFalse(main.findViewById(R.id.home_iv_flash_sale_go).isEnabled());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
