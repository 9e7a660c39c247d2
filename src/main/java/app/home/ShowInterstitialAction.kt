/*
 * When invoked with a home item, requests the entry interstitial ad and passes the activity and
 * item to an InterstitialAdListener.
 */
package app.home

import app.ads.AdManager
import com.free.qrcode.barcode.scanner.APP
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.home.MainActivity

/**
 *  interstitial ad show action
 **/
class ShowInterstitialAction(private val activity: MainActivity)
    : Function1<MainActivity.TypeItem, Unit> {

    override fun invoke(item: MainActivity.TypeItem) {
        // The request uses the application context; the activity only reaches the listener.
        AdManager().requestAd(APP.getAppContext(), AdPlacement.ENTER_INTERS, InterstitialAdListener(activity, item), true)
    }
}
