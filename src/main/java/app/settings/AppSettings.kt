/*
 * A singleton preference store named "app_settings". It holds the beep, vibrate and auto-browser
 * switches, which default to true, true and false. Each switch also has a shorter alias getter.
 */
package app.settings

import prefs.PreferenceHelper
import remoteconfig.RemoteConfig

/** The app's switches and counters, and its way to the remote config. */
class AppSettings private constructor() : PreferenceHelper("app_settings") {
    @JvmField
    val remoteConfig = RemoteConfig.getInstance()
    /**
     * This refers to the same RemoteConfig instance as remoteConfig.
     */
    @JvmField
    val configSource = remoteConfig

    /**
     * This delegates to the remote config's own fetch.
     */
    fun fetch() = remoteConfig.fetch()

    fun isBeepEnabled() = getBoolean("beep", true)
    fun beep() = isBeepEnabled()
    fun isVibrateEnabled() = getBoolean("vibrate_on", true)
    fun vibrate() = isVibrateEnabled()
    fun isBrowserAutoEnabled() = getBoolean("browser_auto", false)
    fun autoBrowser() = isBrowserAutoEnabled()

    companion object {
        // The instance is created on first use, and every companion getter returns it.
        private val single by lazy { AppSettings() }

        @JvmStatic
        fun getInstance() = single
        @JvmStatic
        fun getSettings() = single
        @JvmStatic
        fun store() = single
        @JvmStatic
        fun prefs() = single
        @JvmStatic
        fun getPreferenceHelper() = single
    }
}
