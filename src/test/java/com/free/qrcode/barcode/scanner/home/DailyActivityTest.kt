package com.free.qrcode.barcode.scanner.home

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.view.View
import android.widget.ImageView
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import testutil.Remote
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

@RunWith(RobolectricTestRunner::class)
class DailyActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val link = "https://example.org/gift"
    private val code = Base64.encodeToString(link.toByteArray(), Base64.NO_WRAP)

    @Before
    @After
    fun clearFirebase() = Remote.clear()

    private fun qr(screen: DailyActivity) = (screen.findViewById<ImageView>(R.id.img_qr).drawable as BitmapDrawable).bitmap

    @Test
    fun pushCodeShownCheckOpensDecodedLinkBackGoesToScan() {
        val screen = Robolectric.buildActivity(DailyActivity::class.java,
            Intent(app, DailyActivity::class.java).putExtra("notify_from", code)).setup().get()
        shadowOf(app).clearNextStartedActivities()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotNull(qr(screen))
        screen.findViewById<View>(R.id.item_check).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(link, open.dataString)
        screen.onBackPressed()
        val scan = shadowOf(app).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, scan.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, scan.flags)
    }

    @Test
    fun remoteDailyQrWithoutPushAndNoCodeWithoutValue() {
        assertNull(qr(Robolectric.buildActivity(DailyActivity::class.java).setup().get()))
        Remote.set("daily_qr" to code)
        val screen = Robolectric.buildActivity(DailyActivity::class.java).setup().get()
        assertEquals(code, screen.singleText)
        assertNotNull(qr(screen))
    }
}
