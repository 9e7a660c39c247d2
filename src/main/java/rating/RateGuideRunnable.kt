/*
 * Unless its result screen is finishing or destroyed, builds the rate-us dialog, keeps it in the
 * activity's rateUsDialog, wires the close, feedback and store buttons to their listeners and
 * shows it.
 */
package rating

import android.view.View
import app.dialog.RateUsDialog
import app.result.DismissDialogListener
import app.result.RateUsEmailListener
import app.result.RateUsPlayStoreListener
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.scanner.R

/** Shows the rate-us dialog on the result screen, unless the screen is already gone. */
class RateGuideRunnable(private val activity: ResultNewActivity) : Runnable {
    override fun run() {
        // A dialog cannot be shown over a screen that is already going away.
        if (activity.isFinishing || activity.isDestroyed) return
        activity.rateUsDialog = RateUsDialog(activity).apply {
            findViewById<View>(R.id.rate_close).setOnClickListener(DismissDialogListener(activity))
            findViewById<View>(R.id.rate_feedback).setOnClickListener(RateUsEmailListener(activity))
            findViewById<View>(R.id.rate_store).setOnClickListener(RateUsPlayStoreListener(activity))
            show()
        }
    }
}
