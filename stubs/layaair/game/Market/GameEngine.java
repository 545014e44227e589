// Stand-in for the LayaAir game engine (not rebuilt here): keeps the proxy and the options, makes a
// plain view at init and records the calls it takes, in order.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private View mView;
    public IPluginRuntimeProxy proxy;
    public final Map<String, String> options = new HashMap<>();
    public final List<String> calls = new ArrayList<>();

    public GameEngine(Context context) {
        mContext = context;
    }

    private void record(String call) {
        Log.i(TAG, call);
        calls.add(call);
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Options are only stored for tests to read; unlike the real engine, nothing here acts on
     * them.
     */
    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    /**
     * threadMode is only recorded.
     */
    @Override
    public void game_plugin_init(int threadMode) {
        mView = new View(mContext);
        record("init " + threadMode);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        record("pause");
    }

    @Override
    public void game_plugin_onResume() {
        record("resume");
    }

    @Override
    public void game_plugin_onDestory() {
        record("destroy");
    }
}
