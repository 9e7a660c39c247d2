/*
 * Robolectric tests of AdManager's loading rules: the waterfall over placement entries, error and
 * fallback configurations, the prefetch cache, expiry and overlapping requests, plus the banner
 * load callback. Configurations come from AdTestKit, and outcomes are read from the events a Rec
 * records.
 */
package app.ads

import ads.BannerAd
import ads.BaseAd
import android.os.Looper
import app.ads.AdTestKit.entry
import app.ads.AdTestKit.place
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement.ENTER_INTERS
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement.MAIN_BANNER
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @After
    fun reset() = AdTestKit.reset()

    /**
     * Each request uses a new AdManager and Rec. Idling the main looper delivers posted callbacks
     * before the assertions, while idle = false shows only what arrived synchronously.
     */
    private fun request(cacheOnly: Boolean = false, idle: Boolean = true) = Rec().also {
        AdManager().requestAd(ctx, ENTER_INTERS, it, cacheOnly)
        if (idle) shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun waterfallGoesFromHighestPriorityPastDisabledAndFailedIds() {
        AdTestKit.use("{" + place("enter_inters", entry("interstitial", "low", 1, 1),
            entry("interstitial", "top", 9, 9, enable = false), entry("interstitial", "fail-2", 5, 5),
            entry("video", "unknown-type", 4, 4), entry("interstitial", "ok", 3, 3)) + "}")
        val rec = request()
        // A single loaded event means the disabled, failing and unknown-type entries were passed
        // over without reporting an error.
        assertEquals(listOf("loaded"), rec.events)
        assertEquals(3000L, rec.ad!!.timeout)
    }

    @Test
    fun errorWhenNothingFillsOrThePlacementHasNoEntryOrTheConfigIsBroken() {
        // Three failures: the only entry fails, only another placement is configured, and the JSON
        // is cut short.
        AdTestKit.use("{" + place("enter_inters", entry("interstitial", "fail", 1, 1)) + "}")
        assertEquals(listOf("error"), request().events)
        AdTestKit.use("{" + place("main_return", entry("interstitial", "ok", 1, 1)) + "}")
        assertEquals(listOf("error"), request().events)
        AdTestKit.use("{\"enter_inters\":")
        assertEquals(listOf("error"), request().events)
    }

    @Test
    fun bundledConfigIsUsedWithoutAUsableRemoteValue() {
        for (remote in listOf("", "%%not base64%%")) {
            AdTestKit.use(remote, raw = true)
            val rec = request()
            assertEquals(listOf("loaded"), rec.events)
            // Both the empty and the non-Base64 remote values lead to the same load, with a
            // timeout of 3,600,000 ms, one hour.
            assertEquals(3_600_000L, rec.ad!!.timeout)
        }
    }

    @Test
    fun prefetchedAdIsHandedOutOnceThenCacheOnlyRequestFailsAtOnce() {
        AdTestKit.use("{" + place("enter_inters", entry("interstitial", "ok", 1, 60)) + "}")
        AdManager().prefetch(ctx, ENTER_INTERS)
        shadowOf(Looper.getMainLooper()).idle()
        val cached = AdManager.cache["enter_inters"]
        // Without idling, the cached event arrives synchronously with the very object prefetch
        // stored.
        val first = request(cacheOnly = true, idle = false)
        assertEquals(listOf("cached"), first.events)
        assertSame(cached, first.ad)
        // The handed-out ad left the cache, so a second cache-only request gets an error.
        assertEquals(listOf("error"), request(cacheOnly = true, idle = false).events)
    }

    @Test
    fun expiredAdIsDroppedAndLoadedAgain() {
        AdTestKit.use("{" + place("enter_inters", entry("interstitial", "ok", 1, 60)) + "}")
        // Loaded 2000 ms earlier with a 1000 ms timeout, so it is already expired.
        val old = BaseAd(ENTER_INTERS).apply { loadTime -= 2000; timeout = 1000 }
        AdManager.cache["enter_inters"] = old
        val rec = request()
        assertEquals(listOf("loaded"), rec.events)
        assertNotSame(old, rec.ad)
        // The fresh ad goes to the listener and is not left in the cache.
        assertTrue(AdManager.cache.isEmpty())
    }

    @Test
    fun secondRequestInFlightIsNotStartedAndTheLastListenerGetsTheAd() {
        AdTestKit.use("{" + place("enter_inters", entry("interstitial", "ok", 1, 60)) + "}")
        val first = request(idle = false)
        assertTrue(ENTER_INTERS.isRequesting.get())
        val second = request()
        // The in-flight request's listener gets nothing; the second listener receives the ad and
        // the requesting flag is cleared.
        assertEquals(listOf<String>(), first.events)
        assertEquals(listOf("loaded"), second.events)
        assertTrue(!ENTER_INTERS.isRequesting.get())
    }

    @Test
    fun loadedBannerHandsItselfToItsCallback() {
        val banner = BannerAd(MAIN_BANNER)
        var loaded: BaseAd? = null
        banner.onLoaded = { loaded = it }
        // Calls the SDK-facing listener directly in place of a real load.
        banner.listener.onAdLoaded()
        assertSame(banner, loaded)
    }
}
