package hgqq.main.weituo.com.huangouquanqiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.bean.LoginData;
import hgqq.main.weituo.com.huangouquanqiu.utils.CryptoUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Test harness: starts the shop server stand-in once a run, points shop.server at it, waits for Volley on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static String sBase;

    @BeforeClass
    public static void startShop() {
        if (System.getProperty("shop.server") == null) {
            System.setProperty("shop.server", "http://127.0.0.1:" + ShopServer.start(0).port() + "/");
        }
        sBase = System.getProperty("shop.server");
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Posts a form to an ajax route of the stand-in and returns its reply. */
    protected static String post(String route, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(sBase + "?/mobile/ajax/" + route).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Logs in through the stand-in as the app does and stores the user as the current one. */
    protected static LoginData login(String phone, String pwd) throws Exception {
        String form = "username=" + phone + "&password=" + URLEncoder.encode(CryptoUtils.get().encodeUTFandBase64(pwd), "UTF-8");
        LoginData data = new Gson().fromJson(post("userlogin", form), LoginData.class);
        SharedPreferencesUtils.setCurrentUserInfo(data);
        return data;
    }

    /** The texts of the shown TextViews of a screen, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
