package r5

import android.content.Context
import android.util.Log
import java.util.Locale

/** Applies a language code ("en" or "pt_BR") to the app's resources. */
object LocaleHelper {
    fun change(context: Context, code: String): Boolean {
        if (code.isEmpty()) return false
        val parts = code.split("_")
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        return try {
            Locale.setDefault(locale)
            val resources = context.applicationContext.resources
            val config = resources.configuration
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
            true
        } catch (e: RuntimeException) {
            Log.w("LocaleHelper", "cannot apply $code", e)
            false
        }
    }
}
