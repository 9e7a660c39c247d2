package app.scan.handlers;

import android.content.Intent;
import android.view.View;

import com.free.qrcode.barcode.scanner.home.scan.ScanActivity;
import com.free.qrcode.barcode.scanner.slide.SettingsActivity;

/**
 * Click handler that opens SettingsActivity from the scan screen.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final ScanActivity scanActivity;

    public SettingsClickListener(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    public void onClick(View view) {
        // Started from the activity itself, so no NEW_TASK flag is needed.
        scanActivity.startActivity(new Intent(scanActivity, SettingsActivity.class));
    }
}
