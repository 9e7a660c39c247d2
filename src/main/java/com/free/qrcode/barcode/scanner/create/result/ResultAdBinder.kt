package com.free.qrcode.barcode.scanner.create.result

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import ads.BaseAd
import ads.NativeAd
import ads.AdListener
import app.ads.AdManager
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.barcode.scanner.base.views.MarqueeTextView
import com.free.qrcode.scanner.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a loaded native ad in the result screen's ad card; the other callbacks do nothing.
 */
class ResultAdBinder(
    val activity: CreateResultActivity
) : AdListener {

    override fun onLoaded(ad: BaseAd, isCache: Boolean) {
        // While the screen is paused, no view is changed and the card stays as it was.
        if (activity.isPaused) {
            // Keep the ad for later instead of showing it now
            AdManager.cache[AdPlacement.OTHER_NATIVE.positionName] = ad
            return
        }
        val layoutAd: CardView = activity.findViewById(R.id.layout_ad)
        layoutAd.visibility = View.VISIBLE
        val adView = activity.findViewById<View>(R.id.ad_container) as NativeAdView
        // Only native ads can be bound here; any other BaseAd makes this cast throw.
        val bindAd = ad as NativeAd
        bindAd.setHeadline(activity.findViewById<TextView>(R.id.ad_title))
        bindAd.setBody(activity.findViewById<MarqueeTextView>(R.id.ad_desc))
        bindAd.setMedia(activity.findViewById<MediaView>(R.id.ad_media))
        bindAd.setIcon(activity.findViewById<ImageView>(R.id.ad_icon))
        bindAd.setCallToAction(activity.findViewById<Button>(R.id.ad_action))
        // All five asset views are filled before binding to the container.
        bindAd.bindViews(adView)
    }

    override fun onShow() {
    }

    override fun onDismissed() {
    }

    override fun onClick() {
    }

    override fun onError(message: String) {
    }
}
