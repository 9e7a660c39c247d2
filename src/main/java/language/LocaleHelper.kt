package language

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import java.util.Locale

/** Applies a language code ("en" or "pt_BR") to the app's resources. */
object LocaleHelper {
    private fun locale(code: String): Locale {
        val parts = code.split("_")
        return if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
    }

    fun change(context: Context, code: String): Boolean {
        if (code.isEmpty()) return false
        val locale = locale(code)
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

    /** [base] in [code]'s language, for an activity: a (re)created screen gets the system's configuration, not the application's. */
    fun wrap(base: Context, code: String): Context = if (code.isEmpty()) base
        else base.createConfigurationContext(Configuration(base.resources.configuration).apply { setLocale(locale(code)) })
}
