// Stand-in for the Google Mobile Ads SDK native ad and its assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    private final AdListener events;

    protected NativeAd(AdListener events) {
        this.events = events;
    }

    /** Called by NativeAdView: reports a click or the impression to the loader's listener. */
    void record(boolean click) {
        if (events != null && click) {
            events.onAdClicked();
        } else if (events != null) {
            events.onAdImpression();
        }
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
