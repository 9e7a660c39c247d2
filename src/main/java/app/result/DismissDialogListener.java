/*
 * Closes the activity's rate-us dialog on click; a null dialog reference makes the click do
 * nothing.
 */
package app.result;

import android.view.View;

import app.dialog.RateUsDialog;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

public final class DismissDialogListener implements View.OnClickListener {

    public final ResultNewActivity activity;

    public DismissDialogListener(ResultNewActivity resultNewActivity) {
        this.activity = resultNewActivity;
    }

    @Override
    public final void onClick(View view) {
        ResultNewActivity resultNewActivity = this.activity;
        // The field is read at click time, so a dialog shown after this listener was created is
        // still dismissed.
        RateUsDialog dialog = resultNewActivity.rateUsDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
