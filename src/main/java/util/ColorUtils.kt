/*
 * Looks up a colour resource as an ARGB int through ContextCompat; getColorCompat forwards to it.
 */
package util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtils {
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}

fun getColorCompat(context: Context, @ColorRes id: Int): Int = ColorUtils.getColor(context, id)
