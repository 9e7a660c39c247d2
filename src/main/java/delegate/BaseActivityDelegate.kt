/*
 * A default delegate with empty lifecycle hooks for subclasses to override. On create it restyles
 * the status bar only when isCustomStatusBar returns true, using the colour and text-tone hooks.
 */
package delegate

import android.app.Activity
import android.content.Intent
import androidx.core.view.WindowInsetsControllerCompat

/** Per-activity hooks driven by base.BaseActivity; also styles the status bar. */
open class BaseActivityDelegate(private val activity: Activity) {

    open fun onCreate() {
        if (isCustomStatusBar()) setStatusBarColor(getStatusBarColor(), isDarkText())
    }

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onNewIntent(intent: Intent?) {}

    open fun onDestroy() {}

    /**
     * The default is the window's current colour, so turning on the custom bar without overriding
     * this changes only the icon tone.
     */
    open fun getStatusBarColor(): Int = activity.window.statusBarColor

    open fun isDarkText(): Boolean = false

    open fun isCustomStatusBar(): Boolean = false

    fun setStatusBarColor(color: Int, darkText: Boolean) {
        val window = activity.window
        window.statusBarColor = color
        // True asks for a light status bar appearance, which draws dark icons and text.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = darkText
    }
}
