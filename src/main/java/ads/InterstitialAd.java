package ads;

import android.app.Activity;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;

import he.k_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.a_2;

public final class InterstitialAd extends ActivityAd {
    public @Nullable u7.a_2 interstitialAd;

    public InterstitialAd(@NotNull AdPlacement adPlacement) {
        super(adPlacement);
    }

    @Override
    public void attachTo(@NotNull Activity activity) {
        u7.a_2 loader = interstitialAd;
        if (loader != null) {
            // The listener is set before the call below, so events that follow it reach these
            // handlers.
            loader.b(new m7.h_2() {
                @Override
                public void a() {
                    // The click is tracked before the caller's callback, even when no callback is
                    // set.
                    a_2<k_2> action = trackClick();
                    if (action != null) {
                        action.invoke();
                    }
                }

                @Override
                public void b() {
                    a_2<k_2> onDismissed = InterstitialAd.this.onDismissed;
                    if (onDismissed != null) {
                        onDismissed.invoke();
                    }
                }

                @Override
                public void c(@NotNull m7.a_2 error) {
                    // Failure goes through onDismissed, the same as a normal close. onError is
                    // never called from here.
                    a_2<k_2> onDismissed = InterstitialAd.this.onDismissed;
                    if (onDismissed != null) {
                        onDismissed.invoke();
                    }
                }

                @Override
                public void d() {
                    a_2<k_2> action = trackShow();
                    if (action != null) {
                        action.invoke();
                    }
                }
            });
        }
        // If the field is null, nothing is shown and no listener was set above.
        u7.a_2 interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.d(activity);
        }
    }
}
