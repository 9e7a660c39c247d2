// Stand-in for the Google Mobile Ads SDK native ad container view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private MediaView mediaView;
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /** Registers the ad: a tap on an asset view reports a click; the impression is posted to the main looper. */
    public void setNativeAd(NativeAd ad) {
        if (ad == null) {
            return;
        }
        for (View view : new View[] {headlineView, bodyView, iconView, mediaView, callToActionView}) {
            if (view != null) {
                view.setOnClickListener(v -> ad.record(true));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> ad.record(false));
    }
}
