// Stands in for play-services-oss-licenses' scroll restore (not served): scrolls to the line holding the saved text offset.
package support;

import android.text.Layout;

import app.licenses.LicenseController;

import com.google.android.gms.oss.licenses.OssLicensesActivity;

public final class ScrollPositionTask implements Runnable {
    private final LicenseController controller;

    public ScrollPositionTask(LicenseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        OssLicensesActivity activity = (OssLicensesActivity) controller.target;
        Layout layout = activity.K.getLayout();
        if (layout != null) {
            activity.J.scrollTo(0, layout.getLineTop(layout.getLineForOffset(activity.L)));
        }
    }
}
