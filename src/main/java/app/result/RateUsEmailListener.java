/*
 * On a click in the rate-us dialog, closes the dialog, stores is_rate_us as true, and opens an
 * email draft to a fixed feedback address with the subject "Suggestions" and an empty body.
 */
package app.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.RateUsDialog;
import app.settings.AppSettings;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

public final class RateUsEmailListener implements View.OnClickListener {

    public final ResultNewActivity activity;

    public RateUsEmailListener(ResultNewActivity resultNewActivity) {
        this.activity = resultNewActivity;
    }

    @Override
    public final void onClick(View view) {
        ResultNewActivity resultNewActivity = this.activity;
        RateUsDialog dialog = resultNewActivity.rateUsDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The flag is stored before the mail app is tried, so it stays true even when no app can
        // send the mail.
        AppSettings.getPreferenceHelper().putBoolean("is_rate_us", true);
        sendEmail(resultNewActivity, "feedback@mail.example", "Suggestions", "");
    }

    private static void sendEmail(Context context, String destEmail, String subject, String content) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:" + destEmail));
        intent.putExtra("android.intent.extra.EMAIL", destEmail);
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", content);
        // Nothing is started when no activity resolves the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
