/*
 * Activity delegate that fixes the status bar styling and reacts to three bus messages. onCreate
 * registers one handler for the exit, activity-exit and language-changed actions, and onDestroy
 * unregisters the same three. The handler routes both exit actions to onExit and a language change
 * to recreating the activity, so registration and unregistration must stay paired across the
 * lifecycle.
 */
package com.app.core.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.free.qrcode.scanner.R
import delegate.BaseActivityDelegate
import androidx.core.content.ContextCompat
import message.MessageBus

open class ActivityDelegateImpl(private val activity: Activity) : BaseActivityDelegate(activity) {

	override fun getStatusBarColor(): Int = ContextCompat.getColor(activity, R.color.colorPrimaryDark)

	override fun isDarkText(): Boolean = false
	override fun isCustomStatusBar(): Boolean = false

	override fun onCreate() {
		super.onCreate()

		MessageBus.apply {
			register("com.darkmagic.android.framework.message.event.ACTION_ACTIVITY_EXIT", ::onReceive)
			register("com.darkmagic.android.framework.message.event.ACTION_EXIT", ::onReceive)
			register("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED", ::onReceive)
		}
	}

	/**
	 * These lifecycle overrides have empty bodies and never call super, so whatever the base
	 * delegate does in them is not run.
	 */
	override fun onStart() {}

	override fun onResume() {}

	override fun onPause() {}

	override fun onStop() {}

	override fun onNewIntent(intent: Intent?) {}


	override fun onDestroy() {
		MessageBus.apply {
			unregister("com.darkmagic.android.framework.message.event.ACTION_ACTIVITY_EXIT", ::onReceive)
			unregister("com.darkmagic.android.framework.message.event.ACTION_EXIT", ::onReceive)
			unregister("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED", ::onReceive)
		}
	}

	private fun onReceive(context: Context, intent: Intent) {
		intent.apply {
			// Any action other than these three is ignored.
			when (action) {
				"com.darkmagic.android.framework.message.event.ACTION_EXIT" -> {
					onExit()
				}
				"com.darkmagic.android.framework.message.event.ACTION_ACTIVITY_EXIT" -> {
					onExit()
				}
				"com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED" -> activity.recreate()
			}
		}
	}

	/**
	 * This method is open so subclasses can change the exit behaviour. By default both exit
	 * actions only finish this activity.
	 */
	open fun onExit() {
		activity.finish()
	}
}
