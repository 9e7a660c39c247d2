/*
 * Does the same job for SafeResultActivity, storing the ad under the CONNECT_NATIVE placement name
 * while the activity is paused. Instead of reusing views already in the activity, it inflates
 * layout_ads_small on each load, puts it into the layout_ad frame, and finds the asset views
 * inside that new holder before binding them to its NativeAdView.
 */
package app.result

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.views.MarqueeTextView
import com.free.qrcode.barcode.scanner.home.result.SafeResultActivity
import com.free.qrcode.scanner.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ads.BaseAd
import ads.NativeAd
import app.ads.AdManager
import ads.AdListener

class SafeResultAdListener(val activity: SafeResultActivity) : AdListener {
    override fun onLoaded(ad: BaseAd, cache: Boolean) {
        if (activity.isPaused) {
            AdManager.cache[AdPlacement.CONNECT_NATIVE.positionName] =
                ad
            return
        }
        // With a null root, the root layout_ attributes of the layout are not applied; addView
        // later gives the holder the frame's default layout params.
        val adHolder =
            LayoutInflater.from(activity).inflate(R.layout.layout_ads_small, null)
        val adView =
            adHolder.findViewById<View>(R.id.ad_container) as NativeAdView
        // Clearing the frame first means repeated loads replace the ad instead of stacking several
        // ad views, so only the newest one is shown.
        activity.findViewById<FrameLayout>(R.id.layout_ad).removeAllViews()
        activity.findViewById<FrameLayout>(R.id.layout_ad).addView(adHolder)
        // This cast requires the loaded ad to be a NativeAd; any other BaseAd throws
        // ClassCastException here.
        val nativeAd = ad as NativeAd

        nativeAd.setHeadline(adHolder.findViewById<TextView>(R.id.ad_title))
        nativeAd.setBody(adHolder.findViewById<MarqueeTextView>(R.id.ad_desc))
        nativeAd.setMedia(adHolder.findViewById<MediaView>(R.id.ad_media))
        nativeAd.setIcon(adHolder.findViewById<ImageView>(R.id.ad_icon))
        nativeAd.setCallToAction(adHolder.findViewById<Button>(R.id.ad_action))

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
