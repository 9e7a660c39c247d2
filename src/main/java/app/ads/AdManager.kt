/*
 * Loads ads for a placement from a JSON config that lists ad unit ids, tries those ids one at a
 * time by priority, and reports the result to the placement's listener. requestAd reads the config
 * from a remote value or a bundled raw resource. It returns an unexpired cached ad if one exists
 * and otherwise calls loadFromIds, which starts an AdMob load for the first id and, on failure,
 * drops it and recurses on the rest. finishRequest, reached by the shown end points, clears the
 * placement's isRequesting flag and listener, so a placement has one request in flight at a time.
 * prefetch runs the same path with a listener that only stores the loaded ad in the shared cache.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import com.free.qrcode.barcode.scanner.base.ad.AdPlacement
import com.free.qrcode.scanner.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject
import ads.AppOpenAdHolder
import ads.BannerAd
import ads.BaseAd
import ads.NativeAd
import adconfig.AdConfig
import adconfig.AdIdConfig
import ads.AdListener
import app.analytics.Analytics
import app.settings.AppSettings

class AdManager {

    companion object {
        /**
         * Created on first access through the holder object's initialization.
         */
        val instance: AdManager
            get() = SingletonHolder.INSTANCE
        @JvmField
        val cache = HashMap<String, BaseAd>()
    }

    private object SingletonHolder {
        val INSTANCE = AdManager()
    }

    /**
     * Created on the first admob load in loadFromIds and kept for the manager's lifetime.
     */
    private var admobSource: AdMobSource? = null

    /**
     * Returns at once if an unexpired ad is already cached; otherwise it drops the stale entry and
     * requests a new one. Its listener's only effect is to store a loaded ad, so a later requestAd
     * can hand it out. Errors are ignored.
     */
    fun prefetch(context: Context, adPlacement: AdPlacement) {
        val cached = cache[adPlacement.positionName]
        if (cached != null) {
            if (!cached.isExpired()) {
                return
            }
            cache.remove(adPlacement.positionName)
        }
        requestAd(context, adPlacement, object : AdListener {
            override fun onDismissed() {

            }

            override fun onLoaded(ad: BaseAd, fromCache: Boolean) {
                cache[adPlacement.positionName] = ad
            }

            override fun onShow() {

            }

            override fun onClick() {

            }

            override fun onError(error: String) {

            }
        })
    }

    /**
     * With canUseCache true and no cache entry, this fails with "no cache" instead of loading. If
     * an entry exists but has expired, the entry is removed and a normal load still runs.
     */
    fun requestAd(
        context: Context,
        adPlacement: AdPlacement,
        adListener: AdListener,
        canUseCache: Boolean = false
    ) {
        // This is set before the in-flight check. A call made while a request is running starts no
        // new load but redirects the pending result to this listener, and the earlier listener
        // gets nothing.
        adPlacement.listener = adListener
        if (adPlacement.isRequesting.get()) {
            return
        }
        adPlacement.isRequesting.set(true)
        val sp = AppSettings.getInstance()
        // The remote value holds Base64 of the JSON text. A decode failure yields an empty string,
        // which falls through to the bundled config.
        val adJson = sp.remoteConfig.getString("new_world")
        var json = if (adJson.isNotEmpty()) {
            try {
                String(Base64.decode(adJson, Base64.NO_WRAP), Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else ""
        if (json.isEmpty()) {
            // fall back to the config bundled with the app
            val ips = context.resources
                .openRawResource(R.raw.md5)
            val result = InputStreamReader(ips, Charsets.UTF_8).readText()
            // Cuts two leading and three trailing characters from the bundled text before
            // decoding; for a 10-character file, characters 2 to 6 are kept. The file needs at
            // least five characters for this substring.
            val adConfigStr = result.substring(2, result.length - 3)
            json = String(Base64.decode(adConfigStr, Base64.NO_WRAP), Charsets.UTF_8)
        }
        var adConfig: AdConfig? = null
        if (json.isNotEmpty()) {
            // The top-level object is keyed by positionName. Invalid JSON or a missing key gives
            // null and ends with "adConfig is null".
            val placementJson = try { JSONObject(json).optJSONObject(adPlacement.positionName) } catch (e: JSONException) { null }
            if (placementJson != null) {
                val idsArray = placementJson.optJSONArray("ids")
                if (idsArray != null) {
                    val ids = ArrayList<AdIdConfig>()
                    for (i in 0 until idsArray.length()) {
                        // Each entry needs enable, source, priority, type, id and expire_time.
                        // skip_time defaults to 5 and img_type defaults to 1.
                        try {
                            val idJson = idsArray.getJSONObject(i)
                            val enable = idJson.getBoolean("enable")
                            val adSource = idJson.getString("source")
                            val priority = idJson.getInt("priority")
                            val adType = idJson.getString("type")
                            val adId = idJson.getString("id")
                            val expireTime = idJson.getLong("expire_time")
                            val skipTime = idJson.optInt("skip_time", 5)
                            val imgType = idJson.optInt("img_type", 1)
                            ids.add(AdIdConfig(enable, adSource, priority, adType, adId, expireTime, skipTime, imgType))
                        } catch (e: JSONException) {
                            // malformed entries are skipped
                        }
                    }
                    // Built even when every entry was skipped; the empty list is then reported as
                    // "idsList is empty".
                    adConfig = AdConfig(adPlacement, ids)
                }
            }
        }
        if (adConfig == null) {
            finishRequest(adPlacement, null, "adConfig is null")
            return
        }
        if (adConfig.ids.isEmpty()) {
            finishRequest(adPlacement, null, "idsList is empty")
            return
        }

        // The cache is consulted only after the config parses, so a cached ad is returned only
        // while its placement still has at least one id in the config.
        val cached = cache[adPlacement.positionName]
        if (cached != null) {
            if (!cached.isExpired()) {
                // Rebinds the cached ad's callbacks to the current listener, because the prefetch
                // listener ignores them.
                cached.setOnClick {
                    adListener.onClick()
                }
                cached.setOnDismissed {
                    adListener.onDismissed()
                }
                cached.setOnShow {
                    adListener.onShow()
                }
                // The ad is delivered with fromCache true and then removed, so each cached ad is
                // handed out once.
                finishRequest(adPlacement, cached, fromCache = true)
                cache.remove(adPlacement.positionName)
                return
            }
            cache.remove(adPlacement.positionName)
        } else if (canUseCache) {
            finishRequest(adPlacement, null, "no cache")
            return
        }
        val idsList = adConfig.ids
        if (idsList.size > 1) {
            // Negating priority sorts descending, so priorities 1, 5, 3 are tried in the order 5,
            // 3, 1. sortBy is stable, so ties keep their config order.
            idsList.sortBy { -it.priority }
        }
        loadFromIds(context, adPlacement, idsList, adListener)
        // Logged after a load starts. Cache hits and config failures log nothing.
        Analytics.getInstance().logEvent(
            "ad_request_" + adPlacement.positionName
        )
    }

    /**
     * idsList is consumed in place: the head entry is removed after each failure, and the
     * recursive call works on the same list.
     */
    @SuppressLint("MissingPermission")
    private fun loadFromIds(context: Context, adPlacement: AdPlacement, idsList: ArrayList<AdIdConfig>, adListener: AdListener) {
        // Passed to every source listener as the load outcome. A non-null ad finishes the request.
        // A null removes the head id and tries the next; for ids [A, B], A fails, then B loads,
        // and if B fails the list is empty and "failed to fill ad " is reported.
        fun handleLoadResult(ad: BaseAd?) {
            ad?.let {
                finishRequest(adPlacement, it)
                "获取到广告直接返回 $it".printMain("ads")
                return
            }
            if (idsList.isEmpty()) {
                finishRequest(adPlacement, null, "idsList is cleared")
                return
            }
            idsList.removeAt(0)
            if (idsList.isNotEmpty()) {
                loadFromIds(context, adPlacement, idsList, adListener)
            } else {
                finishRequest(adPlacement, null, "failed to fill ad ")
            }

        }

        if (idsList.isEmpty()) {
            finishRequest(adPlacement, null, "idsList is cleared")
            return
        }
        "idsList ${idsList.size}".printMain("ads")
        val innerAd = idsList.first()
        // A disabled entry advances exactly like a failed load.
        if (!innerAd.enabled) {
            handleLoadResult(null)
            return
        }
        // An unknown type moves on to the next id. A known type whose source is not "admob" ends
        // the whole request with "No matching source was found" instead of trying the remaining
        // ids.
        when (innerAd.type) {
            "interstitial" -> {
                if (innerAd.source == "admob") {
                    if (admobSource == null) {
                        admobSource = AdMobSource()
                    }
                    val adRequest = AdRequest.Builder().build()
                    // Receives handleLoadResult for the load outcome and the caller's listener for
                    // full-screen events.
                    val fullScreenContentCallback = InterstitialAdListener(
                        adPlacement,
                        innerAd,
                        adListener = ::handleLoadResult,
                        fullAdListener = adListener
                    )
                    InterstitialAd.load(
                        context,
                        innerAd.id,
                        adRequest,
                        fullScreenContentCallback
                    )
                } else {
                    finishRequest(adPlacement, null, "No matching source was found")

                }
            }
            "open" -> {
                if (innerAd.source == "admob") {
                    if (admobSource == null) {
                        admobSource = AdMobSource()
                    }
                    // The holder is bound to the placement, and the forwarders relay show, dismiss
                    // and click to adListener.
                    val appOpenAdHolder = AppOpenAdHolder(adPlacement)
                    appOpenAdHolder.setOnShow(
                        OpenImpressionForwarder(adListener)
                    )
                    appOpenAdHolder.setOnDismissed(
                        OpenDismissedForwarder(adListener)
                    )
                    appOpenAdHolder.setOnClick(
                        OpenClickForwarder(adListener)
                    )
                    // Receives the holder, the id config and handleLoadResult, which advances the
                    // list on failure.
                    val openAdListener = OpenAdListener(appOpenAdHolder, innerAd, ::handleLoadResult)
                    val adRequest =
                        AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
                    AppOpenAd.load(
                        context, innerAd.id, adRequest,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        openAdListener
                    )
                } else {
                    finishRequest(adPlacement, null, "No matching source was found")
                }
            }
            "native" -> {
                if (innerAd.source == "admob") {
                    if (admobSource == null) {
                        admobSource = AdMobSource()
                    }
                    val nativeAdHolder = NativeAd(adPlacement)
                    nativeAdHolder.setOnClick {
                        adListener.onClick()
                    }
                    nativeAdHolder.setOnDismissed {
                        adListener.onDismissed()
                    }
                    // Load failures reach handleLoadResult through NativeFailedToLoadHandler, and
                    // successes through NativeAdListener. The holder's listener is attached to the
                    // AdLoader.
                    nativeAdHolder.onError = NativeFailedToLoadHandler(::handleLoadResult)
                    nativeAdHolder.setOnShow(
                        NativeImpressionForwarder(adListener)
                    )
                    AdLoader.Builder(context, innerAd.id).forNativeAd(
                        NativeAdListener(nativeAdHolder, innerAd, ::handleLoadResult)
                    ).withAdListener(nativeAdHolder.listener)
                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                        .build().also {
                        val builder = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        it.loadAd(
                            builder.build()
                        )
                    }
                } else {
                    finishRequest(adPlacement, null, "No matching source was found")
                }
            }
            "banner" -> {
                if (innerAd.source == "admob") {
                    if (admobSource == null) {
                        admobSource = AdMobSource()
                    }
                    val mAdView = AdView(context)
                    mAdView.adSize = (AdSize.BANNER)
                    mAdView.adUnitId = innerAd.id

                    val adRequest = AdRequest.Builder()
                    val bannerAdHolder = BannerAd(adPlacement)
                    // On load, the holder stores the view and converts expireTime from seconds to
                    // milliseconds; an expire_time of 3600 gives a timeout of 3600000.
                    bannerAdHolder.onLoaded = {
                        bannerAdHolder.adView = mAdView
                        bannerAdHolder.timeout = innerAd.expireTime * 1000
                        handleLoadResult(bannerAdHolder)
                    }
                    bannerAdHolder.onError = { error ->
                        "adMob interstitial ad load error $error".printMain("ads")
                        handleLoadResult(null)
                    }
                    bannerAdHolder.setOnClick {
                        adListener.onClick()
                    }
                    bannerAdHolder.setOnDismissed {
                        adListener.onDismissed()
                    }
                    bannerAdHolder.setOnShow {
                        adListener.onShow()
                    }
                    mAdView.loadAd(
                        adRequest.build()
                    )
                    mAdView.adListener = bannerAdHolder.listener
                } else {
                    finishRequest(adPlacement, null, "No matching source was found")

                }
            }
            else -> {
                handleLoadResult(null)
            }
        }
    }

    /**
     * Clears the in-flight flag and then drops the listener, so each listener gets at most one
     * result. A null error is passed on as an empty string.
     */
    private fun finishRequest(adPlacement: AdPlacement, ad: BaseAd?, error: String? = null, fromCache: Boolean = false) {
        adPlacement.isRequesting.set(false)
        if (ad != null) {
            adPlacement.listener?.onLoaded(ad, fromCache)
        } else {
            adPlacement.listener?.onError(error ?: "")
        }
        adPlacement.listener = null
    }

}
