/*
 * Sends a click to the activity's back-press dispatcher, so the button acts like the system back
 * action, including any registered back callbacks.
 */
package app.result;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

public final class BackPressClickListener implements View.OnClickListener {

    public final ResultNewActivity activity;

    public BackPressClickListener(ResultNewActivity resultNewActivity) {
        this.activity = resultNewActivity;
    }

    @Override
    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        componentActivity.getOnBackPressedDispatcher().onBackPressed();
    }
}
