package ads

import android.app.Activity

/** Shows a full-screen ad (an interstitial or an app-open ad) over [activity]; false for any other ad. */
fun BaseAd.showOver(activity: Activity): Boolean {
    when (this) {
        is ActivityAd -> attachTo(activity)
        is AppOpenAdHolder -> appOpenAd?.show(activity)
        else -> return false
    }
    return true
}
