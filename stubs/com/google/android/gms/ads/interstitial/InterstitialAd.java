// Stand-in for the Google Mobile Ads SDK interstitial: a filled load gives an ad whose show runs its callbacks.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public abstract class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        request.complete(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd() {}), loadCallback::onAdFailedToLoad);
    }
}
