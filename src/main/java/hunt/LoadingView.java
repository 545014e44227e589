/*
 * A Dialog with the Loading style and the loading_view layout; MainActivity shows it at startup
 * and JSBridge.hideLoading dismisses it.
 */
package hunt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.telterix.tapfantasy.R;

public class LoadingView extends Dialog {

    public LoadingView(Context context){
        super(context, R.style.Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
    }

    public void showLoading(){
        show();
    }

    public void hideLoading(){
        // Dismisses one second later, on the looper of the calling thread.
        new Handler().postDelayed(() -> dismiss(), 1000);
    }

}
