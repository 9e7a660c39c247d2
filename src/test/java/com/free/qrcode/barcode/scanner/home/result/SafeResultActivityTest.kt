/*
 * Tests the connection result screen. It is started with an isConnect flag and a ServerEntity
 * extra. The tests check the status text, the "country - second field" location label and the flag
 * image chosen from the country name. Scan opens ScanActivity and finishes this screen; back only
 * finishes it.
 */
package com.free.qrcode.barcode.scanner.home.result

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SafeResultActivityTest {
    private fun open(connected: Boolean, country: String) = Robolectric.buildActivity(SafeResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SafeResultActivity::class.java).putExtra("isConnect", connected)
            .putExtra("entity", ServerEntity(country, "Town", "127.0.0.1", 8388, "p", 0))).setup().get()

    @Test
    fun connectedShowsTheServerAndScanOpensTheScannerAndCloses() {
        val a = open(true, "Germany")
        assertEquals(a.getString(R.string.connected), a.findViewById<TextView>(R.id.tv_tip).text.toString())
        assertEquals("Germany - Town", a.findViewById<TextView>(R.id.tv_location).text.toString())
        // The flag is checked by the resource the drawable was created from: Germany gives ic_de,
        // and Australia gives ic_au in the other test.
        assertEquals(R.mipmap.ic_de, shadowOf(a.findViewById<ImageView>(R.id.img_flag).drawable).createdFromResId)
        // Clears starts from setup so the next started activity is the one from the scan button.
        shadowOf(a).clearNextStartedActivities()
        a.findViewById<View>(R.id.btn_scan).performClick()
        assertEquals(ScanActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun disconnectedShowsItAndBackCloses() {
        val a = open(false, "Australia")
        assertEquals(a.getString(R.string.disconnected), a.findViewById<TextView>(R.id.tv_tip).text.toString())
        assertEquals(R.mipmap.ic_au, shadowOf(a.findViewById<ImageView>(R.id.img_flag).drawable).createdFromResId)
        a.findViewById<View>(R.id.img_back).performClick()
        assertTrue(a.isFinishing)
    }
}
