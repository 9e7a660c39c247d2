package app.home

import ads.AdListener
import ads.BaseAd
import ads.showOver
import com.free.qrcode.barcode.scanner.home.MainActivity

/**
 * Shows the cached ENTER_INTERS ad (an interstitial or an app-open ad) over the home screen and
 * opens the tile's create kind once the ad is dismissed, or at once when there is no such ad.
 */
class InterstitialAdListener(
    private val activity: MainActivity,
    private val item: MainActivity.TypeItem
) : AdListener {
    override fun onLoaded(ad: BaseAd, fromCache: Boolean) {
        if (!ad.showOver(activity)) activity.openType(item)
    }

    override fun onDismissed() = activity.openType(item)

    override fun onError(error: String) = activity.openType(item)

    override fun onShow() {}

    override fun onClick() {}
}
