/*
 * On a click, closes the rate-us dialog, stores is_rate_us as true, and opens this app's store
 * listing by its package name.
 */
package app.result;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.RateUsDialog;
import app.settings.AppSettings;

import com.free.qrcode.barcode.scanner.APP;
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

public final class RateUsPlayStoreListener implements View.OnClickListener {

    public final ResultNewActivity activity;

    public RateUsPlayStoreListener(ResultNewActivity resultNewActivity) {
        this.activity = resultNewActivity;
    }

    @Override
    public final void onClick(View view) {
        ResultNewActivity resultNewActivity = this.activity;
        RateUsDialog dialog = resultNewActivity.rateUsDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        AppSettings.getPreferenceHelper().putBoolean("is_rate_us", true);
        rateMyApp(resultNewActivity.getPackageName());
    }

    // Opens the store page, in the Play Store app when it is installed, else in a browser.
    private static void rateMyApp(String packageName) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // Looking up the store app's info throws when that app is not installed, which sets
        // hasPlayStore to false. The intent then has no package, and any app that can view the
        // https link may take it.
        boolean hasPlayStore = true;
        try {
            APP.getAppContext().getPackageManager().getApplicationInfo("com.android.vending", 0);
        } catch (Exception e) {
            hasPlayStore = false;
        }
        if (hasPlayStore) {
            intent.setPackage("com.android.vending");
        }
        // If starting the store intent fails, a second plain VIEW intent with the same link is
        // tried. A failure there is swallowed, so the click may have no visible effect.
        try {
            APP.getAppContext().startActivity(intent);
        } catch (Exception e) {
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            try {
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                APP.getAppContext().startActivity(browserIntent);
            } catch (Exception ignored) {
                // No app can open the link.
            }
        }
    }
}
