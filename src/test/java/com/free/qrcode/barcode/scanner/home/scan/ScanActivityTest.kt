/*
 * Tests the scanner screen with native graphics, so real QR bitmaps can be encoded and decoded.
 * Codes reach the screen in three ways: as frames through ZXingView.onPreviewFrame, as picked
 * images served from a content URI, or as ready ScanResult objects through onScanQRCodeSuccess.
 * Tests then check the started-activity queue, the static ResultNewActivity.parsedResult, tone and
 * vibration shadows, and the scan table. That table is written asynchronously and so is polled.
 * Remote config values drive the gift and upgrade tests and are cleared after each test.
 */
package com.free.qrcode.barcode.scanner.home.scan

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.history.ScanDatabase
import app.scan.handlers.ScanStartupTask
import app.settings.AppSettings
import cn.bingo.qrcode.core.zxing.ZXingView
import com.free.qrcode.barcode.scanner.create.CreateActivity
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.barcode.scanner.home.DailyActivity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.barcode.scanner.home.history.HistoryActivity
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.barcode.scanner.slide.SettingsActivity
import com.free.qrcode.scanner.R
import testutil.Remote
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToneGenerator
import scanresult.ScanResult

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the action Robolectric records when the activity requests runtime permissions.
     */
    private val ASK = "android.content.pm.action.REQUEST_PERMISSIONS"

    @After
    fun clear() = Remote.clear()

    private fun qr(text: String): Bitmap {
        // The 200x200 bit matrix is copied pixel by pixel. Index i maps to x = i % 200 and y = i /
        // 200, so 40000 entries fill the bitmap, black where a module is set.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        return Bitmap.createBitmap(IntArray(40000) { if (m[it % 200, it / 200]) Color.BLACK else Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888)
    }

    private fun start(): ScanActivity {
        // Camera permission is granted before setup so the screen can start scanning. The starts
        // queued during setup are then drained.
        shadowOf(app).grantPermissions(CAMERA)
        return Robolectric.buildActivity(ScanActivity::class.java).setup().get().also { while (next() != null) Unit }
    }

    private val ScanActivity.scanner get() = findViewById<ZXingView>(R.id.zxingview_scanner)
    private fun ScanActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun next() = shadowOf(app).nextStartedActivity
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 200 times, 20 ms apart (about 4 seconds), until the table holds at least n rows.
     * It returns their (category, content) pairs as a set. On timeout it returns an empty set, so
     * the caller's assertion fails.
     */
    private fun rows(n: Int): Set<Pair<String, String>> {
        repeat(200) {
            ScanDatabase().readableDatabase.rawQuery("select category, content from scan", null).use { c ->
                val rows = HashSet<Pair<String, String>>()
                while (c.moveToNext()) rows += c.getString(0) to c.getString(1)
                if (rows.size >= n) return rows
            }
            Thread.sleep(20)
        }
        return emptySet()
    }

    /**
     * Takes the picker request from the queue and serves the picture as PNG bytes from a fake
     * content URI. It delivers RESULT_OK with that URI, or RESULT_CANCELED when the picture is
     * null. It then blocks on the scanner's decode task and runs the posted work.
     */
    private fun pick(a: ScanActivity, picture: Bitmap?) {
        val request = next()
        val uri = Uri.parse("content://pictures/1")
        val png = ByteArrayOutputStream().also { picture?.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }
        shadowOf(a).receiveResult(request, if (picture == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            if (picture == null) null else Intent().setData(uri))
        a.scanner.processDataTask?.get()
        idle()
    }

    @Test
    fun cameraCodeOpensResultWithFeedbackAndHistory() {
        val a = start()
        a.scanner.onPreviewFrame(qr("tel:555"))
        assertEquals(ResultNewActivity::class.java.name, next().component!!.className)
        assertEquals(ParsedResultType.TEL, ResultNewActivity.parsedResult!!.type)
        // A camera scan plays exactly one tone, vibrates for 200 ms, and stores one row whose
        // category is "tel".
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        assertEquals(200L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        assertEquals(setOf("tel" to "tel:555"), rows(1))
    }

    @Test
    fun feedbackFollowsSettings() {
        // Turning off the beep and vibrate_on settings silences both kinds of feedback.
        AppSettings.store().putBoolean("beep", false)
        AppSettings.store().putBoolean("vibrate_on", false)
        start().scanner.onPreviewFrame(qr("hello"))
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size)
        assertFalse(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
    }

    @Test
    fun autoBrowserOpensPlainLinksOnly() {
        val a = start()
        // With browser_auto off, a link still opens the result screen. With it on, plain http
        // links open ACTION_VIEW directly, with the scheme lowercased. An Instagram link still
        // goes to the result screen.
        a.onScanQRCodeSuccess(ScanResult(Result("http://a.example/", null, null, BarcodeFormat.QR_CODE)))
        assertEquals(ResultNewActivity::class.java.name, next().component!!.className)
        AppSettings.store().putBoolean("browser_auto", true)
        a.onScanQRCodeSuccess(ScanResult(Result("http://a.example/", null, null, BarcodeFormat.QR_CODE)))
        next().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("http://a.example/", it.dataString) }
        a.onScanQRCodeSuccess(ScanResult(Result("HTTP://A.EXAMPLE/", null, null, BarcodeFormat.QR_CODE)))
        assertEquals("http://A.EXAMPLE/", next().dataString)
        a.onScanQRCodeSuccess(ScanResult(Result("https://www.instagram.com/ann", null, null, BarcodeFormat.QR_CODE)))
        assertEquals(ResultNewActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun historyRowsNameTheType() {
        val a = start()
        val codes = mapOf("hello" to "text", "http://a.example/" to "uri", "tel:1" to "tel", "mailto:a@b.example" to "email",
            "SMSTO:1:hi" to "sms", "geo:1,2" to "geo", "WIFI:S:n;T:WPA;P:p;;" to "wifi", "MECARD:N:Ann;;" to "address_book",
            "BEGIN:VEVENT\r\nSUMMARY:m\r\nDTSTART:20260101T100000Z\r\nEND:VEVENT" to "calendar")
        // Nine QR texts plus three linear codes give twelve scans and twelve rows.
        val scans = codes.keys.map { it to BarcodeFormat.QR_CODE } + listOf("012345678905" to BarcodeFormat.UPC_A,
            "9780201379624" to BarcodeFormat.EAN_13, "1M8GDM9AXKP042788" to BarcodeFormat.CODE_39)
        // one at a time, so the history writes don't contend
        scans.forEachIndexed { i, (text, format) -> a.onScanQRCodeSuccess(ScanResult(Result(text, null, null, format))); rows(i + 1) }
        // The UPC-A, EAN-13 and CODE_39 inputs are stored under product, isbn and vin.
        val expected = codes.map { it.value to it.key } + listOf("product" to "012345678905", "isbn" to "9780201379624", "vin" to "1M8GDM9AXKP042788")
        assertEquals(expected.toSet(), rows(12))
    }

    @Test
    fun pickedPictureIsDecoded() {
        val a = start()
        a.click(R.id.img_photos)
        // The first click only asks for READ_EXTERNAL_STORAGE. After the grant, the second click
        // opens the picker that pick() answers.
        assertTrue(READ_EXTERNAL_STORAGE in shadowOf(a).lastRequestedPermission.requestedPermissions)
        assertEquals(ASK, next().action)
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        a.click(R.id.img_photos)
        pick(a, qr("WIFI:S:home;T:WPA;P:pw;;"))
        assertEquals(ResultNewActivity::class.java.name, next().component!!.className)
        assertEquals(ParsedResultType.WIFI, ResultNewActivity.parsedResult!!.type)
    }

    @Test
    fun pictureWithoutCodeOrCancelledPickOpensNothing() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        val a = start()
        a.click(R.id.img_photos)
        // An all-white picture holds no code and a cancelled pick delivers nothing, so no screen
        // starts. The later preview frame shows that scanning is still live.
        pick(a, Bitmap.createBitmap(IntArray(40000) { Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888))
        a.click(R.id.img_photos)
        pick(a, null)
        assertNull(next())
        a.scanner.onPreviewFrame(qr("still scanning"))
        assertEquals(ResultNewActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun lightTogglesTorchAndIcon() {
        val a = start()
        val light = a.findViewById<ImageView>(R.id.img_lights)
        light.performClick()
        // The torch change is applied through posted work, so the looper is run before checking
        // the camera's torch state and the icon.
        idle()
        assertTrue(a.scanner.cameraPreview.configManager.isTorchOn)
        assertEquals(R.mipmap.ic_light_on, shadowOf(light.drawable).createdFromResId)
        light.performClick()
        assertFalse(a.scanner.cameraPreview.configManager.isTorchOn)
        assertEquals(R.mipmap.ic_light_off, shadowOf(light.drawable).createdFromResId)
    }

    @Test
    fun createMenuAndScreens() {
        val a = start()
        val menu = a.findViewById<View>(R.id.layout_create_menu)
        a.click(R.id.img_create)
        assertEquals(View.VISIBLE, menu.visibility)
        // With the create menu open, back only hides the menu and does not finish the screen.
        a.onBackPressed()
        assertEquals(View.GONE, menu.visibility)
        assertFalse(a.isFinishing)
        a.click(R.id.img_create)
        a.click(R.id.tv_wifi)
        next().let { assertEquals(CreateActivity::class.java.name, it.component!!.className); assertEquals("wifi", it.getStringExtra("type")) }
        assertEquals(View.GONE, menu.visibility)
        // Contacts needs READ_CONTACTS first. After the grant it opens the contacts picker. The
        // picked contact URI (id 7) is passed to CreateResultActivity through its static
        // cachedUri.
        a.click(R.id.tv_contacts)
        assertTrue(READ_CONTACTS in shadowOf(a).lastRequestedPermission.requestedPermissions)
        assertEquals(ASK, next().action)
        shadowOf(app).grantPermissions(READ_CONTACTS)
        a.click(R.id.tv_contacts)
        val request = next()
        assertEquals(ContactsContract.Contacts.CONTENT_URI, request.data)
        val contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(contact))
        assertEquals(CreateResultActivity::class.java.name, next().component!!.className)
        assertEquals(contact, CreateResultActivity.cachedUri)
        a.click(R.id.img_settings)
        assertEquals(SettingsActivity::class.java.name, next().component!!.className)
        a.click(R.id.img_history)
        assertEquals(HistoryActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun giftShowsOnce() {
        // A daily_qr value of "gift" shows the gift group. After the gift is opened it stays
        // hidden, even on a newly started screen.
        Remote.set("daily_qr" to "gift")
        try {
            val a = start()
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.group_daily).visibility)
            a.click(R.id.img_gift)
            assertEquals(DailyActivity::class.java.name, next().component!!.className)
            assertEquals(View.GONE, a.findViewById<View>(R.id.group_daily).visibility)
            assertEquals(View.GONE, start().findViewById<View>(R.id.group_daily).visibility)
        } finally {
            Remote.set()
        }
    }

    @Test
    fun upgradeNoticeOnceADayOnAnOpenScreen() {
        val a = start()
        try {
            // Malformed upgrade JSON shows no dialog, and a finished screen shows none either. Two
            // runs on an open screen show only one dialog. Its positive button opens the Play
            // listing.
            Remote.set("upgrade_config" to "{broken")
            ScanStartupTask(a).run()
            assertEquals(0, ShadowDialog.getShownDialogs().size)
            Remote.set("upgrade_config" to """{"content":"Version 2"}""")
            ScanStartupTask(start().apply { finish() }).run()
            assertEquals(0, ShadowDialog.getShownDialogs().size)
            ScanStartupTask(a).run()
            ScanStartupTask(a).run()
            assertEquals(1, ShadowDialog.getShownDialogs().size)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, next().dataString)
        } finally {
            Remote.set()
        }
    }

    @Test
    fun backReturnsHome() {
        // The static flag is reset first because it outlives activities. Back sets it and finishes
        // the screen.
        MainActivity.pendingReturnAd = false
        val a = start()
        a.onBackPressed()
        assertTrue(MainActivity.pendingReturnAd)
        assertTrue(a.isFinishing)
    }
}
