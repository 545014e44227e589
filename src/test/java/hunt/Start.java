/*
 * Launches the activity under Robolectric and prints its content view and the loading dialog's
 * state, with no assertions. ShadowLog.stream sends log output, including the engine stub's lines,
 * to standard out.
 */
package hunt;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, under Robolectric, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("content view: " + content.getChildAt(0));
        // The dialog has its own window, so its content is looked up through the dialog rather
        // than the activity.
        ViewGroup loading = MainActivity.mLoadingView.findViewById(android.R.id.content);
        System.out.println("loading dialog showing: " + MainActivity.mLoadingView.isShowing()
                + ", with " + loading.getChildAt(0));
    }
}
