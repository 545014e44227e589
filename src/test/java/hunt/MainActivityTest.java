/*
 * Checks, under Robolectric, what the main activity sets up at launch and how it answers the
 * game's bridge calls. Each test launches through GameSide, which clears the recorded answers,
 * then calls a static JSBridge method, runs the main looper and reads the last answer under that
 * name or the intent that was started. The engine is the GameEngine stub taken from the private
 * mPlugin field, so its options and recorded calls show what the activity handed it.
 */
package hunt;

import static hunt.GameSide.answer;
import static hunt.GameSide.idle;
import static hunt.GameSide.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telterix.tapfantasy.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import layaair.game.Market.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static GameEngine engine(MainActivity activity) {
        // Reads the private field by name, so renaming mPlugin breaks every test that uses this.
        return ReflectionHelpers.getField(activity, "mPlugin");
    }

    @Test
    public void startShowsLoadingAndTheEngineView() {
        MainActivity activity = launch();
        GameEngine engine = engine(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engine.game_plugin_get_view(), content.getChildAt(0));
        assertEquals(activity.getString(R.string.game_url), engine.options.get("gameUrl"));
        assertEquals("false", engine.options.get("localize"));
        assertTrue(engine.proxy instanceof RuntimeProxy);
        // The stub records "init " plus the thread mode, so this expects game_plugin_init(3) as
        // the first call.
        assertEquals("init 3", engine.calls.get(0));
        assertTrue(MainActivity.mLoadingView.isShowing());
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void lifecycleReachesTheEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GameEngine engine = engine(controller.get());
        controller.pause().resume().pause().stop().destroy();
        // setup() already created, started and resumed the activity, giving "init 3" and the first
        // "resume". After that, each pause and resume adds one entry and destroy adds the last.
        // stop() adds nothing, because the engine has no stop call.
        assertEquals(Arrays.asList("init 3", "resume", "pause", "resume", "pause", "destroy"), engine.calls);
    }

    @Test
    public void checkLanguageAnswersTheSystemLanguageOrEnglish() throws Exception {
        // The default locale is shared by the whole JVM, so the old one is saved here and restored
        // in finally; otherwise later tests would run in French.
        Locale before = Locale.getDefault();
        launch();
        try {
            Locale.setDefault(Locale.FRENCH);
            JSBridge.checkLanguage("");
            idle();
            assertEquals("fr", answer("checkLanguage").getString("language"));
            // Locale.ROOT has no language, so this checks the English fallback.
            Locale.setDefault(Locale.ROOT);
            JSBridge.checkLanguage("");
            idle();
            assertEquals("en", answer("checkLanguage").getString("language"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void hideLoadingDismissesAfterOneSecond() {
        launch();
        JSBridge.hideLoading("");
        idle();
        // idleFor moves the looper's clock forward. At 900 ms the dialog must still show; 100 ms
        // later, at 1000 ms in total, it must be gone. Together these pin the delay to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(MainActivity.mLoadingView.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(MainActivity.mLoadingView.isShowing());
    }

    @Test
    public void checkVersionIsOneOnlyAboveTheGameVersion() throws Exception {
        MainActivity activity = launch();
        int version = Integer.parseInt(activity.getString(R.string.game_version));
        // The version one above the one in resources must answer "1", and the equal version "0".
        JSBridge.checkVersion(version + 1);
        idle();
        assertEquals("1", answer("checkVersion").getString("check"));
        JSBridge.checkVersion(version);
        idle();
        assertEquals("0", answer("checkVersion").getString("check"));
    }

    @Test
    public void openStoreUsesTheStoreAppWhenThereIsOne() {
        MainActivity activity = launch();
        JSBridge.openStore("");
        idle();
        // No store app resolves yet, so the web page is expected, with no target package.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.telterix.tapfantasy"), web.getData());
        assertNull(web.getPackage());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telterix.tapfantasy"))
                .setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a match for the market intent makes the store app look installed to the
        // activity's package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        JSBridge.openStore("");
        idle();
        // filterEquals compares action, data and package, so the second call must target the store
        // app.
        assertTrue(market.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void reloadRestartsTheApp() {
        MainActivity activity = launch();
        JSBridge.reload("");
        idle();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the kill, so finish, the fresh start of MainActivity and the
        // kill can all be checked.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
