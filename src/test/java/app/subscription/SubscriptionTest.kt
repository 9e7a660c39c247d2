/*
 * Tests subscription downloads against a local HttpServer on a free port. The server answers
 * "[{}]" at /list, and any other path gets its default error response. update() runs
 * SubscriptionUpdater.update on the IO dispatcher with a total of 3, pumping the main looper until
 * the job ends. It then checks that notification 2 shows progress 1 of 3 and returns the cache
 * file, or null. The merge test follows ProfileMerger on one shared map.
 */
package app.subscription

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper.getMainLooper
import androidx.core.app.NotificationCompat
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.subscription.SubscriptionService
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A response length of 0 makes the JDK server send the body chunked, so no length has to
        // be known in advance.
        createContext("/list") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write("[{}]".toByteArray()) } }
        start()
    }
    private val service = Robolectric.buildService(SubscriptionService::class.java).create().get()

    @After
    fun stop() = server.stop(0)

    private fun update(path: String): File? {
        val builder = NotificationCompat.Builder(service, "service-subscription")
        val url = URL("http://127.0.0.1:${server.address.port}$path")
        val job = GlobalScope.async(Dispatchers.IO) { with(SubscriptionUpdater) { update(service, url, builder, 3) } }
        // The main looper is paused, so it is idled in a loop for the job's main-thread work to
        // run.
        while (!job.isCompleted) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(getMainLooper()).idle()
        val progress = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(2).extras
        assertEquals(1, progress.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(3, progress.getInt(Notification.EXTRA_PROGRESS_MAX))
        return job.getCompleted()
    }

    @Test
    fun downloadsTheListToACacheFileAndCountsIt() {
        assertEquals("[{}]", update("/list")!!.readText())
    }

    @Test
    fun aFailedDownloadLeavesNoFileAndSaysWhy() {
        assertNull(update("/missing"))
        // No file starting with "subscription-" is left in the cache directory.
        assertEquals(0, service.cacheDir.listFiles { f -> f.name.startsWith("subscription-") }!!.size)
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mergeKeepsOneProfilePerNameAndAddress() {
        val map = HashMap<Pair<String, String>, Profile>()
        val old = Profile(1, "A", "h", 1, "old", "m")
        // Id 1 is in the set, and a profile not yet in the map comes back as itself.
        assertSame(old, ProfileMerger(map, setOf(1L))(old))
        // The same key with id 1 in the set returns the old profile with the new password and
        // method copied onto it.
        assertSame(old, ProfileMerger(map, setOf(1L))(Profile(2, "A", "h", 1, "new", "m2")))
        assertEquals("new", old.password)
        // With an empty set, old comes back unchanged: its method is still m2, not m3.
        assertSame(old, ProfileMerger(map, emptySet())(Profile(3, "A", "h", 1, "other", "m3")))
        assertEquals("m2", old.method)
        ProfileMerger(map, emptySet())(Profile(4, "A", "h", 2, "p", "m"))
        // A different fourth argument gives a new key, so the map holds two entries.
        assertEquals(2, map.size)
    }
}
