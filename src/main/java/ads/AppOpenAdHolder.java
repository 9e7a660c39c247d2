/*
 * Pairs an app-open ad with a full-screen callback that turns its events into this object's
 * callbacks. The caller stores the ad in appOpenAd. The callbacks fire only once listener is
 * registered on that ad, and nothing here registers it or shows the ad.
 */
package ads;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppOpenAdHolder extends BaseAd {
    @Nullable public AppOpenAd appOpenAd;

    @NotNull
    public final FullScreenContentCallback listener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Function0<Unit> onDismissed = AppOpenAdHolder.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        // A failure to show ends the same way as a dismissal, so the caller's onDismissed runs
        // either way and the flow can move on.
        @Override
        public void onAdFailedToShowFullScreenContent(@Nullable AdError adError) {
            Function0<Unit> onDismissed = AppOpenAdHolder.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        // Records the show event first, then runs onShow if one was set.
        @Override
        public void onAdImpression() {
            Function0<Unit> action = trackShow();
            if (action != null) {
                action.invoke();
            }
        }
    };

    public AppOpenAdHolder(@NotNull AdPlacement placement) {
        super(placement);
    }
}
