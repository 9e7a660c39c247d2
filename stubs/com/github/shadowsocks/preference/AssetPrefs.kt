// Stands in for shadowsocks-core's DataStore: the direct-boot flag and a small key store.
package com.github.shadowsocks.preference

import android.content.Context
import com.github.shadowsocks.AppGlobals

class AssetPrefs {
    private val store get() = AppGlobals.instance.context.getSharedPreferences("asset_prefs", Context.MODE_PRIVATE)
    val directBootAware: Boolean get() = store.getBoolean("directBootAware", false)

    fun getLong(key: String): Long? = if (store.contains(key)) store.getLong(key, 0L) else null

    fun putLong(key: String, value: Long) = store.edit().putLong(key, value).apply()

    companion object {
        val instance = AssetPrefs()
        val prefs get() = instance
    }
}
