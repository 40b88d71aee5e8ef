/*
 * Drives the launcher entry through WelcomeActivity and follows the intent it starts:
 * GuideActivity when the isUser preference is unset, MainActivity when it is true, and nothing
 * when the user backs out. Screens are drawn at 480×800 into PNG files, and their visible texts
 * are returned so tests can look for labels.
 */
package hgqq.main.weituo.com.huangouquanqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wt.framework.utils.SharedPreferencesUtils;

import hgqq.main.weituo.com.huangouquanqiu.activity.GuideActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.MainActivity;
import hgqq.main.weituo.com.huangouquanqiu.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: the launcher's splash opens the guide on a first launch, the main screen after. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    /**
     * Resolves the package's launch intent and requires it to target WelcomeActivity. Then it runs
     * the main looper for two seconds so the splash's delayed step fires, requires the splash to
     * be finishing, and returns the intent it started, or null if none.
     */
    private Intent launchSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        idle(2000);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsGuideWhoseButtonOpensMain() {
        Intent guide = launchSplash();
        // This test never sets isUser, so the splash must route to the guide.
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        show(activity);
        activity.findViewById(R.id.guide_startbtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        // Back is pressed and the activity is torn down before any looper time passes, so the
        // later two-second idle shows that no delayed start remains.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity splash = controller.get();
        splash.onBackPressed();
        controller.pause().stop().destroy();
        idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchShowsMainWithHomeFilled() throws Exception {
        SharedPreferencesUtils.setBoolean("isUser", true);
        Intent main = launchSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen counts as filled once some text contains 期, the period marker in goods
        // titles such as (第1期).
        waitFor(() -> texts(activity).contains("期"));
        // A further second of looper time lets pending work settle before the screen is drawn.
        idle(1000);
        String shown = show(activity);
        for (String tab : new String[]{"首页", "全部商品", "最新揭晓", "购物车", "我的"}) {
            assertTrue(tab, shown.contains(tab));
        }
    }

    /** Prints the screen's name and texts and writes it as target/screen-<name>.png. */
    private static String show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480×800 so that it matches the
        // bitmap's size when drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing real pixels here relies on the class's NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // The file goes into the target directory, which must already exist; any write failure
        // fails the test as a RuntimeException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String shown = texts(root);
        System.out.println("== " + name + " shows:\n" + shown);
        return shown;
    }
}
