package app.dialog

import android.app.Dialog
import android.content.Context
import com.free.qrcode.scanner.R

/** The rate-us dialog: close, feedback and rate buttons (wired by RateGuideRunnable). */
class RateUsDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_rate_us)
    }
}
