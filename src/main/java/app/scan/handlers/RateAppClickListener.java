/*
 * Opens this app's store listing when a dialog button is pressed. It builds a view intent for the
 * store URL with the current package name and pins it to the Play Store app when the package
 * manager finds that app. If starting it throws, it retries once with an unpinned intent so that
 * any handler of the URL can open it.
 */
package app.scan.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.free.qrcode.barcode.scanner.APP;
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity;

public final class RateAppClickListener implements DialogInterface.OnClickListener {

    public final ScanActivity scanActivity;

    public RateAppClickListener(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String packageName = scanActivity.getPackageName();
        // Open this app's store page, in the Play Store app when it is installed
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent is started from the application context rather than an activity, so the
        // platform requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        boolean hasPlayStore = false;
        try {
            // This call throws when the package is absent, and the empty catch then leaves
            // hasPlayStore false, so the intent stays open to any handler.
            APP.getAppContext().getPackageManager().getApplicationInfo("com.android.vending", 0);
            hasPlayStore = true;
        } catch (Exception e) {
        }
        if (hasPlayStore) {
            intent.setPackage("com.android.vending");
        }
        try {
            APP.getAppContext().startActivity(intent);
        } catch (Exception e) {
            // Fall back to any app that can open the store URL
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            try {
                Intent fallback = new Intent(Intent.ACTION_VIEW);
                fallback.setData(Uri.parse(url));
                fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                APP.getAppContext().startActivity(fallback);
            } catch (Exception ignored) {
            }
        }
    }
}
