/*
 * Robolectric tests that build real screens and check how ads show on them and how navigation
 * continues. They cover the splash with and without an ad, the scan banner, the created-code
 * screen's native card, home tiles and the return ad, show and click reporting, and the
 * CircleProgress arc. Configurations come from AdTestKit, posted work runs when the main looper is
 * idled, and started screens are read from the application's started-activity queue.
 */
package app.ads

import ads.AppOpenAdHolder
import ads.InterstitialAd
import ads.NativeAd
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdTestKit.entry
import app.ads.AdTestKit.place
import app.content.ContentCategory
import app.home.ShowInterstitialAction
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.ad.CircleProgress
import com.free.qrcode.barcode.scanner.create.CreateActivity
import com.free.qrcode.barcode.scanner.create.result.CreateResultActivity
import com.free.qrcode.barcode.scanner.home.MainActivity
import com.free.qrcode.barcode.scanner.home.SplashActivity
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity
import com.free.qrcode.scanner.R
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() = AdTestKit.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each call removes the next started intent, so a bare next() also clears earlier starts.
     */
    private fun next() = shadowOf(app).nextStartedActivity

    @Test
    fun splashShowsItsInterstitialOrAppOpenAdAndGoesOnWhenItIsDismissed() {
        // Both an empty configuration and an app-open entry must load an ad and, once idling
        // dismisses it, start MainActivity.
        for (config in listOf("", "{" + place("start_inters", entry("open", "ok", 1, 60)) + "}")) {
            AdTestKit.use(config)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idle()
            assertTrue(splash.adLoaded)
            assertEquals(MainActivity::class.java.name, next().component!!.className)
        }
    }

    @Test
    fun splashGoesOnByItselfWithoutAd() {
        AdTestKit.use("{" + place("start_inters", entry("interstitial", "fail", 1, 60)) + "}")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        // With a failing entry nothing starts right away; advancing the clock 8 seconds lets the
        // splash go on by itself.
        assertNull(next())
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun scanScreenAttachesTheBanner() {
        AdTestKit.use("")
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        idle()
        // The banner is the first child of the banner frame.
        assertTrue(scan.findViewById<FrameLayout>(R.id.layout_banner).getChildAt(0) is AdView)
    }

    @Test
    fun createdCodeScreenFillsItsAdCardOrKeepsTheAdWhilePaused() {
        AdTestKit.use("")
        // Set before the screen is built, giving it a text record to show.
        CreateResultActivity.cachedRecord = ContentCategory(ContentCategory.TEXT, "hello")
        val screen = Robolectric.buildActivity(CreateResultActivity::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_ad).visibility)
        // The card shows the loaded native ad's title, description, action and icon.
        assertEquals("Test Ad", screen.findViewById<TextView>(R.id.ad_title).text.toString())
        assertEquals("A native ad from the ads stand-in", screen.findViewById<TextView>(R.id.ad_desc).text.toString())
        assertEquals("Open", screen.findViewById<TextView>(R.id.ad_action).text.toString())
        assertNotNull(screen.findViewById<ImageView>(R.id.ad_icon).drawable)

        AdManager.cache.clear()
        // Pausing straight after resume: the loaded native ad must be kept under other_native, and
        // the card stays hidden.
        val paused = Robolectric.buildActivity(CreateResultActivity::class.java).create().start().resume().pause()
        idle()
        assertTrue(AdManager.cache["other_native"] is NativeAd)
        assertEquals(View.GONE, paused.get().findViewById<View>(R.id.layout_ad).visibility)
    }

    @Test
    fun homeTileShowsTheCachedAdThenOpensItsKindOrOpensAtOnce() {
        AdTestKit.use("")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AdManager().prefetch(app, AdPlacement.ENTER_INTERS)
        idle()
        // Drops any start queued by setup, so later checks see only the tile's.
        next()
        ShowInterstitialAction(home).invoke(MainActivity.TypeItem.WIFI)
        // The cached ad shows first, so CreateActivity starts only after idling, with the tile's
        // type.
        assertNull(next())
        idle()
        val opened: Intent = next()
        assertEquals(CreateActivity::class.java.name, opened.component!!.className)
        assertEquals(ContentCategory.WIFI, opened.getStringExtra("type"))
        ShowInterstitialAction(home).invoke(MainActivity.TypeItem.TEXT)
        // With no prefetched ad left, the next tile opens at once without idling.
        assertEquals(ContentCategory.TEXT, next().getStringExtra("type"))
    }

    @Test
    fun homeTileShowsAnAppOpenAdThenOpensItsKind() {
        AdTestKit.use("{" + place("enter_inters", entry("open", "ok", 1, 60)) + "}")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AdManager().prefetch(app, AdPlacement.ENTER_INTERS)
        idle()
        next()
        // An open entry puts an AppOpenAdHolder in the cache, and the tile waits for it the same
        // way.
        assertTrue(AdManager.cache["enter_inters"] is AppOpenAdHolder)
        ShowInterstitialAction(home).invoke(MainActivity.TypeItem.WEBSITE)
        assertNull(next())
        idle()
        assertEquals(ContentCategory.WEBSITE, next().getStringExtra("type"))
    }

    @Test
    fun returningHomeShowsThePrefetchedReturnAdOnce() {
        AdTestKit.use("")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        AdManager().prefetch(app, AdPlacement.MAIN_RETURN)
        idle()
        val ad = AdManager.cache["main_return"] as InterstitialAd
        MainActivity.pendingReturnAd = true
        // Pausing and resuming with pendingReturnAd set shows the prefetched ad, which leaves the
        // cache.
        home.pause().resume()
        idle()
        assertNull(AdManager.cache["main_return"])
        AdManager.cache["main_return"] = ad
        home.pause().resume()
        // Putting the ad back and resuming again leaves it cached, so the return ad is not shown a
        // second time.
        assertEquals(ad, AdManager.cache["main_return"])
    }

    @Test
    fun showsAndClicksAreReportedThroughTheAdsTracking() {
        AdTestKit.use("")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val full = Rec()
        AdManager().requestAd(app, AdPlacement.ENTER_INTERS, full)
        idle()
        (full.ad as InterstitialAd).attachTo(home)
        // Idling after attaching runs the interstitial through show to dismissal.
        idle()
        assertEquals(listOf("loaded", "show", "dismissed"), full.events)

        val native = Rec()
        AdManager().requestAd(app, AdPlacement.OTHER_NATIVE, native)
        idle()
        val card = LayoutInflater.from(home).inflate(R.layout.layout_ads_small, null)
        val ad = native.ad as NativeAd
        ad.setCallToAction(card.findViewById(R.id.ad_action))
        ad.bindViews(card.findViewById<NativeAdView>(R.id.ad_container))
        idle()
        // Binding the card reports a show, and a click on its action reports a click.
        card.findViewById<View>(R.id.ad_action).performClick()
        assertEquals(listOf("loaded", "show", "click"), native.events)
    }

    @Test
    fun circleProgressDrawsAWholeCircleOnceLaidOut() {
        val view = CircleProgress(app, Robolectric.buildAttributeSet().build())
        view.layout(0, 0, 100, 100)
        view.viewTreeObserver.dispatchOnGlobalLayout()
        var sweep = 0f
        // A canvas that records the sweep of the last arc drawn.
        view.draw(object : Canvas() {
            override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) { sweep = sweepAngle }
        })
        // After layout the full circle is drawn: a sweep of 360 degrees.
        assertEquals(360f, sweep, 0f)
    }
}
