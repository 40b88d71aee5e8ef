/*
 * Covers the share list, share detail and comments, and the me tab's buy records and wins,
 * including address confirmation. open checks that an intent targets the expected screen and
 * builds it. row draws a list's rows through the adapter and returns the first whose texts contain
 * the given text, or null. fromMeTab logs in the test account, opens the me tab, taps the grid
 * entry with the given label and returns the intent that tap starts. Lists fill asynchronously, so
 * the tests wait on row lookups before asserting.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hgqq.main.weituo.com.huangouquanqiu.activity.DiscoverActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.IndianaRecordsActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.LoginActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ProductDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ShareActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.ShareDetailActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserInfoAddressActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserParticipateActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.UserSingleActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.WinningRecordActivity;
import hgqq.main.weituo.com.huangouquanqiu.bean.AddressBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.WinningRecordBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Share list, share detail and comment, my buy records, my wins and their address. */
public class RecordsAndSharesTest extends AppTestBase {

    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row of a screen's list whose texts hold the given text, drawn by its adapter. */
    static View row(Activity a, int listId, String text) {
        // Screens use the same pull-to-refresh wrapper under different ids, so listId picks which
        // list is searched.
        ListView l = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Each row is drawn with no recycled view, so rows below the visible area are searched
            // too.
            View v = l.getAdapter().getView(i, null, l);
            if (texts(v).contains(text)) return v;
        }
        return null;
    }

    static Intent fromMeTab(String label) throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_main_btn5).performClick();
        idle(100);
        // The position is looked up from the label array, so the test follows the entry even if
        // the labels are reordered.
        int p = Arrays.asList(main.getResources().getStringArray(R.array.home_user_labels)).indexOf(label);
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, p, p);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void discoverListsSharesAndProductDetailListsItsOwn() {
        DiscoverActivity discover = Robolectric.setupActivity(DiscoverActivity.class);
        discover.findViewById(R.id.ll_discover).performClick();
        ShareActivity all = open(shadowOf(discover).getNextStartedActivity(), ShareActivity.class);
        // Shares arrive asynchronously, and the all-shares list must hold both shares.
        waitFor(() -> row(all, R.id.pull_refresh_list, "十块钱的耳机") != null);
        View row = row(all, R.id.pull_refresh_list, "十块钱的耳机");
        assertTrue(row(all, R.id.pull_refresh_list, "笔记本到手了") != null);
        // The row opens the share detail with share id 2, and its user button opens that user's
        // page with person id 2.
        row.performClick();
        assertEquals(2L, open(shadowOf(all).getNextStartedActivity(), ShareDetailActivity.class)
                .getIntent().getLongExtra("BUNDLE_KEY_ShareDetail_ID", 0));
        row.findViewById(R.id.share_user).performClick();
        Intent person = shadowOf(all).getNextStartedActivity();
        assertEquals(UserParticipateActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(2L, person.getLongExtra("BUNDLE_KEY_PERSON_ID", 0));

        // Opened from period 3's detail, the share list only holds that goods' shares: its own
        // share appears and the other does not.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("BUNDLE_KEY_SHOPPING_ID", 3L)).setup().get();
        waitFor(() -> texts(detail).contains("小米笔记本"));
        detail.findViewById(R.id.goods_detail_menu_share_order).performClick();
        ShareActivity own = open(shadowOf(detail).getNextStartedActivity(), ShareActivity.class);
        waitFor(() -> row(own, R.id.pull_refresh_list, "笔记本到手了") != null);
        assertTrue(row(own, R.id.pull_refresh_list, "十块钱的耳机") == null);
    }

    @Test
    public void myShareOpensItsDetailWhereANewCommentIsListed() throws Exception {
        login("13800000001", "123456");
        UserSingleActivity single = Robolectric.setupActivity(UserSingleActivity.class);
        // The user's own shares sit in the par_list list, not under the usual pull list id.
        waitFor(() -> row(single, R.id.par_list, "笔记本到手了") != null);
        row(single, R.id.par_list, "笔记本到手了").performClick();
        ShareDetailActivity detail = open(shadowOf(single).getNextStartedActivity(), ShareDetailActivity.class);
        waitFor(() -> texts(detail).contains("恭喜恭喜！"));
        assertTrue(texts(detail).contains("第一次就中了，屏幕很清楚，开心！"));

        // The nanoTime suffix makes the comment unique, so the wait cannot match an older comment.
        String comment = "真不错" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.share_detail_comment)).setText(comment);
        detail.findViewById(R.id.share_detail_send).performClick();
        View comments = detail.findViewById(R.id.share_detail_comments);
        waitFor(() -> texts(comments).contains(comment));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the input.
        assertEquals("", ((EditText) detail.findViewById(R.id.share_detail_comment)).getText().toString());
    }

    @Test
    public void emptyOrLoggedOutCommentIsRefused() throws Exception {
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class,
                new Intent().putExtra("BUNDLE_KEY_ShareDetail_ID", 2L)).setup().get();
        waitFor(() -> texts(detail).contains("十块钱的耳机"));
        EditText edit = detail.findViewById(R.id.share_detail_comment);
        edit.setText("好");
        detail.findViewById(R.id.share_detail_send).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // While logged out, sending is refused and the login screen is started instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        edit.setText("   ");
        detail.findViewById(R.id.share_detail_send).performClick();
        // After logging in, a comment of only spaces counts as empty and is refused.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabBuyRecordsListMyPeriodsAndOpenTheProduct() throws Exception {
        IndianaRecordsActivity records = open(fromMeTab("欢购记录"), IndianaRecordsActivity.class);
        // Rows are matched by period and title prefix: period 1 is drawn and shows its winning
        // number, while period 2 is still running.
        waitFor(() -> row(records, R.id.pull_refresh_list, "(第1期)小米笔记本") != null);
        View drawn = row(records, R.id.pull_refresh_list, "(第1期)小米笔记本");
        assertTrue(texts(drawn).startsWith("已揭晓\n(第1期)小米笔记本 Pro 14\n幸运号码："));
        assertTrue(texts(row(records, R.id.pull_refresh_list, "(第2期)小米笔记本")).startsWith("进行中\n"));
        drawn.performClick();
        // The drawn row opens its product detail with shopping id 11.
        assertEquals(11L, shadowOf(records).getNextStartedActivity().getLongExtra("BUNDLE_KEY_SHOPPING_ID", 0));
    }

    @Test
    public void meTabWinsConfirmAChosenAddressAndShowIt() throws Exception {
        WinningRecordActivity wins = open(fromMeTab("中奖记录"), WinningRecordActivity.class);
        waitFor(() -> row(wins, R.id.pull_refresh_list, "请确认收货地址") != null);
        // The address link starts the address picker for a result, in selection mode, and passes
        // along the win's id.
        row(wins, R.id.pull_refresh_list, "请确认收货地址").findViewById(R.id.newPrizeActivity_listViewItem_topAddress).performClick();
        Intent choose = shadowOf(wins).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoAddressActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("BUNDLE_KEY_SELECTE_ADDRESS", false));

        // A fresh street on each run tells this confirmation apart from earlier ones kept in the
        // same data.
        String street = "科技园" + System.nanoTime() + "号";
        AddressBean address = new Gson().fromJson("{sheng:'广东省',shi:'深圳市',xian:'南山区',jiedao:'" + street
                + "',youbian:'310000',shouhuoren:'张三',mobile:'13800000001',zhifubao:'',zhifubaoname:'',qq:''}", AddressBean.class);
        // The picker's reply is supplied directly: the chosen address, plus the win id passed back
        // from the request.
        shadowOf(wins).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_SELECTE_ADDRESS", address)
                .putExtra("BUNDLE_KEY_SELECTE_WINNING_ID", choose.getStringExtra("BUNDLE_KEY_SELECTE_WINNING_ID")));
        // Once confirmed, the row shows the recipient and the full address and no longer asks for
        // confirmation.
        waitFor(() -> "收货地址已确认".equals(ShadowToast.getTextOfLatestToast()));
        String row = texts(row(wins, R.id.pull_refresh_list, street));
        assertTrue(row.contains("收货人：张三  13800000001\n收货地址：广东省深圳市南山区" + street));
        assertFalse(row.contains("请确认收货地址"));

        // A new instance loads the wins again, showing the address was stored: the row with this
        // street has postcode 310000.
        WinningRecordActivity again = Robolectric.setupActivity(WinningRecordActivity.class);
        waitFor(() -> row(again, R.id.pull_refresh_list, street) != null);
        ListView stored = ((PullToRefreshListView) again.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        String postcode = null;
        for (int i = 0; i < stored.getAdapter().getCount(); i++) {
            WinningRecordBean win = (WinningRecordBean) stored.getAdapter().getItem(i);
            if (street.equals(win.getJiedao())) postcode = win.getYoubian();
        }
        assertEquals("310000", postcode);
    }
}
