/*
 * Handles native ad callbacks for ResultNewActivity and fills the ad views that already exist in
 * the activity's layout. If the activity is paused, the ad is stored in AdManager.cache under the
 * OTHER_NATIVE placement name and is not shown. Otherwise the layout_ad card is made visible, each
 * asset view is passed to a NativeAd setter, and bindViews ties the ad to the NativeAdView
 * container. The error, show, click and dismiss callbacks do nothing.
 */
package app.result

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.views.MarqueeTextView
import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity
import com.free.qrcode.scanner.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ads.BaseAd
import ads.NativeAd
import app.ads.AdManager
import ads.AdListener

class ResultAdListener(val activity: ResultNewActivity) : AdListener {
    override fun onLoaded(ad: BaseAd, isCache: Boolean) {
        if (activity.isPaused) {
            AdManager.cache[AdPlacement.OTHER_NATIVE.positionName] = ad
            return
        }
        activity.findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE

        val adView =
            activity.findViewById<View>(R.id.ad_container) as NativeAdView
        // This cast requires the loaded ad to be a NativeAd; any other BaseAd throws
        // ClassCastException here.
        val nativeAd = ad as NativeAd

        nativeAd.setHeadline(activity.findViewById<TextView>(R.id.ad_title))
        nativeAd.setBody(activity.findViewById<MarqueeTextView>(R.id.ad_desc))
        nativeAd.setMedia(activity.findViewById<MediaView>(R.id.ad_media))
        nativeAd.setIcon(activity.findViewById<ImageView>(R.id.ad_icon))
        nativeAd.setCallToAction(activity.findViewById<Button>(R.id.ad_action))

        nativeAd.bindViews(adView)
    }

    override fun onError(error: String) {
    }

    override fun onShow() {
    }

    override fun onClick() {
    }

    override fun onDismissed() {
    }
}
