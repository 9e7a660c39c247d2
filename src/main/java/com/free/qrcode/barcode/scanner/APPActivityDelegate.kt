/*
 * Gives activities that use this delegate a white status bar with dark text, and checks the intent
 * for a remote-message flag on create and on each new intent. onNewIntent stores the new intent on
 * the activity first, so the check reads it rather than the launch intent.
 */
package com.free.qrcode.barcode.scanner

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import com.app.core.ui.activity.ActivityDelegateImpl

class APPActivityDelegate(private val activity: Activity) : ActivityDelegateImpl(activity) {

    override fun onCreate() {
        super.onCreate()
        checkFcmMessage()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { activity.intent = it }
        checkFcmMessage()
    }

    // Tells whether the activity was opened from a remote message
    private fun checkFcmMessage(): Boolean {
        val intent = activity.intent
        // Returns true only when the key_special_remote extra is true; a missing extra counts as
        // false.
        if (!intent.getBooleanExtra("key_special_remote", false)) {
            return false
        }
        return true
    }

    override fun isCustomStatusBar() = true

    override fun getStatusBarColor() = Color.WHITE

    override fun isDarkText() = true
}
