// Stands in for shadowsocks-core's direct-boot handler: moves the key store to device storage.
package com.github.shadowsocks.utils

import android.os.Build
import com.github.shadowsocks.AppGlobals

class UnlockHandler {
    fun migrate() {
        if (Build.VERSION.SDK_INT >= 24) AppGlobals.instance.context.moveSharedPreferencesFrom(AppGlobals.app, "asset_prefs")
    }

    companion object {
        val instance = UnlockHandler()
    }
}
