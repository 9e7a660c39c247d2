/*
 * Wraps the profile_config preferences behind one lazily built, synchronized instance, reachable
 * from Kotlin and Java, and stores the current language.
 */
package app.home

import prefs.PreferenceHelper

class ProfileConfig : PreferenceHelper("profile_config") {

    companion object {
        @get:JvmName("instance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProfileConfigFactory)

        fun getInstance(): ProfileConfig = instance

        private object ProfileConfigFactory : () -> ProfileConfig {
            override fun invoke(): ProfileConfig {
                return ProfileConfig()
            }

        }
    }

    fun setLanguage(lang: String) {
        // apply saves in the background without blocking the caller.
        preferences.edit().putString("current_language", lang).apply()
    }


}
