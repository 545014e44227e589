/*
 * Runs the game's login call through the activity under Robolectric and checks the JSON answer the
 * game gets back. The login helper starts a login, expects a screen opened for a result with a
 * given request code, and feeds back an account name or a cancel. Tests that add a Google account
 * expect the one-tap screen (1000); the test without one expects the full sign-in screen (1001).
 */
package hunt;

import static hunt.GameSide.answer;
import static hunt.GameSide.idle;
import static hunt.GameSide.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PLAYER = "player@example.com";

    /** Starts a login from the game, answers the screen it opens, and returns the game's answer. */
    private static JSONObject login(MainActivity activity, int requestCode, String account) throws Exception {
        // idle runs the tasks queued on the main looper, so the screen has been started before it
        // is read.
        JSBridge.login("");
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        // A null account stands for the player backing out: no result data and RESULT_CANCELED.
        Intent result = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        shadowOf(activity).receiveResult(screen.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return answer("login");
    }

    private static MainActivity launchWithAccount() {
        MainActivity activity = launch();
        // The sign-in stub's beginSignIn counts only accounts of type "com.google", so one-tap is
        // offered only after this.
        shadowOf(AccountManager.get(activity)).addAccount(new Account(PLAYER, "com.google"));
        return activity;
    }

    @Test
    public void oneTapWithAnAccountLogsIn() throws Exception {
        MainActivity activity = launchWithAccount();
        JSONObject answer = login(activity, 1000, PLAYER);
        assertEquals(1, answer.getInt("success"));
        assertEquals(PLAYER, answer.getString("userId"));
        // The sign-in stub derives the token from the account name with a name-based UUID, so it
        // is never empty for a real name.
        assertFalse(answer.getString("idToken").isEmpty());
    }

    @Test
    public void cancelledOneTapFails() throws Exception {
        MainActivity activity = launchWithAccount();
        JSONObject answer = login(activity, 1000, null);
        assertEquals(0, answer.getInt("success"));
        assertFalse(answer.has("userId"));
    }

    @Test
    public void withoutAnAccountTheFullSignInIsUsed() throws Exception {
        // With no account, beginSignIn fails with CANCELED, so the full sign-in screen is
        // expected.
        MainActivity activity = launch();
        assertEquals(PLAYER, login(activity, 1001, PLAYER).getString("userId"));
    }
}
