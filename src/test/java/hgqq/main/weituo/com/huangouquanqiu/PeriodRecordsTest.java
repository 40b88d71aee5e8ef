/*
 * Opens a period's old-stages and buy-records screens from its product detail, then checks their
 * rows and the screens those rows open. list finds the pull-to-refresh list inside any of these
 * screens, and rows joins the texts of every row the adapter draws. openFromDetail goes from
 * detail to menu tap to the started screen, then waits for that screen's list to fill. The last
 * test makes eleven payments so the records span two pages, then checks that a page whose load
 * failed is fetched by the next pull-up.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hgqq.main.weituo.com.huangouquanqiu.activity.BuyRecordsActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.OldStageActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserParticipateActivity;
import hgqq.main.weituo.com.huangouquanqiu.utils.HttpService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A period's old stages and buy records, opened from its product detail. */
public class PeriodRecordsTest extends AppTestBase {

    static ListView list(Activity a) {
        // The inner ListView holds the adapter and the count, not the pull-to-refresh wrapper.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The texts of all the list's rows, shown or not. */
    static String rows(Activity a) {
        StringBuilder sb = new StringBuilder();
        // Rows are drawn fresh through getView, not read from visible children, so rows off screen
        // are included.
        for (int i = 0; i < list(a).getCount(); i++) sb.append(texts(list(a).getAdapter().getView(i, null, list(a))));
        return sb.toString();
    }

    /** Opens the product detail of a period, taps one of its menu entries and builds the screen it starts. */
    static <T extends Activity> T openFromDetail(long shopId, int menuId, Class<T> screen) {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("BUNDLE_KEY_SHOPPING_ID", shopId)).setup().get();
        // The detail loads asynchronously, and its title text shows the period has arrived.
        waitFor(() -> texts(detail).contains("期) Apple iPhone 15"));
        detail.findViewById(menuId).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> list(a).getCount() > 0);
        return a;
    }

    @Test
    public void oldStagesListTheDrawnPeriodsAndOpenOne() {
        OldStageActivity old = openFromDetail(1, R.id.goods_detail_menu_old_stage, OldStageActivity.class);
        // period 2 of the same goods, won by uid 1 at 1717100000.250 (China time)
        assertTrue(rows(old), rows(old).startsWith("第2期\n幸运星\n幸运码：100"));
        assertTrue(rows(old), rows(old).contains("2024-05-31 04:13:20.250"));
        // The first row is period 2, so the detail it opens carries shopping id 2.
        shadowOf(list(old)).performItemClick(0);
        Intent next = shadowOf(old).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("BUNDLE_KEY_SHOPPING_ID", 0));
    }

    @Test
    public void buyRecordsListTheBuyersAndOpenOne() {
        // period 2 is sold out: its records stay as seeded
        BuyRecordsActivity records = openFromDetail(2, R.id.goods_detail_menu_all, BuyRecordsActivity.class);
        assertEquals("幸运星\n20人次\n2024-05-31 01:26:40\n", rows(records));
        // Tapping the buyer row passes uid 1 on, together with that buyer's photo and name.
        shadowOf(list(records)).performItemClick(0);
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(UserParticipateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("BUNDLE_KEY_PERSON_ID", 0));
        assertEquals("photo1.jpg", next.getStringExtra("BUNDLE_KEY_PERSON_ICON_URL"));
        assertEquals("幸运星", next.getStringExtra("BUNDLE_KEY_PERSON_NAEM"));
    }

    @Test
    public void buyRecordsPageThatFailedComesWithTheNextPullUp() {
        // Eleven payments for shop 12 give one record more than the first page of ten; each waits
        // for its reply before the next is sent.
        for (int i = 0; i < 11; i++) {
            String[] paid = new String[1];
            HttpService.sendPaySubmit("1", "12:1", true, "", false, "", r -> paid[0] = r, null);
            waitFor(() -> paid[0] != null);
        }
        BuyRecordsActivity records = Robolectric.buildActivity(BuyRecordsActivity.class, new Intent().putExtra("BUNDLE_KEY_SD_SHOP_ID", "12")).setup().get();
        PullToRefreshListView ptr = records.findViewById(R.id.pull_refresh_list);
        waitFor(() -> list(records).getCount() == 10);
        // Selecting the last of the ten rows puts the list at its end, where pulling up loads the
        // next page.
        list(records).setSelection(9);
        // Points requests at a port where nothing listens, so this page load fails; the finally
        // restores the base held in sBase.
        System.setProperty("shop.server", "http://127.0.0.1:1/");
        try {
            UserFragmentTest.pull(ptr, -300);
            waitFor(() -> !ptr.isRefreshing());
        } finally {
            System.setProperty("shop.server", sBase);
        }
        // With the server back, the same pull must fetch the page that failed, taking the count
        // past ten.
        UserFragmentTest.pull(ptr, -300);
        waitFor(() -> list(records).getCount() > 10);
    }
}
