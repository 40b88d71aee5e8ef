/*
 * Drives the login screen in Robolectric and checks what each kind of login leaves behind.
 * openLogin builds the main screen, taps its last tab while logged out, and builds LoginActivity
 * from the intent that tap starts. loginWith fills account and password, taps login and returns
 * the toast that answers it. The tests check four things: a good login stores the user and returns
 * to the main screen on its fifth page; the error replies leave no stored user; third-party logins
 * pass an unsaved user to the bind-mobile screen; and three links load their articles into one
 * shared popup.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.*;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Account login, third-party login, the article popups. */
public class LoginActivityTest extends AppTestBase {
    /**
     * Set by openLogin and kept so a test can later feed the login screen's result intent back to
     * this same main screen.
     */
    private ActivityController<MainActivity> main;

    private LoginActivity openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab tap only redirects when logged out: the test expects the please-login toast, and
        // the intent it starts is reused to build the login screen.
        main.get().findViewById(R.id.ll_main_btn5).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Paused and stopped as it would be behind the login screen, so a later restart() follows
        // a valid lifecycle.
        main.pause().stop();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static String loginWith(LoginActivity login, String account, String pwd) {
        // Cleared first so the wait below only sees the toast from this attempt, not one left from
        // an earlier call.
        ShadowToast.reset();
        login.getViewEt(R.id.login_et_usename).setText(account);
        login.getViewEt(R.id.login_et_pwd).setText(pwd);
        login.findViewById(R.id.login_btn).performClick();
        // The reply arrives asynchronously, so the toast is waited for instead of read at once.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void accountLoginStoresUserAndOpensMeTab() {
        LoginActivity login = openLogin();
        assertEquals("登录成功", loginWith(login, "13800000001", "123456"));
        assertEquals("1", ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo().getUid());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Handing the login screen's intent back to the kept main screen, then restarting and
        // resuming it, mimics returning there; the pager must land on index 4, whose profile text
        // shows the nickname once loaded.
        main.newIntent(next).restart().resume();
        assertEquals(4, main.get().mViewPager.getCurrentItem());
        waitFor(() -> texts(main.get()).contains("昵称：幸运星"));
    }

    @Test
    public void loginReplies() {
        LoginActivity login = openLogin();
        // Each call changes one input from the good pair: a short account, a short password, a
        // longer password, an unknown account; each gets its own reply.
        assertEquals("帐号错误,请重新输入!", loginWith(login, "12345", "123456"));
        assertEquals("密码错误,请重新输入!", loginWith(login, "13800000001", "12345"));
        assertEquals("帐号密码错误,请重新输入!", loginWith(login, "13800000001", "1234567"));
        assertEquals("帐号不存在,请先注册!", loginWith(login, "13900000000", "123456"));
        assertNull(SharedPreferencesUtils.getCurrentUserInfo());
    }

    /** New third-party accounts have no mobile: unsaved, to the bind-mobile screen. */
    @Test
    public void thirdPartyLoginWithoutMobileOpensBindMobile() {
        LoginActivity login = openLogin();
        int[] buttons = {R.id.login_way_wechat, R.id.login_way_QQ, R.id.login_way_weibo};
        for (int button : buttons) {
            // The nanoTime suffix gives each button a fresh id, so every pass is a new third-party
            // account.
            String id = "t" + System.nanoTime();
            login.findViewById(button).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The dialog form holds the id field as its first child and the nickname field as its
            // second.
            ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
            ((EditText) form.getChildAt(0)).setText(id);
            ((EditText) form.getChildAt(1)).setText("昵称" + id);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // A one-element array lets the lambda keep the started intent for use after the wait.
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
            assertEquals(UserRegisterAuthenticationActivity.class.getName(), next[0].getComponent().getClassName());
            // The user travels unsaved in this extra; the nickname typed in the dialog must come
            // back as its username.
            LoginData data = (LoginData) next[0].getSerializableExtra("BUNDLE_KEY_LOGIN_DATA");
            assertEquals("昵称" + id, data.getUserInfo().getUsername());
        }
        assertNull(SharedPreferencesUtils.getCurrentUserInfo());
    }

    @Test
    public void aboutExplainAndProtocolShowTheirArticles() {
        LoginActivity login = openLogin();
        int[] links = {R.id.login_about, R.id.login_explain, R.id.login_protocal};
        String[] titles = {"关于我们", "玩法说明", "服务协议"};
        for (int i = 0; i < 3; i++) {
            login.findViewById(links[i]).performClick();
            String title = titles[i];
            // The popup is shared by all three links: the second child of its content is a
            // WebView, and the wait ends once the HTML last loaded into it holds this link's
            // title.
            waitFor(() -> login.mPopupRegisterProtocal != null && shadowOf((WebView) ((ViewGroup) login.mPopupRegisterProtocal
                    .getContentView()).getChildAt(1)).getLastLoadDataWithBaseURL().data.contains(title));
            assertTrue(login.mPopupRegisterProtocal.isShowing());
        }
    }
}
