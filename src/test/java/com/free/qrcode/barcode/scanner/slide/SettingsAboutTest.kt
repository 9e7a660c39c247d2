/*
 * Robolectric tests that drive the settings and about screens by clicking their row views. Each
 * test then reads the results from shared preferences, the settings store, the views and the
 * shadow application's record of started activities. The shared store field is the Play Store link
 * that the about screen must both open and share. Tests that check started activities first clear
 * those left by setup, so only their own clicks are seen.
 */
package com.free.qrcode.barcode.scanner.slide

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.settings.AppSettings
import com.free.qrcode.scanner.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAboutTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = "https://play.google.com/store/apps/details?id=" + app.packageName

    @Test
    fun switchesFlipTheKeysTheScanScreenReads() {
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE)
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val s = AppSettings.store()
        // A fresh store reads auto-browser off, beep on and vibrate on; each row click below must
        // invert one of these.
        assertEquals(listOf(false, true, true), listOf(s.autoBrowser(), s.beep(), s.vibrate()))
        for (id in intArrayOf(R.id.item_browser, R.id.item_beep, R.id.item_vibrate)) screen.findViewById<View>(id).performClick()
        val p = AppSettings.getPreferenceHelper().preferences
        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the check.
        assertEquals(listOf(true, false, false), listOf(p.getBoolean("browser_auto", false), p.getBoolean("beep", true), p.getBoolean("vibrate_on", true)))
        assertEquals(listOf(true, false, false), listOf(s.autoBrowser(), s.beep(), s.vibrate()))
        // The row's nested switch must show the new state too, not only the stored value.
        assertFalse(screen.findViewById<View>(R.id.item_beep).findViewById<SwitchCompat>(R.id.btn_switch).isChecked)
    }

    @Test
    fun feedbackNeedsMailAppAndAboutOpensAbout() {
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        screen.findViewById<View>(R.id.item_feedback).performClick()
        // No installed app handles a mailto intent yet, so the feedback click must start nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"))
        // Once a mail app resolves this same SENDTO intent, the next click must start an intent
        // with the same mailto data.
        shadowOf(app.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Mail" }
        })
        screen.findViewById<View>(R.id.item_feedback).performClick()
        assertEquals(mail.data, shadowOf(app).nextStartedActivity.data)
        screen.findViewById<View>(R.id.item_about).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutShowsVersionRatesAndShares() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        // Expects the app name, two spaces, then V and the build's version name 1.0.
        assertEquals(app.getString(R.string.app_name) + "  V1.0", screen.findViewById<TextView>(R.id.tv_version).text.toString())
        screen.findViewById<View>(R.id.item_rate).performClick()
        val rate = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(store, rate.dataString)
        screen.findViewById<View>(R.id.item_share).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps a text intent in a chooser, so the store link is read from the wrapped
        // intent's EXTRA_TEXT.
        assertEquals(store, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }
}
