// Stand-in for the LayaAir engine's bridge to the game's JavaScript (the engine can't be had here):
// keeps and logs each (name, param) that would reach the game, in order.
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    public static final List<String[]> sent = new ArrayList<>();

    public static void CallBackToJS(Class<?> from, String name, String param) {
        Log.i("ExportJavaFunction", from.getSimpleName() + "." + name + " " + param);
        sent.add(new String[] {name, param});
    }
}
