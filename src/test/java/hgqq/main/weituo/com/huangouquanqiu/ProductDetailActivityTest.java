/*
 * Exercises the product detail screen in Robolectric, opened either from the home grid or directly
 * by shopping id. detail builds the screen and waits until its period title is drawn, and shown
 * reads a view's visibility. opened, started and text are taken from the home tests, and the
 * expected strings give a class name followed by the extras its intent carries. The tests cover
 * the title and progress, the screens each detail button opens, and a missing period. They also
 * cover adding to the cart from grid and detail with both badges, a paid share with its codes, the
 * announced and countdown areas, and the web page's title, cookie and product links.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static hgqq.main.weituo.com.huangouquanqiu.HomeFragmentTest.opened;
import static hgqq.main.weituo.com.huangouquanqiu.HomeFragmentTest.started;
import static hgqq.main.weituo.com.huangouquanqiu.HomeFragmentTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;

import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.WebActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.bean.TabIndexChildBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Product detail, adding to the cart from the home grid and the detail, the announced and countdown areas, the web page. */
public class ProductDetailActivityTest extends AppTestBase {

    static ProductDetailActivity detail(Intent intent) {
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Text containing "(第" means the period title has been drawn; the short idle lets work
        // posted after it run.
        waitFor(() -> texts(a).contains("(第"));
        idle(100);
        return a;
    }

    private static int shown(ProductDetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void detailShowsThePeriodAndOpensItsPages() {
        MainActivity main = HomeFragmentTest.main();
        GridView grid = main.findViewById(R.id.home_goods_list);
        TabIndexChildBean g = (TabIndexChildBean) grid.getAdapter().getItem(0);
        grid.getChildAt(0).findViewById(R.id.home_class_goods_image).performClick();
        ProductDetailActivity a = detail(shadowOf(main).getNextStartedActivity());
        // The expected title line is built from the grid item's own fields, so it holds for
        // whichever goods comes first.
        assertTrue(texts(a).contains(String.format("(第%s期) %s\n总需 %s\n剩余 %s", g.getQishu(), g.getTitle(), g.getZongrenshu(), g.getShenyurenshu())));
        // Progress is the integer percent of canyurenshu over zongrenshu: 30 of 100 gives 30, and
        // 1 of 3 gives 33 because the division truncates.
        assertEquals(100 * Integer.parseInt(g.getCanyurenshu()) / Integer.parseInt(g.getZongrenshu()), ((ProgressBar) a.findViewById(R.id.goods_detail_progress)).getProgress());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.home_tabPager)).getAdapter().getCount());
        String id = g.getIds(), base = "http://www.shop.example/?/mobile/mobile/";
        // The calc and picture-detail buttons open WebActivity with a title and a page URL ending
        // in the goods id and "&nomenu=1"; the other menu buttons pass only the id.
        assertEquals(".activity.WebActivity 计算结果 " + base + "calResult/" + id + "&nomenu=1", opened(a, R.id.goods_detail_announced_calc));
        assertEquals(".activity.WebActivity 图文详情 " + base + "goodsdesc/" + id + "&nomenu=1", opened(a, R.id.goods_detail_menu_pic_detail));
        assertEquals(".activity.OldStageActivity " + id, opened(a, R.id.goods_detail_menu_old_stage));
        assertEquals(".activity.ShareActivity " + id, opened(a, R.id.goods_detail_menu_share_order));
        assertEquals(".activity.BuyRecordsActivity " + id, opened(a, R.id.goods_detail_menu_all));
        // Buy now returns to the main screen with tab index 3.
        assertEquals(".activity.MainActivity 3", opened(a, R.id.goods_detail_buy_rightnow));
        // The detail's own cart badge reads 1 once the taps above have run.
        assertEquals("1", text(a, R.id.goods_detail_buyCart_textValue));
    }

    @Test
    public void detailOfAMissingPeriodIgnoresItsButtons() {
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("BUNDLE_KEY_SHOPPING_ID", 99999L)).setup().get();
        // A detail for an unknown id never shows a title, so instead of waiting for one, the test
        // lets pending work settle.
        HomeFragmentTest.settle();
        for (int id : new int[]{R.id.goods_detail_buy_rightnow, R.id.goods_detail_buy_cart, R.id.goods_detail_menu_all}) {
            a.findViewById(id).performClick();
        }
        // None of the three buttons starts a screen when no period was loaded.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void addToCartFromTheHomeGridAndTheDetailUpdatesTheBadges() {
        MainActivity main = HomeFragmentTest.main();
        GridView grid = main.findViewById(R.id.home_goods_list);
        grid.getChildAt(0).findViewById(R.id.home_class_goods_addCart).performClick();
        // The badges update through posted work, so the looper idles before they are read.
        idle(10);
        assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(main, R.id.tv_cart_num));
        grid.getChildAt(1).findViewById(R.id.home_class_goods_image).performClick();
        ProductDetailActivity a = detail(shadowOf(main).getNextStartedActivity());
        a.findViewById(R.id.goods_detail_buy_cart).performClick();
        idle(10);
        // The second goods makes two cart rows, shown both on the detail badge and on the main
        // screen's badge.
        assertEquals("2", text(a, R.id.goods_detail_buyCart_textValue));
        assertEquals("2", text(main, R.id.tv_cart_num));
    }

    @Test
    public void paidSharesShowOnTheDetailWithTheirCodes() throws Exception {
        login("13800000001", "123456");
        MainActivity main = HomeFragmentTest.main();
        GridView grid = main.findViewById(R.id.home_goods_list);
        grid.getChildAt(0).findViewById(R.id.home_class_goods_addCart).performClick();
        main.findViewById(R.id.ll_main_btn4).performClick();
        // Paying from the cart tab as the logged-in user buys the first grid item, giving this
        // account shares in that period.
        main.findViewById(R.id.cart_pay).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        grid.getChildAt(0).findViewById(R.id.home_class_goods_image).performClick();
        ProductDetailActivity a = detail(shadowOf(main).getNextStartedActivity());
        // The participate prompt is hidden once the user has shares, and the count line must show
        // a positive number of times.
        assertEquals(View.GONE, shown(a, R.id.goods_detail_participate));
        String mine = text(a, R.id.goods_detail_participate_numberTime);
        assertTrue(mine, mine.matches("您参与了:[1-9]\\d*人次"));
        a.findViewById(R.id.goods_detail_participate_list_more).performClick();
        AlertDialog codes = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog lists the codes separated by spaces, and their number must equal the count in
        // the line: for example "您参与了:3人次" with three codes.
        String[] shown = shadowOf(codes).getMessage().toString().split(" ");
        assertEquals(mine.replaceAll("\\D", ""), String.valueOf(shown.length));
        // The inline list on the detail shows at least the first code.
        assertTrue(text(a, R.id.goods_detail_participate_list).contains(shown[0]));
    }

    @Test
    public void announcedPeriodShowsItsWinnerAndWaitingOneItsCountdown() throws Exception {
        ProductDetailActivity a = detail(new Intent().putExtra("BUNDLE_KEY_SHOPPING_ID", 2L));
        assertEquals(View.VISIBLE, shown(a, R.id.goods_detail_announced_area));
        assertEquals(View.GONE, shown(a, R.id.goods_detail_buying_area) | shown(a, R.id.goods_detail_announcing_area));
        String texts = texts(a);
        // Winner, user id, share count, draw time, the winning number and the next running period
        // must all appear in the texts.
        for (String s : new String[]{"获得者：幸运星", "用户ID: 1", "本次参与：20人次", "揭晓时间：2024-05-31 04:13:20.250", "10005980", "第3期 在火热进行中..."}) {
            assertTrue(s, texts.contains(s));
        }
        // The going button opens the running period, id 1.
        assertEquals(".activity.ProductDetailActivity 1", opened(a, R.id.goods_detail_going_but));

        // waiting supplies the id of a period being drawn, which shows the countdown area instead
        // of the winner.
        a = detail(new Intent().putExtra("BUNDLE_KEY_SHOPPING_ID", Long.parseLong(HomeFragmentTest.waiting())));
        assertEquals(View.GONE, shown(a, R.id.goods_detail_announced_area));
        assertEquals(View.VISIBLE, shown(a, R.id.goods_detail_announcing_area));
        String time = text(a, R.id.goods_detail_timeView);
        // The countdown must be under three hours: hours 00 to 02, two-digit minutes, then a
        // further numeric field.
        assertTrue(time, time.matches("0[0-2]:[0-5]\\d:\\d+"));
    }

    @Test
    public void webPageHasItsTitleTheShopCookiesAndOpensProductLinks() throws Exception {
        LoginData user = login("13800000001", "123456");
        ProductDetailActivity detail = detail(new Intent().putExtra("BUNDLE_KEY_SHOPPING_ID", 1L));
        detail.findViewById(R.id.goods_detail_menu_pic_detail).performClick();
        WebActivity a = Robolectric.buildActivity(WebActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("图文详情", text(a, R.id.actionbar_tv_name));
        WebView web = a.findViewById(R.id.webview);
        assertEquals("http://www.shop.example/?/mobile/mobile/goodsdesc/1&nomenu=1", shadowOf(web).getLastLoadedUrl());
        // The shop's cookies belong to the logged-in user: uid 1 and the ushell from the login
        // reply.
        assertEquals("uid=1; ushell=" + user.getCookie().getUshell(), CookieManager.getInstance().getCookie("http://www.shop.example/"));
        // A link to an item page is taken over by the app: true means the WebView does not load
        // it, and item 5 opens in a product detail instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shop.example/?/mobile/mobile/item/5"));
        assertEquals(".activity.ProductDetailActivity 5", started(a));
    }
}
