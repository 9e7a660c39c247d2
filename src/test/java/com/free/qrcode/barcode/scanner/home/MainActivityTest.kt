/*
 * Tests the home screen. Its buttons and type tiles must start the right screens. The connect
 * button moves APP.serviceState from Connecting to Stopped when no server is known, and to
 * Connected, opening the safe-result screen, when remote config lists one. A pending return-ad
 * flag must be consumed on resume. Remote values go through testutil.Remote, cleared around each
 * test.
 */
package com.free.qrcode.barcode.scanner.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ping.ServerRequest
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.home.result.SafeResultActivity
import testutil.Remote
import com.free.qrcode.barcode.scanner.create.CreateActivity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.barcode.scanner.slide.LanguageActivity
import com.free.qrcode.barcode.scanner.slide.SettingsActivity
import com.free.qrcode.scanner.R
import com.github.shadowsocks.bg.BaseService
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
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun clearFirebase() = Remote.clear()

    private fun home(): MainActivity {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        return screen
    }

    /**
     * nextStartedActivity hands out the most recent start first, so reversing gives start order.
     * Draining also empties the queue for the next check.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    @Test
    fun entriesOpenScanSettingsLanguageAndCreateKind() {
        val screen = home()
        for (id in intArrayOf(R.id.btn_scan, R.id.item_settings, R.id.item_language)) screen.findViewById<View>(id).performClick()
        assertEquals(listOf(ScanActivity::class.java.name, SettingsActivity::class.java.name, LanguageActivity::class.java.name),
            started().map { it.component!!.className })
        val tiles = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // An exact 720 by 1280 measure and layout makes the list create its tile views. Child
        // index then matches the enum ordinal only while those tiles are all laid out in enum
        // order.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        tiles.layout(0, 0, 720, 1280)
        for (item in listOf(MainActivity.TypeItem.PRODUCT, MainActivity.TypeItem.CELLPHONE)) {
            tiles.getChildAt(item.ordinal).performClick()
            // Advances ten seconds, so any delay before the create screen starts has passed.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            val create = started().last()
            assertEquals(CreateActivity::class.java.name, create.component!!.className)
            assertEquals(item.type, create.getStringExtra("type"))
        }
    }

    /**
     * Clicks connect and polls up to 100 rounds, each idling 100 ms of looper time, until the
     * state leaves Connecting.
     */
    private fun connect(screen: MainActivity) {
        screen.findViewById<View>(R.id.btn_connect).performClick()
        // The state must turn to Connecting as soon as the button is clicked.
        assertEquals(BaseService.State.Connecting, APP.serviceState)
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (APP.serviceState != BaseService.State.Connecting) break
            Thread.sleep(20)
        }
    }

    @Test
    fun connectWithoutServerStopsAndWithServerOpensResult() {
        // Empties the server list, so the first connect has no server and must stop.
        ServerRequest.servers.clear()
        val screen = home()
        connect(screen)
        assertEquals(BaseService.State.Stopped, APP.serviceState)
        // The status label is the connect_states entry at the state's ordinal.
        assertEquals(screen.resources.getStringArray(R.array.connect_states)[BaseService.State.Stopped.ordinal],
            screen.findViewById<TextView>(R.id.tv_state).text.toString())
        // Remote config now lists one server as JSON, so the second connect has a target.
        Remote.set("vpn_servers" to """[{"country":"Germany","city":"Berlin","ip":"127.0.0.1","port":8388,"pwd":"p"}]""")
        connect(screen)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(BaseService.State.Connected, APP.serviceState)
        val result = started().last()
        assertEquals(SafeResultActivity::class.java.name, result.component!!.className)
        assertTrue(result.getBooleanExtra("isConnect", false))
        // The chosen server travels to the result screen as a parcelable extra.
        assertEquals("Berlin", result.getParcelableExtra<ServerEntity>("entity")!!.city)
    }

    @Test
    fun returnAdIsAskedOnceOnResume() {
        // Set before home resumes; resuming must consume the flag, leaving it false.
        MainActivity.pendingReturnAd = true
        home()
        assertFalse(MainActivity.pendingReturnAd)
    }
}
