/*
 * Checks ActiveUtils's cart quantity rules on a DiscoverActivity host: how many units a new row
 * starts with, how a repeated insert grows an existing row, and how the purchase list in shared
 * preferences blocks a flagged item.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static hgqq.main.weituo.com.huangouquanqiu.MainActivityTest.goods;
import static org.junit.Assert.assertEquals;

import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.DiscoverActivity;
import hgqq.main.weituo.com.huangouquanqiu.utils.ActiveUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The cart rules of ActiveUtils. */
public class ActiveUtilsTest extends AppTestBase {
    ActiveUtils mUtils;

    @Before
    public void setUp() {
        // Each test gets a new ActiveUtils built on a freshly set up DiscoverActivity.
        mUtils = new ActiveUtils(Robolectric.setupActivity(DiscoverActivity.class));
    }

    @Test
    public void newRowIsCappedByRemainingByTenAndByOneAboveYunjiage1() {
        // Traced: row 1 starts at 7 where its second value is 7, row 2 at 10 though its second
        // value is 50, and row 3 at 1 because its third value is 10.
        mUtils.insert(goods("1", "7", "1", "0"));
        mUtils.insert(goods("2", "50", "1", "0"));
        mUtils.insert(goods("3", "50", "10", "0"));
        assertEquals(7, mUtils.select(goods("1", "7", "1", "0")).getSum());
        assertEquals(10, mUtils.select(goods("2", "50", "1", "0")).getSum());
        assertEquals(1, mUtils.select(goods("3", "50", "10", "0")).getSum());
        assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingRowGrowsByOneWithinRemaining() {
        // With a second value of 2, the first insert gives 1 unit and the second gives 2; the
        // third is held at 2, and no second row appears.
        mUtils.insert(goods("4", "2", "10", "0"));
        mUtils.insert(goods("4", "2", "10", "0"));
        assertEquals(2, mUtils.select(goods("4", "2", "10", "0")).getSum());
        mUtils.insert(goods("4", "2", "10", "0"));
        assertEquals(2, mUtils.select(goods("4", "2", "10", "0")).getSum());
        assertEquals(1, mUtils.select().size());
    }

    @Test
    public void limitedItemIsRefusedOnceAPurchaseEntryNamesIt() {
        // The entries name goods 8 and 9, so flagged goods 9 is refused with a toast and nothing
        // is stored, while flagged goods 7 is still added.
        SharedPreferencesUtils.setStringArray("Purchase_SHARED_DATA", Arrays.asList("8,1", "9,1"));
        mUtils.insert(goods("9", "5", "1", "1"));
        assertEquals("限购专区每个商品限购1件,无法继续购买,谢谢您的支持！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mUtils.select().size());
        mUtils.insert(goods("7", "5", "1", "1"));
        assertEquals(1, mUtils.select(goods("7", "5", "1", "1")).getSum());
    }
}
