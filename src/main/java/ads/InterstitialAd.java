/*
 * Shows a loaded full-screen interstitial over an activity. attachTo first registers a full-screen
 * callback that maps click, impression, dismissal and show failure onto the BaseAd callbacks. It
 * then shows the ad, so every event from that showing is caught. If interstitialAd is null,
 * attachTo does nothing.
 */
package ads;

import android.app.Activity;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InterstitialAd extends ActivityAd {
    /**
     * attachTo does nothing while this is null.
     */
    public @Nullable com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    public InterstitialAd(@NotNull AdPlacement adPlacement) {
        super(adPlacement);
    }

    @Override
    public void attachTo(@NotNull Activity activity) {
        com.google.android.gms.ads.interstitial.InterstitialAd loader = interstitialAd;
        if (loader != null) {
            // Each attachTo call sets a new callback, replacing any earlier one on the same ad.
            loader.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    Function0<Unit> action = trackClick();
                    if (action != null) {
                        action.invoke();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Function0<Unit> onDismissed = InterstitialAd.this.onDismissed;
                    if (onDismissed != null) {
                        onDismissed.invoke();
                    }
                }

                // A failed show is treated like a dismissal, so the caller's onDismissed still
                // runs.
                @Override
                public void onAdFailedToShowFullScreenContent(@NotNull AdError error) {
                    Function0<Unit> onDismissed = InterstitialAd.this.onDismissed;
                    if (onDismissed != null) {
                        onDismissed.invoke();
                    }
                }

                @Override
                public void onAdImpression() {
                    Function0<Unit> action = trackShow();
                    if (action != null) {
                        action.invoke();
                    }
                }
            });
        }
        // The field is read again after registration, so the show happens only once the callback
        // is in place.
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }
}
