/*
 * Runs the launch screen. It starts the logo animation after layout, asks for the start
 * interstitial and prefetches three other ads, clears DailyStore when a new UTC day begins, and
 * logs start events. navigateToNext opens DailyActivity when notify_from came in the intent, and
 * MainActivity otherwise. The logo animation drives the wait: its exit run navigates only while
 * adLoaded is false and otherwise repeats. onResume also navigates once readyToNavigate is true.
 * Both flags are public, and nothing in this class sets either to true.
 */
package com.free.qrcode.barcode.scanner.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

import app.ads.AdManager

import app.analytics.Analytics

import base.BaseActivity

import com.airbnb.lottie.LottieAnimationView
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.scanner.R

import app.settings.AppSettings

import daily.DailyStore

import listeners.SplashAdListener

import storage.Preferences as AppStorage

import util.GlobalLayoutCallback

class SplashActivity : BaseActivity() {
    companion object {
        const val INITIAL_VALUE = 0
    }

    var startTime: Long = System.currentTimeMillis()

    var animationStart: Long = 0

    var readyToNavigate: Boolean = false

    var adLoaded: Boolean = false

    var notifyFrom: String? = null

    /**
     * When the intent carries back_app, the back key is ignored on this screen.
     */
    var fromBackApp: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    fun navigateToNext() {
        // A notification's sender id is forwarded as notify_from, which DailyActivity renders as
        // its code.
        val intent = if (notifyFrom.isNullOrEmpty()) {
            Intent(this, MainActivity::class.java)
        } else {
            val dailyIntent = Intent(this, DailyActivity::class.java)
            dailyIntent.putExtra("notify_from", notifyFrom)
            dailyIntent
        }
        // NEW_TASK with CLEAR_TASK makes the next screen the root of a fresh task, removing this
        // one; the zero transition below suppresses the switch animation.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    fun animateLogo(enter_: Boolean, startOffset: Long) {
        findViewById<LottieAnimationView>(R.id.logo).clearAnimation()
        val animation = if (enter_) {
            // Type 1 is Animation.RELATIVE_TO_SELF, so 0.5f places the pivot at the logo's centre.
            ScaleAnimation(0f, 1f, 0f, 1f, 1, 0.5f, 1, 0.5f)
        } else {
            ScaleAnimation(
                1f,
                0f,
                1f,
                0f,
                1, 0.5f, 1, 0.5f
            )
        }
        animation.duration = 500
        // fillAfter keeps the end scale, so after an exit run the logo stays at size 0.
        animation.fillAfter = true
        animation.startOffset = startOffset
        animation.interpolator = if (enter_) {
            AccelerateInterpolator(1.2f)
        } else {
            DecelerateInterpolator(1.2f)
        }
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (enter_) {
                    findViewById<LottieAnimationView>(R.id.logo).visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // When the enter run ends, the else branch starts the exit run with a 6000 ms
                // offset. Each exit run that ends while adLoaded is true schedules another, so the
                // logo waits in 6.5 s cycles (6000 ms offset plus 500 ms duration).
                if (!enter_ && !adLoaded) {
                    findViewById<LottieAnimationView>(R.id.logo).visibility = View.INVISIBLE
                    navigateToNext()
                } else {
                    animateLogo(false, 6000L)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        findViewById<LottieAnimationView>(R.id.logo).startAnimation(animation)
    }

    override fun finish() {
        overridePendingTransition(INITIAL_VALUE, INITIAL_VALUE)
        super.finish()
    }

    override fun onBackPressed() {
        if (fromBackApp) {
            return
        }
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSettings.getInstance().fetch()
        AppSettings.getInstance().fetch()
        val logo = findViewById<LottieAnimationView>(R.id.logo)
        val onLaidOut = {
            animationStart = System.currentTimeMillis()
            animateLogo(true, INITIAL_VALUE.toLong())
        }
        // The enter animation waits for the first layout through GlobalLayoutCallback, so the logo
        // has its size before scaling.
        logo.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutCallback(logo, onLaidOut))
        val adManager = AdManager()
        adManager.requestAd(APP.getAppContext(), AdPlacement.START_INTERS,
            SplashAdListener(this), false)
        adManager.prefetch(APP.getAppContext(), AdPlacement.CONNECT_INTERS)
        adManager.prefetch(APP.getAppContext(), AdPlacement.ENTER_INTERS)
        adManager.prefetch(APP.getAppContext(), AdPlacement.MAIN_RETURN)
        val prefs = AppStorage.getPreferences()
        val lastDayMillis = prefs.getLong("last_used_day", 0L)
        val todayMillis = System.currentTimeMillis()
        // Dividing by 86,400,000 ms gives whole days since the epoch in UTC. For example,
        // 90,000,000 ms and 170,000,000 ms are both day 1, so that pair changes nothing.
        val lastDay = lastDayMillis / 86_400_000L
        if (lastDay != todayMillis / 86_400_000L) {
            prefs.putLong("last_used_day", todayMillis)
            // The stored default of 0 means no earlier launch, so the first run only records the
            // day and clears nothing.
            if (lastDay != 0L) {
                // A new day has started: clear the data kept for the previous day
                DailyStore.getInstance().sharedPreferences.edit().clear().apply()
            }
        }

        Analytics.getInstance().logEvent("app_start")

        fromBackApp = intent.getBooleanExtra("back_app", false)
        if (fromBackApp) {
            Analytics.getInstance().logEvent("back_loading")
        }

        notifyFrom = intent.getStringExtra("notify_from")
    }

    override fun onResume() {
        super.onResume()
        // Navigates on every resume once readyToNavigate is true.
        if (readyToNavigate) {
            navigateToNext()
        }
    }
}
