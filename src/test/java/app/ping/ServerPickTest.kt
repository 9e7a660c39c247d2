/*
 * Runs ServerEntityLoader from a live MainActivity as the connect step does. pick() first sets
 * "vpn_servers" and clears the ping results in ServerRequest.servers. It then starts a coroutine
 * on the main dispatcher that suspends until the loader resumes it. pick() pumps the main looper
 * until that coroutine ends, or until 10 s pass.
 */
package app.ping

import android.os.Looper.getMainLooper
import app.home.ServerEntityLoader
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.helper.ServerEntity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.github.shadowsocks.bg.BaseService
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.Remote

/** The connect step's server pick: the list from remote config "vpn_servers", pinged on this machine only. */
@RunWith(RobolectricTestRunner::class)
class ServerPickTest {
    private val home = Robolectric.buildActivity(MainActivity::class.java).setup()

    @After
    fun clear() = Remote.clear()

    private fun server(country: String, ip: String) =
        """{"country":"$country","city":"$country City","ip":"$ip","port":8388,"pwd":"p"}"""

    /** Sets the remote list, then asks for a server as the home screen's connect does. */
    private fun pick(servers: String): ServerEntity? {
        Remote.set("vpn_servers" to servers)
        ServerRequest.servers.clear()
        // Unit marks "not finished yet", so a real null result can be told apart from one still
        // pending.
        var result: Any? = Unit
        val end = System.currentTimeMillis() + 10000
        GlobalScope.launch(Dispatchers.Main) {
            result = suspendCancellableCoroutine<ServerEntity?> { ServerEntityLoader(home.get(), it).load() }
        }
        while (result == Unit && System.currentTimeMillis() < end) {
            // Real sleep lets the pings answer, and idling the looper then delivers their results.
            Thread.sleep(50)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // If time ran out, result is still Unit, and this cast fails the test.
        return result as ServerEntity?
    }

    @Test
    fun picksOnlyAmongAnsweringServers() {
        val picked = pick("[${server("Australia", "")},${server("Germany", "127.0.0.1")}]")
        assertEquals(ServerEntity("Germany", "Germany City", "127.0.0.1", 8388, "p", com.free.qrcode.scanner.R.mipmap.ic_de), picked)
        // Both servers were pinged, even the one that did not answer.
        assertEquals(2, ServerRequest.servers.size)
    }

    @Test
    fun noListNoAnswerOrAClosedHomeGiveNothingAndResetTheButton() {
        APP.serviceState = BaseService.State.Connecting
        // An empty list gives no server and puts the state back to Stopped.
        assertNull(pick(""))
        assertEquals(BaseService.State.Stopped, APP.serviceState)
        APP.serviceState = BaseService.State.Connecting
        assertNull(pick("[${server("Germany", "")}]"))
        assertEquals(BaseService.State.Stopped, APP.serviceState)
        home.pause().stop().destroy()
        // With the home screen destroyed, even an answering server gives nothing.
        assertNull(pick("[${server("Germany", "127.0.0.1")}]"))
    }
}
