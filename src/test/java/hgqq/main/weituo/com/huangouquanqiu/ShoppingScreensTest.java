/*
 * Robolectric tests that drive the shop's all-goods tab, cart tab, payment and search screens
 * against the test server at sBase. Each test sets up state first: a login, cart rows saved to the
 * local store with row(ids, sum, pos), or a server count read with sold. Only then does it open
 * MainActivity or SearchActivity, because the cart tab shows only rows saved before it opens.
 * Asynchronous loads are awaited with waitFor, and screen contents are checked through the texts
 * helper inherited from AppTestBase.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static hgqq.main.weituo.com.huangouquanqiu.MainActivityTest.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.SearchActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The all tab, the cart tab with its payment, and search. */
public class ShoppingScreensTest extends AppTestBase {

    /**
     * The pull-to-refresh widget wraps a plain ListView, and the adapter, count and item clicks
     * all live on that inner view.
     */
    static ListView list(View pullToRefresh) {
        return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
    }

    /** Row i of a list, bound as the list shows it. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row, so this works even when the list
        // has not laid out any children yet.
        return list.getAdapter().getView(i, null, list);
    }

    static int sold(String id) throws Exception {
        // Reads the data-server entry for one goods id and takes canyurenshu from the first object
        // of the returned JSON array. The payment test reads it before and after paying to see it
        // rise by the quantity bought.
        try (InputStream in = new URL(sBase + "?/mobile/ajax/getDataserver/" + id).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()
                    .get(0).getAsJsonObject().get("canyurenshu").getAsInt();
        }
    }

    /**
     * The bean is built with MainActivityTest.goods, given its quantity and saved to the local
     * store, which is where the cart tab reads its rows.
     */
    static TabIndexChildBean row(String ids, int sum, String pos) {
        TabIndexChildBean bean = goods(ids, "3000", "1", pos);
        bean.setSum(sum);
        bean.save();
        return bean;
    }

    MainActivity cartTab() {
        // setupActivity runs create, start and resume, and ll_main_btn4 then switches the pager to
        // the cart tab.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_main_btn4).performClick();
        return main;
    }

    @Test
    public void homeChannelOpensAllTabOnItsCategory() {
        // The controller is kept so that intents MainActivity starts for itself can be handed back
        // to the same instance through newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.home_shiyuan).performClick();
        // The channel tap starts an intent aimed at MainActivity, and feeding it back to the same
        // instance moves the pager to tab 1 (the all tab).
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertEquals(1, main.mViewPager.getCurrentItem());
        ListView goods = list(main.findViewById(R.id.all_goods_list));
        waitFor(() -> goods.getCount() > 0 && texts(row(goods, 0)).contains("充电宝"));
        assertEquals(1, goods.getCount());
        row(goods, 0).findViewById(R.id.home_class_goods_addCart).performClick();
        assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());
        row(goods, 0).findViewById(R.id.home_class_goods_text1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The only goods in that channel, the power bank, carries shopping id 7 in the detail
        // intent.
        assertEquals(7L, detail.getLongExtra("BUNDLE_KEY_SHOPPING_ID", 0));
        // a category tap, then 全部商品 from another screen
        ListView cates = main.findViewById(R.id.all_cate_list);
        // Position 1 selects the second category, whose first goods is the TV.
        cates.performItemClick(null, 1, 0);
        waitFor(() -> goods.getCount() > 0 && texts(row(goods, 0)).contains("小米电视"));
        // Tab id 1 with the channel name 全部商品 drops the category filter, so more than three goods
        // must come back.
        controller.newIntent(new Intent().putExtra("BUNDLE_KEY_HOME_TAB_ID", 1).putExtra("BROAD_KEY_ALL_Channel_Name", "全部商品"));
        waitFor(() -> goods.getCount() > 3);
    }

    @Test
    public void cartChangesQuantitiesDeletesAndClears() throws Exception {
        login("13800000001", "123456");
        // Goods 9 with quantity 1 and goods 12 with quantity 2 give two items and a total of 3.00.
        row("9", 1, "1");
        row("12", 2, "0");
        MainActivity main = cartTab();
        ListView cart = main.findViewById(R.id.cart_list);
        assertEquals(2, cart.getCount());
        assertTrue(texts(main).contains("共2件商品, 合计:3.00元"));
        // Row 0 is goods 9, already at its purchase limit of 1, so plus is refused with a toast.
        row(cart, 0).findViewById(R.id.cart_item_plus).performClick();
        assertEquals("已达限购数量,无法继续购买,谢谢您的支持！", ShadowToast.getTextOfLatestToast());
        row(cart, 1).findViewById(R.id.cart_item_plus).performClick();
        // Plus on goods 12 makes it 3, and minus on goods 9 leaves it at 1, so the total is 1 + 3
        // = 4.00.
        row(cart, 0).findViewById(R.id.cart_item_minus).performClick();
        assertTrue(texts(main).contains("共2件商品, 合计:4.00元"));
        row(cart, 0).findViewById(R.id.cart_item_delete).performClick();
        assertEquals(1, cart.getCount());
        assertEquals("12", ((TabIndexChildBean) cart.getAdapter().getItem(0)).getIds());
        main.findViewById(R.id.cart_clear).performClick();
        assertEquals(0, cart.getCount());
        assertTrue(texts(main).contains("购物车还是空的"));
    }

    @Test
    public void paymentMovesBalanceCountsAndMarksLimitedItems() throws Exception {
        // The balance is read from the login reply before paying, so the test can check it drops
        // by the cart total.
        double before = Double.parseDouble(login("13800000001", "123456").getUserInfo().getMoney());
        int sold = sold("10");
        row("9", 1, "1");
        // One unit of goods 9 and two of goods 10 cost 3 in all, and goods 10's server count
        // should rise by 2.
        row("10", 2, "0");
        MainActivity main = cartTab();
        main.findViewById(R.id.cart_pay).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        LoginData user = (LoginData) SharedPreferencesUtils.getCurrentUserInfo();
        assertEquals(before - 3, Double.parseDouble(user.getUserInfo().getMoney()), 0.001);
        assertEquals(sold + 2, sold("10"));
        // After payment the limited goods 9 is recorded in the stored Purchase_SHARED_DATA array.
        assertEquals("[9,1]", SharedPreferencesUtils.getStringArray("Purchase_SHARED_DATA").toString());
        // An empty ActiveUtils select shows the paid rows were removed from the local cart.
        assertEquals(0, new ActiveUtils(main).select().size());
    }

    @Test
    public void paymentRefusedForAShortBalance() throws Exception {
        String money = login("13800000001", "123456").getUserInfo().getMoney();
        // A quantity of 2000 exceeds the balance, so the payment must fail, leaving the balance
        // and the cart row untouched.
        row("10", 2000, "0");
        MainActivity main = cartTab();
        main.findViewById(R.id.cart_pay).performClick();
        waitFor(() -> "余额不足,请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(money, ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getMoney());
        assertEquals(1, ((ListView) main.findViewById(R.id.cart_list)).getCount());
    }

    @Test
    public void searchFromHomeKeepsKeywordsAndOpensResults() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent started by the home search icon is used to build SearchActivity, as the app
        // would.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("小米");
        search.findViewById(R.id.search_btn).performClick();
        ListView results = list(search.findViewById(R.id.pull_refresh_list));
        waitFor(() -> texts(search).contains("小米笔记本"));
        row(results, 0).findViewById(R.id.home_class_goods_image).performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // the keyword is offered next time and searched again on a tap
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView records = again.findViewById(R.id.search_record_list);
        assertEquals("小米", records.getAdapter().getItem(0));
        records.performItemClick(null, 0, 0);
        ListView results2 = list(again.findViewById(R.id.pull_refresh_list));
        // Tapping the record searches again and must load as many rows as the first search.
        waitFor(() -> results2.getCount() == results.getCount());
        assertFalse(texts(again).contains("搜索记录"));
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        // The keyword field is left empty, so the search button only shows a toast.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }
}
