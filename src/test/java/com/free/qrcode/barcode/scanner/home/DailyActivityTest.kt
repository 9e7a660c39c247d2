/*
 * Tests the daily screen, which draws a QR code from either a push's notify_from extra or the
 * remote daily_qr value. Check opens the Base64-decoded link, back goes to scan, and share saves
 * the code as a PNG to MediaStore once storage permission is held. Remote values come from
 * testutil.Remote. It is cleared before and after each test, so no values pass between tests.
 */
package com.free.qrcode.barcode.scanner.home

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore.Images.Media
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import testutil.Remote
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testutil.onSdk

@RunWith(RobolectricTestRunner::class)
class DailyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val link = "https://example.org/gift"
    /**
     * The link is Base64-encoded without line breaks; the screen must decode it back to exactly
     * link.
     */
    private val code = Base64.encodeToString(link.toByteArray(), Base64.NO_WRAP)

    @Before
    @After
    fun clearFirebase() = Remote.clear()

    /**
     * Returns null when the screen set no image.
     */
    private fun qr(screen: DailyActivity) = (screen.findViewById<ImageView>(R.id.img_qr).drawable as BitmapDrawable).bitmap

    @Test
    fun pushCodeShownCheckOpensDecodedLinkBackGoesToScan() {
        val screen = Robolectric.buildActivity(DailyActivity::class.java,
            Intent(app, DailyActivity::class.java).putExtra("notify_from", code)).setup().get()
        shadowOf(app).clearNextStartedActivities()
        // Idles the looper so the code image is drawn before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotNull(qr(screen))
        screen.findViewById<View>(R.id.item_check).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(link, open.dataString)
        // Back must start scan as a fresh task, clearing the daily screen's task.
        screen.onBackPressed()
        val scan = shadowOf(app).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, scan.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, scan.flags)
    }

    @Test
    fun checkOnATopicPushThatIsNoEncodedLinkOpensNothing() {
        val screen = Robolectric.buildActivity(DailyActivity::class.java,
            Intent(app, DailyActivity::class.java).putExtra("notify_from", "/topics/daily")).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Cleared after idling, so activities started during creation are not counted.
        shadowOf(app).clearNextStartedActivities()
        screen.findViewById<View>(R.id.item_check).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun remoteDailyQrWithoutPushAndNoCodeWithoutValue() {
        // With neither a push extra nor a remote value, no code is drawn.
        assertNull(qr(Robolectric.buildActivity(DailyActivity::class.java).setup().get()))
        Remote.set("daily_qr" to code)
        val screen = Robolectric.buildActivity(DailyActivity::class.java).setup().get()
        assertEquals(code, screen.singleText)
        assertNotNull(qr(screen))
    }

    @Test
    fun shareAsksForStorageThenSharesTheCodeAsASavedPng() {
        Remote.set("daily_qr" to code)
        // Camera is granted so the scan screen can set up; its gift button then starts the daily
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        scan.findViewById<View>(R.id.img_gift).performClick()
        val screen = Robolectric.buildActivity(DailyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val share = screen.findViewById<View>(R.id.item_share)
        // Under API 28 share asks for write storage. The next click, at the test's own SDK, asks
        // for read storage instead. Neither click starts the chooser.
        onSdk(Build.VERSION_CODES.P) { share.performClick() }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions[0])
        share.performClick()
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions[0])
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        val out = ByteArrayOutputStream()
        shadowOf(screen.contentResolver).registerOutputStream(Uri.parse("${Media.EXTERNAL_CONTENT_URI}/1"), out)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Request code 2 and result 0, which is PERMISSION_GRANTED, delivered by hand resume the
        // pending share.
        screen.onRequestPermissionsResult(2, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(0))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        assertEquals("${Media.EXTERNAL_CONTENT_URI}/1", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // The shared PNG is decoded back to pixels and must scan as the same code.
        val png = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
        val pixels = IntArray(png.width * png.height).also { png.getPixels(it, 0, png.width, 0, 0, png.width, png.height) }
        assertEquals(code, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(png.width, png.height, pixels)))).text)
    }
}
