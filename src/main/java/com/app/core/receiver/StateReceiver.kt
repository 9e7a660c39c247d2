/*
 * Turns a fixed set of system broadcasts into one app-wide message. Each incoming intent's action
 * is checked against a shared list, built once when the companion object loads. On a match, a
 * single system-state-changed event is posted on the message bus, without the original intent's
 * details.
 */
package com.app.core.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import message.MessageBus

class StateReceiver : BroadcastReceiver() {

	companion object {

		@JvmField
		val systemStateActions = ArrayList<String>()

		init {
			systemStateActions.add(Intent.ACTION_BOOT_COMPLETED)
			systemStateActions.add(Intent.ACTION_MEDIA_MOUNTED)

			systemStateActions.add(Intent.ACTION_BATTERY_CHANGED)
			systemStateActions.add(Intent.ACTION_POWER_CONNECTED)
			systemStateActions.add(Intent.ACTION_POWER_DISCONNECTED)

			systemStateActions.add(Intent.ACTION_USER_PRESENT) // 屏幕解锁成功
			systemStateActions.add(Intent.ACTION_ANSWER) // 响应来电

			systemStateActions.add(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
			systemStateActions.add(BluetoothAdapter.ACTION_STATE_CHANGED)

			systemStateActions.add(WifiManager.WIFI_STATE_CHANGED_ACTION)
			systemStateActions.add(WifiManager.NETWORK_STATE_CHANGED_ACTION)

			systemStateActions.add(ConnectivityManager.CONNECTIVITY_ACTION)
			systemStateActions.add("android.intent.action.ANY_DATA_STATE") // 移动网络发生了变化

		}
	}

	override fun onReceive(context: Context?, intent: Intent?) {
		intent?.apply {

			// A null action matches no entry, and any action outside the list falls through
			// without sending anything.
			if (systemStateActions.contains(action)) {
				MessageBus.send("com.darkmagic.android.framework.message.event.ACTION__SYSTEM_STATE_CHANGED")
				return
			}


		}
	}
}
