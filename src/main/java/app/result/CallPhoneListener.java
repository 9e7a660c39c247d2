/*
 * Handles a click that dials a number taken from a result. It checks the CALL_PHONE permission,
 * requests it when it is missing, and otherwise opens the dialer.
 */
package app.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CallPhoneListener implements View.OnClickListener {

    public final ResultNewActivity activity;

    public final String number;

    public CallPhoneListener(ResultNewActivity resultNewActivity, String str) {
        this.activity = resultNewActivity;
        this.number = str;
    }

    @Override
    public final void onClick(View view) {
        ResultNewActivity resultNewActivity = this.activity;
        String str = this.number;
        Intrinsics.checkNotNullParameter(resultNewActivity, "this$0");
        Intrinsics.checkNotNullParameter(str, "$number");
        // Without the permission, this click only asks for it, with request code 0 and an empty
        // rationale, and the dial screen is not opened.
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(resultNewActivity, "android.permission.CALL_PHONE")) {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(resultNewActivity, "", 0, "android.permission.CALL_PHONE");
        } else {
            callIntent(resultNewActivity, str);
        }
    }

    private static void callIntent(Activity activity, String number) {
        // DIAL opens the dialer with the number filled in, and the user still places the call; the
        // number "123" becomes the URI tel:123.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
