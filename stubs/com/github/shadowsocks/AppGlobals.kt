// Stands in for shadowsocks-core's Core: app-wide services and the VPN service start/stop.
package com.github.shadowsocks

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.UserManager
import com.github.shadowsocks.bg.BaseService

object AppGlobals {
    lateinit var app: Application
    lateinit var configureIntent: (Context) -> PendingIntent
    val instance get() = this
    val context: Context by lazy { if (Build.VERSION.SDK_INT >= 24) app.createDeviceProtectedStorageContext() else app }
    val userManager: UserManager get() = app.getSystemService(UserManager::class.java)
    val packageInfo: PackageInfo get() = app.packageManager.getPackageInfo(app.packageName, 0)
    val notificationManager: NotificationManager get() = app.getSystemService(NotificationManager::class.java)
    val resources: Resources get() = app.resources

    /** No VPN engine here: the service reports Connecting, then Connected on the main looper. */
    fun startService(onState: (BaseService.State) -> Unit) = switch(BaseService.State.Connecting, BaseService.State.Connected, onState)

    /**
     * Stops nothing: onState gets Stopping now and Stopped on a later main-looper pass, whereas
     * Core's stopService takes no callback and broadcasts a close request.
     */
    fun stopService(onState: (BaseService.State) -> Unit) = switch(BaseService.State.Stopping, BaseService.State.Stopped, onState)

    private fun switch(now: BaseService.State, then: BaseService.State, onState: (BaseService.State) -> Unit) {
        onState(now)
        Handler(Looper.getMainLooper()).post { onState(then) }
    }
}
