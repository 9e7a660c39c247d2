/*
 * Drives the app's start-up paths under Robolectric. The launcher must resolve to the splash, and
 * the splash then hands off to home, or to the daily screen when opened from a push. Returning to
 * the app from another screen may start the splash again. A shared activity delegate styles the
 * status bar and reacts to bus events, and a system broadcast is relayed onto the message bus. The
 * splash tests share splashThenNext, which advances the main looper before reading which activity
 * the splash started.
 */
package com.free.qrcode.barcode.scanner

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import com.free.qrcode.barcode.scanner.home.DailyActivity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.barcode.scanner.home.SplashActivity
import com.free.qrcode.barcode.scanner.slide.AboutActivity
import com.free.qrcode.scanner.R
import daily.DailyStore
import java.util.concurrent.TimeUnit
import message.MessageBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import testutil.Bus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import storage.Preferences
import timber.log.Timber

/** The start: launcher, APP set-up, splash, home; the back-to-app splash; the activity delegate; the state relay. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Prefix for every bus event name used here; each test appends only the action suffix.
     */
    private val event = "com.darkmagic.android.framework.message.event."

    /**
     * Starts the splash and advances the main looper clock by eight seconds so any hand-off the
     * splash posted can run. It then returns the last activity intent the splash started, which is
     * null if it started none.
     */
    private fun splashThenNext(intent: Intent): Intent {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun launcherSplashReachesHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolves the launcher intent against the manifest, so the assertion checks the activity
        // the system would open rather than one named by the test.
        val info = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(SplashActivity::class.java.name, info.name)
        val next = splashThenNext(launch.setClassName(app, info.name))
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, so home replaces the whole task and
        // back cannot return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(MainActivity.TypeItem.values().size, home.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // A missing key reads as the default 0, so a positive value shows app set-up wrote the
        // first-use time.
        assertTrue(AppSettings.prefs().getLong("first_use_timestamp", 0L) > 0L)
        assertEquals(listOf("service-proxy", "service-subscription", "service-transproxy", "service-vpn"),
            app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }.sorted())
        assertTrue(Timber.treeCount() > 0)
    }

    @Test
    fun pushOpenedSplashGoesToDailyAndNewDayClearsDailyStore() {
        // Sets the last use to one day ago (86,400,000 ms), so this start counts as a new day,
        // which must clear DailyStore.
        Preferences.getInstance().putLong("last_used_day", System.currentTimeMillis() - 86_400_000L)
        DailyStore.getInstance().putBoolean("seen", true)
        // notify_from marks a splash opened from a push; its value must reach the daily screen
        // unchanged.
        val next = splashThenNext(Intent(app, SplashActivity::class.java).putExtra("notify_from", "aGk="))
        assertEquals(DailyActivity::class.java.name, next.component!!.className)
        assertEquals("aGk=", next.getStringExtra("notify_from"))
        assertFalse(DailyStore.getInstance().sharedPreferences.contains("seen"))
    }

    @Test
    fun backToAppShowsSplashOnceButNotAfterPermissionDialogOrRotation() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        // Drops activities started while building the screen, so later null checks see only the
        // back-to-app path.
        shadowOf(app).clearNextStartedActivities()
        // With the flag set, the first return starts nothing and clears the flag, as after a
        // permission dialog. Only the second return starts the splash.
        APP.showSplashOnResume = true
        screen.pause().stop().restart()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(APP.showSplashOnResume)
        screen.pause().stop().restart()
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        // back_app tells the splash it was opened on a return rather than at launch.
        assertTrue(splash.getBooleanExtra("back_app", false))
        // A single return starts exactly one splash.
        assertNull(shadowOf(app).nextStartedActivity)
        // A recreation, as on rotation, must not count as a return to the app.
        screen.resume().recreate()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun delegateStylesStatusBarAndHandlesExitAndLanguageEvents() {
        // Cleared first, so bus state left by earlier tests cannot affect this screen's event
        // handling.
        Bus.clear()
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val first = screen.get()
        assertEquals(Color.WHITE, first.window.statusBarColor)
        // Light status-bar appearance keeps the bar's icons readable on the white bar.
        assertTrue(WindowInsetsControllerCompat(first.window, first.window.decorView).isAppearanceLightStatusBars)
        MessageBus.send(event + "ACTION_LANGUAGE_CHANGED")
        ShadowLooper.idleMainLooper()
        // A language change recreates the activity, so the controller now holds a new instance.
        assertNotSame(first, screen.get())
        MessageBus.send(event + "ACTION_EXIT")
        // The exit event finishes the current instance, which is the recreated one.
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun systemStateBroadcastBecomesBusEvent() {
        var events = 0
        val handler: (Context, Intent) -> Unit = { _, _ -> events++ }
        MessageBus.register(event + "ACTION__SYSTEM_STATE_CHANGED", handler)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        ShadowLooper.idleMainLooper()
        // Unregistered before asserting, so a wrong count still leaves no handler registered for
        // later tests.
        MessageBus.unregister(event + "ACTION__SYSTEM_STATE_CHANGED", handler)
        // One power broadcast must become exactly one bus event.
        assertEquals(1, events)
    }
}
