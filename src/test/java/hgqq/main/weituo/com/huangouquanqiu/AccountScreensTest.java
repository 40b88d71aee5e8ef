/*
 * Robolectric tests that drive the account screens against ShopServer. Helpers create accounts
 * over HTTP at sBase, type into fields, click, wait for toasts and follow the activities each
 * screen starts. SMS codes are read from ShopServer.smsCode rather than received. Most flows have
 * a success test plus a test of a refusal, either caught on the client or returned by the server.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.*;
import hgqq.main.weituo.com.huangouquanqiu.bean.AddressBean;
import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.CryptoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import shopserver.ShopServer;

/** Register, forgot password, bind mobile, profile, addresses, settings, sign-in. */
public class AccountScreensTest extends AppTestBase {

    /**
     * This gives "139" plus eight zero-padded digits, always 11 characters. For example, a random
     * 0.00012345 gives 12345 and so "13900012345". Each call yields a new mobile, so tests do not
     * share accounts.
     */
    static String mobile() {
        return String.format("139%08d", (int) (Math.random() * 1e8));
    }

    /** A new account (password 123456) made through the stand-in, stored as the current user. */
    static LoginData newUser() throws Exception {
        // The account is made in three steps. A GET asks for a code for the mobile, and its body
        // is never read. A registration post then sends the Base64 password and that mobile's
        // code, and login returns the new LoginData.
        String m = mobile();
        new URL(sBase + "?/mobile/ajax/userMobileregsn/" + m).openStream().close();
        post("userMobilesn", "mobile=" + m + "&password=" + CryptoUtils.get().encodeUTFandBase64("123456") + "&code=" + ShopServer.smsCode(m));
        return login(m, "123456");
    }

    static LoginData.UserInfoBean stored() {
        // This throws if no user is stored.
        return ((LoginData) SharedPreferencesUtils.getCurrentUserInfo()).getUserInfo();
    }

    static <T extends Activity> T next(Activity opener, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once. The same intent builds the next screen, so its extras reach it.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types id/text pairs into a screen and clicks the button. */
    static <T extends Activity> T fill(T a, int button, Object... idText) {
        // The varargs are read as id then text. An odd count would run past the end of the array.
        for (int i = 0; i < idText.length; i += 2) type(a, (Integer) idText[i], (String) idText[i + 1]);
        a.findViewById(button).performClick();
        return a;
    }

    static void toastIs(String text) {
        // Server replies are asynchronous, so this waits until the latest toast has the text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends the SMS code from a screen's button and types it in. */
    static void sms(Activity a, int mobileId, String m, int buttonId, int codeId) {
        // This types the mobile and presses the code button. Once the sent toast appears, it types
        // the code ShopServer holds for that mobile.
        fill(a, buttonId, mobileId, m);
        toastIs("验证码已发送");
        type(a, codeId, ShopServer.smsCode(m));
    }

    /** The me tab of the main screen, logged in. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // ll_main_btn5 opens the user tab.
        main.findViewById(R.id.ll_main_btn5).performClick();
        return main;
    }

    static <T extends Activity> T fromGrid(MainActivity main, String title, Class<T> cls) {
        // The grid position is the title's index in the label array. An unknown title gives -1.
        int pos = Arrays.asList(main.getResources().getStringArray(R.array.home_user_labels)).indexOf(title);
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, pos, pos);
        return next(main, cls);
    }

    @Test
    public void registerFromLoginWithRecommender() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_toregiest).performClick();
        UserRegisterActivity reg = next(login, UserRegisterActivity.class);
        String m = mobile();
        // The flow is SMS code, then password and recommender, then a success toast, then the
        // screen closes. Logging in afterwards must show the recommender's username as p_username.
        sms(reg, R.id.register_et_mobile, m, R.id.register_btn_code, R.id.register_et_code);
        fill(reg, R.id.register_btn, R.id.register_et_pwd, "abcdef", R.id.register_et_recommend, "13800000001");
        toastIs("注册成功");
        assertTrue(reg.isFinishing());
        assertEquals("幸运星", login(m, "abcdef").getUserInfo().getP_username());
    }

    @Test
    public void registerRefusesShortPassword() {
        // A five-character password is refused before any request, so the toast is checked at once
        // with no wait.
        fill(Robolectric.setupActivity(UserRegisterActivity.class), R.id.register_btn,
                R.id.register_et_mobile, mobile(), R.id.register_et_code, "123456", R.id.register_et_pwd, "12345");
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgetPasswordFromLoginResetsIt() throws Exception {
        // The reset is proven by logging in with the new password and getting state 0.
        String m = newUser().getUserInfo().getMobile();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_forgetpwd).performClick();
        UserForgetPasswordActivity forget = next(login, UserForgetPasswordActivity.class);
        sms(forget, R.id.forget_et_mobile, m, R.id.forget_btn_code, R.id.forget_et_code);
        fill(forget, R.id.forget_btn, R.id.forget_et_pwd, "newpwd1");
        toastIs("密码已重置");
        assertTrue(forget.isFinishing());
        assertEquals(0, login(m, "newpwd1").getState());
    }

    @Test
    public void forgetPasswordWrongCodeIsRefusedByServer() {
        // The code "abc" reaches the server, which refuses it. The test waits for that toast and
        // checks the screen stays open.
        Activity forget = fill(Robolectric.setupActivity(UserForgetPasswordActivity.class), R.id.forget_btn,
                R.id.forget_et_mobile, "13800000001", R.id.forget_et_code, "abc", R.id.forget_et_pwd, "000000");
        toastIs("验证码错误");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void thirdPartyAccountBindsMobileAndOpensMeTab() {
        String m = mobile();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The WeChat login callback is simulated with a unionid built from the new mobile, so
        // every run is a new account. The test then waits because the login reply is asynchronous.
        login.onComplete(SHARE_MEDIA.WEIXIN, Map.of("unionid", "oWX" + m, "nickname", "新朋友", "headimgurl", ""));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        UserRegisterAuthenticationActivity auth = next(login, UserRegisterAuthenticationActivity.class);
        sms(auth, R.id.auth_et_mobile, m, R.id.auth_btn_code, R.id.auth_et_code);
        auth.findViewById(R.id.auth_btn).performClick();
        toastIs("绑定成功");
        assertEquals(m, stored().getMobile());
        assertEquals("新朋友", stored().getUsername());
        // After binding, the next activity is asked to open tab index 4.
        assertEquals(4, shadowOf(auth).getNextStartedActivity().getIntExtra("BUNDLE_KEY_HOME_TAB_ID", -1));
    }

    @Test
    public void bindRefusesShortMobile() {
        // A seven-digit mobile is refused on the client.
        fill(Robolectric.setupActivity(UserRegisterAuthenticationActivity.class), R.id.auth_btn,
                R.id.auth_et_mobile, "1380000", R.id.auth_et_code, "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileChangesNicknameAndPicture() throws Exception {
        String m = newUser().getUserInfo().getMobile();
        MainActivity main = meTab();
        main.findViewById(R.id.user_icon).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertTrue(texts(info).contains("手机号：" + m));
        fill(info, R.id.userinfo_btn_name, R.id.userinfo_et_name, "小明");
        toastIs("修改成功");
        assertEquals("小明", stored().getUsername());

        info.findViewById(R.id.userinfo_icon).performClick();
        // Tapping the icon must start an ACTION_GET_CONTENT pick for a result. The test answers it
        // with a 300×200 JPEG registered under a content URI.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/photo/1");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        shadowOf(info.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpg.toByteArray()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        toastIs("头像已更新");
        // The stored path must look like photo/<digits>_<digits>.jpg. The message shows the actual
        // path if it does not.
        assertTrue(stored().getImg(), stored().getImg().matches("photo/\\d+_\\d+\\.jpg"));
    }

    @Test
    public void profileRefusesEmptyNickname() throws Exception {
        login("13800000001", "123456");
        // A single space is refused, so the screen trims the name before checking it.
        fill(Robolectric.setupActivity(UserInfoActivity.class), R.id.userinfo_btn_name, R.id.userinfo_et_name, " ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** Fills the address dialog's fields (receiver, mobile, province, city, county, street) and saves. */
    static AlertDialog address(String... values) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Fields are found by these tags in this order. Fewer values leave the later fields
        // untouched, which the edit step below relies on.
        String[] keys = {"shouhuoren", "mobile", "sheng", "shi", "xian", "jiedao"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) d.getWindow().getDecorView().findViewWithTag(keys[i])).setText(values[i]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    static TextView row(Activity a, int index, int id) {
        // getChildAt counts visible children, which matches adapter positions while the list is
        // short and unscrolled.
        return ((ListView) a.findViewById(R.id.address_list)).getChildAt(index).findViewById(id);
    }

    @Test
    public void addressesAddEditMakeDefaultDelete() throws Exception {
        newUser();
        UserInfoAddressActivity ad = fromGrid(meTab(), "收货地址", UserInfoAddressActivity.class);
        waitFor(() -> texts(ad).contains("暂无收货地址"));
        ad.findViewById(R.id.address_btn_add).performClick();
        // The first address becomes the default by itself.
        address("张三", "13900000000", "广东", "深圳", "南山", "科技路1号");
        waitFor(() -> texts(ad).contains("张三  13900000000\n广东深圳南山科技路1号\n[默认地址]"));
        ad.findViewById(R.id.address_btn_add).performClick();
        address("李四", "13900000001", "浙江", "杭州", "西湖", "文三路2号");
        waitFor(() -> texts(ad).contains("李四"));
        // Making row 1 the default turns row 0's button back to "设为默认", and the rows keep their
        // order.
        row(ad, 1, R.id.address_default).performClick();
        toastIs("已设为默认地址");
        waitFor(() -> "设为默认".equals(row(ad, 0, R.id.address_default).getText().toString()));
        ((ListView) ad.findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        // Only the receiver is changed; the other fields keep their values, so the row shows the
        // new name with the first mobile.
        address("王五");
        waitFor(() -> texts(ad).contains("王五  13900000000"));
        // Row 1 is the current default. After deleting it, the remaining address must still show
        // as default.
        row(ad, 1, R.id.address_delete).performClick();
        waitFor(() -> !texts(ad).contains("李四"));
        assertTrue(texts(ad).contains("[默认地址]"));
    }

    @Test
    public void addressDialogRefusesMissingFieldsAndStaysOpen() throws Exception {
        login("13800000001", "123456");
        UserInfoAddressActivity ad = Robolectric.setupActivity(UserInfoAddressActivity.class);
        ad.findViewById(R.id.address_btn_add).performClick();
        // Only two fields are filled, and the mobile has three digits. The dialog must stay open,
        // so the save button does not close it on a refusal.
        assertTrue(address("张三", "139").isShowing());
        assertEquals("请填写收货人、11位手机号、省市和详细地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectModeReturnsTappedAddress() throws Exception {
        newUser();
        // Select mode gets a flag and a winning id. The id must come back unchanged, together with
        // the tapped AddressBean.
        Intent open = new Intent().putExtra("BUNDLE_KEY_SELECTE_ADDRESS", true).putExtra("BUNDLE_KEY_SELECTE_WINNING_ID", "7");
        UserInfoAddressActivity ad = Robolectric.buildActivity(UserInfoAddressActivity.class, open).setup().get();
        ad.findViewById(R.id.address_btn_add).performClick();
        address("赵六", "13900000002", "北京", "北京", "朝阳", "建国路3号");
        waitFor(() -> texts(ad).contains("赵六"));
        ((ListView) ad.findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        Intent result = shadowOf(ad).getResultIntent();
        assertEquals("赵六", ((AddressBean) result.getSerializableExtra("BUNDLE_KEY_SELECTE_ADDRESS")).getShouhuoren());
        assertEquals("7", result.getStringExtra("BUNDLE_KEY_SELECTE_WINNING_ID"));
    }

    @Test
    public void settingsChangePasswordThenLogOutToHomeTab() throws Exception {
        String m = newUser().getUserInfo().getMobile();
        // The controller is kept so the logout intent can later be delivered to the same main
        // screen.
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        mainCtl.get().findViewById(R.id.ll_main_btn5).performClick();
        mainCtl.get().findViewById(R.id.user_settings).performClick();
        UserSettingsActivity set = next(mainCtl.get(), UserSettingsActivity.class);
        fill(set, R.id.settings_btn_pwd, R.id.settings_et_oldpwd, "123456", R.id.settings_et_newpwd, "abc123", R.id.settings_et_repwd, "abc123");
        toastIs("密码修改成功");
        assertEquals(0, login(m, "abc123").getState());
        set.findViewById(R.id.settings_btn_logout).performClick();
        assertNull(SharedPreferencesUtils.getCurrentUserInfo());
        assertTrue(set.isFinishing());
        // The pager is moved to tab 4 first, so the check after newIntent shows that logout brings
        // main back to tab 0.
        mainCtl.get().mViewPager.setCurrentItem(4);
        mainCtl.newIntent(shadowOf(set).getNextStartedActivity());
        assertEquals(0, mainCtl.get().mViewPager.getCurrentItem());
    }

    @Test
    public void settingsRefusesRepeatMismatch() {
        // A mismatched repeat is refused on the client.
        fill(Robolectric.setupActivity(UserSettingsActivity.class), R.id.settings_btn_pwd,
                R.id.settings_et_oldpwd, "123456", R.id.settings_et_newpwd, "abc123", R.id.settings_et_repwd, "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInOncePerDay() throws Exception {
        newUser();
        UserSignInActivity sign = fromGrid(meTab(), "每日签到", UserSignInActivity.class);
        // The day count goes from 0 to 1 with a note for today. A second click the same day is
        // refused, and the count stays at 1.
        waitFor(() -> texts(sign).contains("已签到 0 天"));
        sign.findViewById(R.id.signin_btn).performClick();
        toastIs("签到成功");
        assertTrue(texts(sign).contains("已签到 1 天\n今日已签到"));
        sign.findViewById(R.id.signin_btn).performClick();
        toastIs("今天已签到");
        assertTrue(texts(sign).contains("已签到 1 天"));
    }
}
