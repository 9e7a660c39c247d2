/*
 * Converts dp to pixels with the display density; dp2px truncates, so 2.75 pixels becomes 2.
 */
package util

import android.content.Context
import android.util.TypedValue

object DisplayUtils {
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}

fun Context.dp2px(dp: Float): Int = DisplayUtils.dpToPx(this, dp).toInt()
