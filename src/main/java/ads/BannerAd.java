/*
 * Wraps a banner AdView and routes its AdListener events to the BaseAd callbacks. A load success
 * hands this object to onLoaded, and a load failure passes the error's text to onError. Open,
 * click and close map to show tracking, click tracking and onDismissed. The caller sets adView and
 * registers listener on it, and attachTo then places the view in a layout.
 */
package ads;

import android.view.ViewGroup;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerAd extends ViewAd {
    public @Nullable AdView adView;

    @NotNull
    public final AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            Function0<Unit> onDismissed = BannerAd.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        @Override
        public void onAdFailedToLoad(@NotNull LoadAdError error) {
            // The error is turned into text with String.valueOf, which gives its toString form.
            Function1<? super String, Unit> onError = BannerAd.this.onError;
            if (onError != null) {
                onError.invoke(String.valueOf(error));
            }
        }

        @Override
        public void onAdLoaded() {
            Function1<? super BaseAd, Unit> onLoaded = BannerAd.this.onLoaded;
            if (onLoaded != null) {
                onLoaded.invoke(BannerAd.this);
            }
        }

        @Override
        public void onAdOpened() {
            Function0<Unit> action = trackShow();
            if (action != null) {
                action.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            Function0<Unit> action = trackClick();
            if (action != null) {
                action.invoke();
            }
        }
    };

    public BannerAd(@NotNull AdPlacement placement) {
        super(placement);
    }

    /**
     * Does nothing while adView is null. Otherwise the view must not already have a parent,
     * because ViewGroup.addView throws IllegalStateException for a child that has one.
     */
    @Override
    public void attachTo(@NotNull ViewGroup parent) {
        AdView current = adView;
        if (current != null) {
            parent.addView(current);
        }
    }
}
