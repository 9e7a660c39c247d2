package app.home

import ads.ActivityAd
import ads.AdListener
import ads.BaseAd
import com.free.qrcode.barcode.scanner.home.MainActivity

/**
 * Shows the cached ENTER_INTERS ad over the home screen and opens the tile's create kind once the
 * ad is dismissed, or at once when no ad is cached.
 */
class InterstitialAdListener(
    private val activity: MainActivity,
    private val item: MainActivity.TypeItem
) : AdListener {
    override fun onLoaded(ad: BaseAd, fromCache: Boolean) {
        (ad as ActivityAd).attachTo(activity)
    }

    override fun onDismissed() = activity.openType(item)

    override fun onError(error: String) = activity.openType(item)

    override fun onShow() {}

    override fun onClick() {}
}
