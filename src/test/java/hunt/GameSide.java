package hunt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The game's side of the bridge: launches the app as Android does and reads what reaches the game. */
final class GameSide {
    static MainActivity launch() {
        ExportJavaFunction.sent.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last answer under this name, or null. */
    static JSONObject answer(String name) throws Exception {
        JSONObject last = null;
        for (String[] call : ExportJavaFunction.sent) {
            if (call[0].equals(name)) {
                last = new JSONObject(call[1]);
            }
        }
        return last;
    }

    static long count(String name) {
        return ExportJavaFunction.sent.stream().filter(call -> call[0].equals(name)).count();
    }
}
