package ads;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.google.android.gms.ads.appopen.AppOpenAd;

import he.k_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.a_2;

/**
 * Only show and dismissal are forwarded, and clicks are not tracked. A failure also calls
 * onDismissed, so callers see either outcome as the ad going away. adError may be null and is
 * never read.
 */
public final class AppOpenAdHolder extends BaseAd {
    @Nullable public AppOpenAd appOpenAd;

    @NotNull
    public final m7.h_2 listener = new m7.h_2() {
        @Override
        public void b() {
            a_2<k_2> onDismissed = AppOpenAdHolder.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        @Override
        public void c(@Nullable m7.a_2 adError) {
            a_2<k_2> onDismissed = AppOpenAdHolder.this.onDismissed;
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
    };

    public AppOpenAdHolder(@NotNull AdPlacement placement) {
        super(placement);
    }
}
