/*
 * Handles a tap on a language row. If the stored current_language already equals the row's code,
 * it does nothing. Otherwise it applies the locale, and only when that succeeds does it save the
 * code, log an analytics event, redraw the list and broadcast a language-changed message through
 * MessageBus.
 */
package language

import android.view.View
import app.analytics.Analytics
import app.home.ProfileConfig
import com.free.qrcode.barcode.scanner.slide.LanguageActivity
import message.MessageBus

/** A language row: applies and stores its code, then tells the open screens to recreate. */
class LanguageClickListener(private val code: String, private val adapter: LanguageActivity.LanguageAdapter) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (ProfileConfig.getInstance().preferences.getString("current_language", "") == code) return
        if (LocaleHelper.change(adapter.context, code)) {
            ProfileConfig.getInstance().setLanguage(code)
            Analytics.getInstance().logEvent("language_$code")
            adapter.notifyDataSetChanged()
            MessageBus.send("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED")
        }
    }
}
