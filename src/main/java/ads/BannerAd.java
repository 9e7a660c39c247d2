package ads;

import android.view.ViewGroup;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.google.android.gms.ads.AdView;

import he.k_2;

import m7.i_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.a_2;
import se.l_2;

public final class BannerAd extends ViewAd {
    public @Nullable AdView adView;

    @NotNull
    public final m7.b_2 listener = new m7.b_2() {
        @Override
        public void b() {
            a_2<k_2> onDismissed = BannerAd.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        @Override
        public void c(@NotNull i_2 error) {
            l_2<? super String, k_2> onError = BannerAd.this.onError;
            if (onError != null) {
                onError.invoke(String.valueOf(error));
            }
        }

        @Override
        public void h() {
            l_2<? super BaseAd, k_2> onLoaded = BannerAd.this.onLoaded;
            if (onLoaded != null) {
                // onLoaded receives null rather than this banner, so receivers must not rely on
                // the argument.
                onLoaded.invoke(null);
            }
        }

        @Override
        public void i() {
            // Show and click are tracked before the user callback runs, and tracking happens even
            // when no callback is set.
            a_2<k_2> action = trackShow();
            if (action != null) {
                action.invoke();
            }
        }

        @Override
        public void q() {
            a_2<k_2> action = trackClick();
            if (action != null) {
                action.invoke();
            }
        }
    };

    public BannerAd(@NotNull AdPlacement placement) {
        super(placement);
    }

    @Override
    public void attachTo(@NotNull ViewGroup parent) {
        // Nothing is added while adView is null. A view can have only one parent, so attaching the
        // same AdView again without removing it throws.
        AdView current = adView;
        if (current != null) {
            parent.addView(current);
        }
    }
}
