package util

import android.view.View
import android.view.ViewTreeObserver

/** Runs [block] after the first layout of [view], then removes itself. */
class GlobalLayoutCallback(private val view: View, private val block: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        block()
    }
}
