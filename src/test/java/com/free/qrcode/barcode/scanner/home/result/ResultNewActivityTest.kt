/*
 * Tests the result screen the way the scanner feeds it. The static ResultNewActivity.parsedResult
 * is filled from ZXing's ResultParser before the activity is built, with from_scan and key_product
 * extras. Each test reads the visible category and content fields, or clicks an action button and
 * inspects the intent left in the application's started-activity queue. The remaining tests cover
 * three areas: clearing and keeping the shared static result across destroy and recreation, and
 * the rate-us dialog. That dialog's timing comes from the first_use_timestamp, last_rate_guide_day
 * and is_rate_us preferences.
 */
package com.free.qrcode.barcode.scanner.home.result

import android.Manifest.permission.CALL_PHONE
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import app.dialog.RateUsDialog
import app.settings.AppSettings
import com.free.qrcode.scanner.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import rating.RateGuideRunnable
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ResultNewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds. It is used to backdate the stored timestamps in the rate-guide
     * tests.
     */
    private val day = 86400000L

    /** Opens the result screen as the scan screen does (from history: product = the stored type is "product"). */
    private fun open(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE, product: Boolean = false): ResultNewActivity {
        // The static result must be set before the activity is built. A Result with null raw bytes
        // and points is enough for parsing.
        ResultNewActivity.parsedResult = ResultParser.parseResult(Result(text, null, null, format))
        val intent = Intent(app, ResultNewActivity::class.java).putExtra("from_scan", !product).putExtra("key_product", product)
        // Drains every start queued during setup, so next() later returns only intents caused by
        // the test's own clicks.
        return Robolectric.buildActivity(ResultNewActivity::class.java, intent).setup().get().also { while (next() != null) Unit }
    }

    private fun next() = shadowOf(app).nextStartedActivity
    private fun ResultNewActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun ResultNewActivity.shown() = listOf(R.id.tv_category, R.id.tv_content_1, R.id.tv_content_2, R.id.tv_content_3)
        .map { findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.joinToString("|") { it.text }

    /**
     * Registers a fake activity that accepts SENDTO with a mailto scheme. Until this runs, the
     * email and feedback actions resolve to no app.
     */
    private fun mailApp() = shadowOf(app.packageManager).run {
        val mail = ComponentName("mail.app", "mail.app.Compose")
        addActivityIfNotPresent(mail)
        addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun eachTypeShowsItsFields() {
        // Each open() replaces the shared parsedResult. So the VIN and calendar cases read
        // displayResult inside their own let, right after opening.
        val cases = listOf(
            open("BEGIN:VCARD\nN:Ann\nTEL:123\nEMAIL:a@b.example\nORG:Acme\nTITLE:Boss\nEND:VCARD") to
                "Contact|Name: Ann\nNumber: 123\nEmail: a@b.example\nCompany: Acme\nJob title: Boss",
            open("MATMSG:TO:a@b.example;SUB:Hi;BODY:Yo;;") to "Email|To: [a@b.example]|Hi|Yo",
            open("012345678905", BarcodeFormat.UPC_A) to "Product|012345678905",
            open("http://a.example/x") to "Website||http://a.example/x",
            open("https://www.tiktok.com/@bob") to "TikTok|Username bob",
            open("geo:48.8584,2.2945,100") to "Location||Latitude: 48.858400\nLongitude: 2.294500\nAltitude: 100.000000",
            open("tel:555") to "Phone|555",
            open("SMSTO:555:hi") to "SMS|hi",
            open("WIFI:S:home;T:WPA;P:pw;;") to "Wi-Fi|Name: home|Encryption: WPA|Password: pw",
            open("9780201379624", BarcodeFormat.EAN_13) to "ISBN|9780201379624",
            open("1M8GDM9AXKP042788", BarcodeFormat.CODE_39).let { it to "VIN|" + ResultNewActivity.parsedResult!!.displayResult },
            open("BEGIN:VEVENT\r\nSUMMARY:Meet\r\nDTSTART:20260101T100000Z\r\nEND:VEVENT").let { it to "Calendar|" + ResultNewActivity.parsedResult!!.displayResult },
            open("hello") to "Text|hello",
            open("012345678905", product = true) to "Product|012345678905")
        // cases[0] is the vCard, which offers a save-contact button. cases[6] is tel:555, which
        // offers a dial button.
        for ((activity, expected) in cases) assertEquals(expected, activity.shown())
        assertEquals(View.VISIBLE, cases[0].first.findViewById<View>(R.id.img_contact).visibility)
        assertEquals(View.VISIBLE, cases[6].first.findViewById<View>(R.id.img_dial).visibility)
    }

    @Test
    fun copyPutsTextOnClipboard() {
        open("hello").click(R.id.img_copy)
        assertEquals("hello", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(app.getString(R.string.notice_clipboard), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun browseOpensLinkOrSearch() {
        open("http://a.example/x").click(R.id.img_browser)
        assertEquals("http://a.example/x", next().dataString)
        open("HTTP://A.EXAMPLE/X").click(R.id.img_browser)
        assertEquals("http://A.EXAMPLE/X", next().dataString)
        open("a.b.c.d.e.f.g.example").click(R.id.img_browser)
        assertEquals("http://a.b.c.d.e.f.g.example", next().dataString)
        // Text that is not a link becomes a Google search, with the space encoded as %20 and "&"
        // as %26.
        open("a b&c").click(R.id.img_browser)
        assertEquals("https://www.google.com/search?q=a%20b%26c", next().dataString)
    }

    @Test
    fun shareOpensChooser() {
        open("hello").click(R.id.img_share)
        val chooser = next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("hello", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun emailOpensMailApp() {
        val a = open("MATMSG:TO:a@b.example;SUB:Hi;BODY:Yo;;")
        a.click(R.id.img_email)
        // No mail app is installed yet, so the click starts nothing.
        assertNull(next())
        mailApp()
        a.click(R.id.img_email)
        next().let { assertEquals("mailto:a@b.example", it.dataString); assertEquals("Hi", it.getStringExtra(Intent.EXTRA_SUBJECT)) }
    }

    @Test
    fun dialAsksPermissionFirst() {
        val a = open("tel:555")
        // Without CALL_PHONE, the click asks for the permission, which Robolectric records as a
        // REQUEST_PERMISSIONS intent. After the grant, the same click starts ACTION_DIAL for
        // tel:555.
        a.click(R.id.img_dial)
        assertTrue(CALL_PHONE in shadowOf(a).lastRequestedPermission.requestedPermissions)
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().action)
        shadowOf(app).grantPermissions(CALL_PHONE)
        a.click(R.id.img_dial)
        next().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:555", it.dataString) }
    }

    @Test
    fun saveContactInsertsFields() {
        open("BEGIN:VCARD\nN:Ann\nTEL:123\nEND:VCARD").click(R.id.img_contact)
        next().let {
            assertEquals(Intent.ACTION_INSERT, it.action)
            assertEquals("Ann", it.getStringExtra(ContactsContract.Intents.Insert.NAME))
            assertEquals("123", it.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        }
    }

    @Test
    fun backClosesAndClearsResult() {
        // Built without extras. The back button finishes the screen, and destroying it sets the
        // static parsedResult to null.
        val controller = Robolectric.buildActivity(ResultNewActivity::class.java).setup().also { while (next() != null) Unit }
        controller.get().click(R.id.img_back)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        assertNull(ResultNewActivity.parsedResult)
    }

    @Test
    fun resultSurvivesRotationAndAnOlderScreensDestroy() {
        // An older screen destroyed after a newer one has opened leaves the newer "hello" result
        // in place. A recreated screen still renders it as "Text|hello".
        val older = Robolectric.buildActivity(ResultNewActivity::class.java).setup()
        open("hello")
        older.destroy()
        assertEquals("hello", ResultNewActivity.parsedResult!!.displayResult)
        val rotated = Robolectric.buildActivity(ResultNewActivity::class.java).setup().recreate()
        assertEquals("Text|hello", rotated.get().shown())
    }

    /**
     * Backdates first use by the given number of days and opens a screen. It then advances the
     * main looper one second so a delayed guide can run. It returns the dialog only if it is
     * showing.
     */
    private fun guideAfter(days: Long): RateUsDialog? {
        AppSettings.prefs().putLong("first_use_timestamp", System.currentTimeMillis() - days * day)
        val a = open("hello")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return a.rateUsDialog?.takeIf { it.isShowing }
    }

    @Test
    fun rateGuideFromSecondDayOnceADayUntilRated() {
        // Day 0 shows nothing and day 2 shows the guide. A second try on the same day shows
        // nothing. Once is_rate_us is set, no guide shows even though the last one was two days
        // ago.
        assertNull(guideAfter(0))
        assertTrue(guideAfter(2) != null)
        assertNull(guideAfter(2))
        AppSettings.prefs().putLong("last_rate_guide_day", System.currentTimeMillis() - 2 * day)
        AppSettings.prefs().putBoolean("is_rate_us", true)
        assertNull(guideAfter(3))
    }

    @Test
    fun rateGuideButtons() {
        val dialog = guideAfter(2)!!
        assertSame(ShadowDialog.getLatestDialog(), dialog)
        // Close dismisses the dialog and leaves is_rate_us false. RateGuideRunnable is then run
        // directly to show the dialog again on a new screen.
        dialog.findViewById<View>(R.id.rate_close).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(AppSettings.prefs().getBoolean("is_rate_us", false))
        val a = open("hello")
        RateGuideRunnable(a).run()
        // The store button opens the Play listing for this package and sets is_rate_us. The
        // feedback button, once a mail app exists, sends a SENDTO intent and dismisses the dialog.
        a.rateUsDialog!!.findViewById<View>(R.id.rate_store).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, next().dataString)
        assertTrue(AppSettings.prefs().getBoolean("is_rate_us", false))
        mailApp()
        RateGuideRunnable(a).run()
        a.rateUsDialog!!.findViewById<View>(R.id.rate_feedback).performClick()
        assertEquals(Intent.ACTION_SENDTO, next().action)
        assertFalse(a.rateUsDialog!!.isShowing)
    }
}
