/*
 * Typed getters and setters over one private SharedPreferences file named by the constructor,
 * fetched through the application context on each access.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import core.AppContextHolder

/** One SharedPreferences file of the app, by name. */
open class PreferenceHelper(private val name: String) {
    val preferences: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    val sharedPreferences: SharedPreferences get() = preferences

    fun getBoolean(key: String, def: Boolean) = preferences.getBoolean(key, def)
    /**
     * Writes use apply, so the value is readable in memory at once while the disk write happens
     * later in the background.
     */
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun getLong(key: String, def: Long) = preferences.getLong(key, def)
    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun getString(key: String, def: String?): String? = preferences.getString(key, def)
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
