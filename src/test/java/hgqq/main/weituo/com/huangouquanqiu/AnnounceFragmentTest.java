/*
 * Opens the announce tab and checks that its grid shows a finished period with winner details next
 * to a running countdown, that paging keeps the first page and adds no repeats, and that tapping
 * the waiting period opens its product page.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.*;

import android.widget.GridView;

import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.fragment.AnnounceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;

/** The announce tab. */
public class AnnounceFragmentTest extends AppTestBase {

    @Test
    public void announceTabShowsCountdownsAndWinnersPagesAndOpensTheProduct() throws Exception {
        String id = HomeFragmentTest.waiting();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragmentTest.settle();
        main.findViewById(R.id.iv_main_btn3).performClick();
        GridView grid = main.findViewById(R.id.announce_goods_gridview);
        waitFor(() -> texts(grid).contains("获得者：小欢") && texts(grid).contains("揭晓倒计时"));
        assertTrue(texts(grid).contains("(第1期)蓝牙耳机\n获得者：小欢\n参与人次：20\n幸运号码：10000015\n揭晓时间：2024-05-30 14:20:00.800"));
        HomeFragmentTest.settle();
        List<String> ids = HomeFragmentTest.ids(grid, 99);
        ((AnnounceFragment) main.getSupportFragmentManager().getFragments().get(2)).onPullUpToRefresh(null);
        HomeFragmentTest.settle();
        List<String> paged = HomeFragmentTest.ids(grid, 99);
        assertEquals(ids, paged.subList(0, ids.size()));
        assertEquals(paged.size(), new HashSet<>(paged).size());
        int at = ids.indexOf(id);
        // The position comes from the ids taken before paging, which the prefix check shows are
        // still in place.
        grid.performItemClick(grid.getChildAt(at), at, at);
        // The product page must receive the tapped period's id as its only extra value.
        assertEquals(".activity.ProductDetailActivity " + id, HomeFragmentTest.started(main));
    }
}
