/*
 * Fills the daily page's native ad slot when an ad loads, or puts the ad in the shared cache if
 * the page is already destroyed. On load it makes the ad card visible and hands the headline,
 * body, media, icon and action views to the NativeAd. It then binds them to the container view.
 * Errors, shows, clicks and dismissals are ignored.
 */
package app.home

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ads.AdManager
import ads.BaseAd
import ads.NativeAd
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.views.MarqueeTextView
import com.free.qrcode.barcode.scanner.home.DailyActivity
import com.free.qrcode.scanner.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ads.AdListener

/**
 *  native ad listener of DailyActivity
 **/
class DailyNativeAdListener(private val activity: DailyActivity) : AdListener {

    override fun onError(errMsg: String) {}

    override fun onLoaded(ad: BaseAd, showAdTag: Boolean) {
        // Checking destroyed first keeps the code from touching the views of a finished activity;
        // the ad is cached under the OTHER_NATIVE placement name.
        if (activity.destroyed) {
            // the page is gone, so keep the ad in the cache under its placement
            AdManager.cache.put(AdPlacement.OTHER_NATIVE.positionName, ad)
            return
        }
        activity.findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
        val nativeAdView = activity.findViewById<NativeAdView>(R.id.ad_container)
        // The cast throws ClassCastException if the loaded ad is not a NativeAd.
        val nativeAd = ad as NativeAd
        nativeAd.setHeadline(activity.findViewById<TextView>(R.id.ad_title))
        nativeAd.setBody(activity.findViewById<MarqueeTextView>(R.id.ad_desc))
        nativeAd.setMedia(activity.findViewById<MediaView>(R.id.ad_media))
        nativeAd.setIcon(activity.findViewById<ImageView>(R.id.ad_icon))
        nativeAd.setCallToAction(activity.findViewById<Button>(R.id.ad_action))
        nativeAd.bindViews(nativeAdView)
    }

    override fun onShow() {}

    override fun onClick() {}

    override fun onDismissed() {}
}
