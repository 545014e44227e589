/*
 * Static bridge methods that hand each request to the main thread through m_Handler, then either
 * delegate to mMainActivity or reply via callback2JS, which passes a callback name and a JSON
 * string to ExportJavaFunction.CallBackToJS. MainActivity.onCreate assigns mMainActivity, and it
 * must be set before any of the delegating methods run.
 */
package hunt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;

public class JSBridge {
    private static final String TAG = "HUNT-JSBridge";
    /**
     * Bound to the main looper, so posted work runs on the UI thread, where dialogs, activity
     * starts and the billing and sign-in calls are made.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static MainActivity mMainActivity = null;

    public static void callback2JS(String name, String param) {
        ExportJavaFunction.CallBackToJS(JSBridge.class, name, param);
    }


    public static void checkLanguage(final String className) {
        m_Handler.post(() -> {
            String language =Locale.getDefault().getLanguage();
            Log.i(TAG,"System Language==>"+ language);
            // An empty locale language falls back to "en", so the reply carries a non-empty code
            // such as {"language":"en"}.
            if (language == null || language.equals("")){
                language = "en";
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("language", language);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            callback2JS("checkLanguage",obj.toString());
        });
    }


    public static void reload(final String className) {
        m_Handler.post(() -> mMainActivity.reload());
    }

    public static void hideLoading(final String className) {
        m_Handler.post(() -> MainActivity.mLoadingView.hideLoading()
        );
    }

    public static void checkVersion(final double version) {
        m_Handler.post(() -> {
            JSONObject obj = new JSONObject();
            try {
                // The value is the string "1" or "0"; if checkVersion throws, the reply is {} with
                // no check field.
                obj.put("check", mMainActivity.checkVersion(version));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            callback2JS("checkVersion",obj.toString());
        });
    }


    public static void openStore(final String className) {
        Log.i(TAG, className);
        m_Handler.post(() -> mMainActivity.openStore());
    }


    public static void login(final String className) {
        m_Handler.post(() -> mMainActivity.login());
    }

    public static void purchase(final String params) {
        m_Handler.post(() -> mMainActivity.purchase(params));
    }
}
