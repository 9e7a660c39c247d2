package listeners

import ads.AdListener
import ads.BaseAd
import ads.showOver
import androidx.lifecycle.Lifecycle
import app.ads.AdManager
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.home.SplashActivity

/**
 * Shows the START_INTERS ad over the splash and lets the splash go on once the ad is dismissed.
 * Without an ad the splash goes on by itself when its logo animation ends.
 */
class SplashAdListener(private val activity: SplashActivity) : AdListener {
    override fun onLoaded(ad: BaseAd, fromCache: Boolean) {
        if (activity.destroyed || activity.isFinishing) {
            // the splash is gone, so keep the ad in the cache under its placement
            AdManager.cache[AdPlacement.START_INTERS.positionName] = ad
            return
        }
        activity.adLoaded = true
        ad.showOver(activity)
    }

    override fun onDismissed() {
        // A failed show also arrives here. A splash that is not resumed goes on in its onResume.
        activity.readyToNavigate = true
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            activity.navigateToNext()
        }
    }

    override fun onError(error: String) {}

    override fun onShow() {}

    override fun onClick() {}
}
