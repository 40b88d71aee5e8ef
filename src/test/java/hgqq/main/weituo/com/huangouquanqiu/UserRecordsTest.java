/*
 * Robolectric tests for the invite-friends, multi-period, my-shares and participant-records
 * screens, each opened after logging in as the fixture user. list and pullUp work on the par_list
 * pull-to-refresh list: pullUp scrolls to the end, pulls up, and asserts a refresh ran and added
 * no rows. shopExtra checks that the next started activity is the goods detail screen and returns
 * its shopping id. The static helpers of UserFragmentTest supply the drag, me-tab navigation and
 * started-class checks.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static hgqq.main.weituo.com.huangouquanqiu.UserFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import hgqq.main.weituo.com.huangouquanqiu.activity.*;
import hgqq.main.weituo.com.huangouquanqiu.bean.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** Invite friends, multi-period, a participant's records, my shares. */
public class UserRecordsTest extends AppTestBase {

    static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.par_list)).getRefreshableView();
    }

    /** Pulls the first list up from its end for the next page: no more rows come, none repeat. */
    static void pullUp(Activity screen) {
        // The selection moves the list to its last row and idle lets it lay out, so the pull-up
        // counts as coming from the end.
        PullToRefreshListView ptr = screen.findViewById(R.id.par_list);
        int count = list(screen).getCount();
        list(screen).setSelection(count - 1);
        idle(100);
        pull(ptr, -300);
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
        // An unchanged count means the server sent no further page and the screen did not append a
        // repeat of the current one.
        assertEquals(count, list(screen).getCount());
    }

    static long shopExtra(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith(".ProductDetailActivity"));
        // The result is 0 when the intent has no shopping id.
        return next.getLongExtra("BUNDLE_KEY_SHOPPING_ID", 0);
    }

    @Test
    public void inviteShowsQrCodeSharesAndListsInvitees() throws Exception {
        login("13800000001", "123456");
        ExtActivity ext = Robolectric.buildActivity(ExtActivity.class, fromMeTab(0, "邀请好友")).setup().get();
        ImageView qr = ext.findViewById(R.id.iv_content);
        // The QR bitmap is made asynchronously, and a width of 800 means it has been drawn.
        waitFor(() -> ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 800);
        int[] pixels = new int[800 * 800];
        ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixels(pixels, 0, 800, 0, 0, 800, 800);
        // The pixels go through ZXing's luminance source and binarizer so the code can be decoded
        // back to its text.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(800, 800, pixels)))).getText();
        // The link carries the logged-in fixture user's uid, 1.
        assertEquals("http://www.shop.example/mall/personal/invite1.html?uid=1", link);

        ext.findViewById(R.id.btn_invite).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog's message ends with the same invite link.
        assertTrue(shadowOf(share).getMessage().toString().endsWith(link));
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ListView invitees = list(ext);
        RecyclerView liked = ext.findViewById(R.id.recyclerview_horizontal);
        // The invitee list and the horizontal liked-goods list load separately, so both are
        // awaited.
        waitFor(() -> texts(invitees).contains("2024-03-10 00:00:00\n50") && liked.getAdapter().getItemCount() > 0);
        pullUp(ext);
    }

    @Test
    public void multiPeriodShowsLikedGoodsAndLeadsToGoods() throws Exception {
        login("13800000001", "123456");
        Activity multi = Robolectric.buildActivity(MuiltPartakeActivity.class, fromMeTab(0, "多期参与")).setup().get();
        RecyclerView liked = multi.findViewById(R.id.recyclerview_horizontal);
        waitFor(() -> liked.getChildCount() > 0);
        liked.getChildAt(0).performClick();
        assertTrue(shopExtra(multi) > 0);
        // The empty-state button sends the extras that MainActivity turns into its all tab with
        // the 全部商品 channel.
        multi.findViewById(R.id.no_goods_but).performClick();
        Intent all = shadowOf(multi).getNextStartedActivity();
        assertEquals(1, all.getIntExtra("BUNDLE_KEY_HOME_TAB_ID", 0));
        assertEquals("全部商品", all.getStringExtra("BROAD_KEY_ALL_Channel_Name"));
    }

    @Test
    public void mySharesListAndOpenGoodsDetailAndParticipant() throws Exception {
        login("13800000001", "123456");
        UserSingleActivity single = Robolectric.buildActivity(UserSingleActivity.class, fromMeTab(0, "我的晒单")).setup().get();
        waitFor(() -> texts(single).contains("2024-05-30 00:35:00\n笔记本到手了\n第一次就中了，屏幕很清楚，开心！"));
        ListView shares = list(single);
        View row = shares.getChildAt(0);
        // The row is found by its title among the list's children, since the list is not assumed
        // to start with it.
        for (int i = 1; !texts(row).contains("笔记本到手了"); i++) row = shares.getChildAt(i);
        row.findViewById(R.id.share_title).performClick();
        assertEquals(11, shopExtra(single));
        row.findViewById(R.id.share_area_info).performClick();
        assertEquals("ShareDetailActivity", started(single));
        row.findViewById(R.id.share_icon).performClick();
        // The poster's avatar opens the participant screen for person 1.
        assertEquals(1, shadowOf(single).getNextStartedActivity().getLongExtra("BUNDLE_KEY_PERSON_ID", 0));
        pull(single.findViewById(R.id.par_list), -300);
        // Pulling up past the last share yields the 暂无数据 toast.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewShareWithoutPhotosShowsNoneInTheRowItTakesOver() throws Exception {
        login("13800000001", "123456");
        // Both screens load before the new share exists, so it can only appear through a refresh.
        UserSingleActivity single = Robolectric.buildActivity(UserSingleActivity.class).setup().get();
        UserParticipateActivity person = Robolectric.buildActivity(UserParticipateActivity.class,
                new Intent().putExtra("BUNDLE_KEY_PERSON_ID", 1L)).setup().get();
        ((ViewGroup) ((ViewGroup) person.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> texts(single).contains("笔记本到手了") && texts(person).contains("笔记本到手了"));
        assertTrue(post("singleinsert", "uid=1&shopid=11&title=无图晒单&content=c").contains("晒单成功"));
        // A direct call with null reloads the list as a pull-down would.
        single.onPullDownToRefresh(null);
        person.onPullDownToRefresh(null);
        for (Activity screen : new Activity[]{single, person}) {
            waitFor(() -> texts(screen).contains("无图晒单"));
            // findViewById returns the first share_image1 in the tree, and both images are
            // expected to be hidden there once the new share without photos shows.
            assertEquals(View.GONE, screen.findViewById(R.id.share_image1).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.share_image2).getVisibility());
        }
    }

    @Test
    public void participantRecordsShowThreeTabsWithPagingAndTaps() throws Exception {
        LoginData me = login("13800000001", "123456");
        UserSingleActivity single = Robolectric.buildActivity(UserSingleActivity.class).setup().get();
        waitFor(() -> texts(single).contains("笔记本到手了"));
        single.findViewById(R.id.share_icon).performClick();
        UserParticipateActivity person = Robolectric.buildActivity(UserParticipateActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(person).contains("本期欢购：") && texts(person).contains("小米笔记本 Pro 14\n总需：4299人次"));
        assertTrue(texts(person).contains("昵 称：" + me.getUserInfo().getUsername() + "\n欢购记录\n中奖记录\n嗮单记录"));
        // The purchase records tab is shown first, and it too must end paging without new rows.
        pullUp(person);
        View record = person.findViewById(R.id.record_area);
        record.performClick();
        // Each clickable view carries its bean as a tag, so the expected id is read from the view
        // itself.
        assertEquals(Long.parseLong(((IndianaRecordsBean.ListBean) record.getTag()).getShopid()), shopExtra(person));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) person.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        View prize = person.findViewById(R.id.newPrizeActivity_listViewItem_image);
        prize.performClick();
        assertEquals(Long.parseLong(((WinningRecordBean) prize.getTag()).getShopid()), shopExtra(person));

        tabs.getChildAt(2).performClick();
        waitFor(() -> texts(person).contains("笔记本到手了"));
        View title = person.findViewById(R.id.share_title);
        title.performClick();
        assertEquals(Long.parseLong(((ShareBean) title.getTag()).getId()), shopExtra(person));
        person.findViewById(R.id.share_area_info).performClick();
        assertEquals("ShareDetailActivity", started(person));
        person.findViewById(R.id.share_icon).performClick();
        // The avatar on the participant's own screen finishes it instead of opening another one.
        assertTrue(person.isFinishing());
    }
}
