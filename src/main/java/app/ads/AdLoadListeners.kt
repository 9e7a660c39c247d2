/*
 * Bridges AdMob load callbacks to the app's ad holders. On a successful load, each listener puts
 * the SDK ad into a holder, sets the holder's timeout from the config entry, and passes the holder
 * to a result callback. Every failure path here passes null instead. The small forwarder classes
 * are no-argument callbacks that turn a holder's show, dismiss or click signal into the matching
 * AdListener call.
 */
package app.ads

import adconfig.AdIdConfig
import ads.AdListener
import ads.AppOpenAdHolder
import ads.BaseAd
import ads.NativeAd
import android.util.Log
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Marks that the AdMob source is in use. */
class AdMobSource

/**
 * Logs the receiver string at debug level under the given tag.
 */
fun String.printMain(tag: String) {
    Log.d(tag, this)
}

/** Wraps a loaded interstitial in an ads.InterstitialAd whose events go to [fullAdListener]. */
class InterstitialAdListener(
    private val placement: AdPlacement,
    private val entry: AdIdConfig,
    private val adListener: (BaseAd?) -> Unit,
    private val fullAdListener: AdListener
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        // A new wrapper is made for every load, so wrappers are never shared between loads.
        val holder = ads.InterstitialAd(placement)
        holder.interstitialAd = ad
        // expireTime is in seconds and timeout is in milliseconds; for example, 3600 becomes
        // 3,600,000.
        holder.timeout = entry.expireTime * 1000
        // All three holder events go to the one listener passed in at request time.
        holder.setOnShow { fullAdListener.onShow() }
        holder.setOnDismissed { fullAdListener.onDismissed() }
        holder.setOnClick { fullAdListener.onClick() }
        // The holder is handed over only after its ad, timeout and callbacks are set.
        adListener(holder)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // A null result marks this config entry as failed, the same as the other failures in this
        // file.
        adListener(null)
    }
}

/** Puts a loaded app-open ad into its holder and wires the holder's show callbacks to it. */
class OpenAdListener(
    private val holder: AppOpenAdHolder,
    private val entry: AdIdConfig,
    private val onResult: (BaseAd?) -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        // This reuses the holder the caller passed in rather than making a new one.
        holder.appOpenAd = ad
        // The holder's own callback receives the app-open ad's full-screen events, so they flow
        // through the holder.
        ad.setFullScreenContentCallback(holder.listener)
        // This is the same seconds-to-milliseconds conversion as for interstitials.
        holder.timeout = entry.expireTime * 1000
        onResult(holder)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        onResult(null)
    }
}

/**
 * Its invoke calls listener.onShow.
 */
class OpenImpressionForwarder(private val listener: AdListener) : () -> Unit {
    override fun invoke() = listener.onShow()
}

/**
 * Native impressions reuse the same onShow forwarder under a second name.
 */
typealias NativeImpressionForwarder = OpenImpressionForwarder

class OpenDismissedForwarder(private val listener: AdListener) : () -> Unit {
    override fun invoke() = listener.onDismissed()
}

class OpenClickForwarder(private val listener: AdListener) : () -> Unit {
    override fun invoke() = listener.onClick()
}

/** Puts a loaded native ad into its holder. */
class NativeAdListener(
    private val holder: NativeAd,
    private val entry: AdIdConfig,
    private val onResult: (BaseAd?) -> Unit
) : com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: com.google.android.gms.ads.nativead.NativeAd) {
        // The holder is filled in place and then passed to onResult.
        holder.nativeAd = ad
        holder.timeout = entry.expireTime * 1000
        onResult(holder)
    }
}

/** A native load error moves the waterfall on. */
class NativeFailedToLoadHandler(private val onResult: (BaseAd?) -> Unit) : (String) -> Unit {
    /**
     * The error text is dropped; only the null result is passed on.
     */
    override fun invoke(error: String) = onResult(null)
}
