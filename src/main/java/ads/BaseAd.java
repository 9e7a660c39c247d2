package ads;

import bf.h_2;
import bf.l1_2;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;

import he.k_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.a_2;
import se.l_2;

/**
 * Callbacks are plain public fields. Subclasses copy one into a local before the null check, so a
 * field cleared meanwhile is not invoked as null.
 */
public class BaseAd {
    // Common properties for all ad types

    // when this ad was created, in milliseconds since 1970, UTC - @see System.currentTimeMillis
    public long loadTime;
    // the timeout in milliseconds, after which the ad counts as expired
    public long timeout;
    @NotNull public final AdPlacement placement;

    @Nullable public l_2<? super BaseAd, k_2> onLoaded;
    @Nullable public l_2<? super String, k_2> onError;

    @Nullable public a_2<k_2> onShow;
    @Nullable public a_2<k_2> onClick;
    @Nullable public a_2<k_2> onDismissed;

    public BaseAd(@NotNull AdPlacement placement) {
        this.placement = placement;
        // Expiry counts from construction unless a caller resets loadTime.
        loadTime = System.currentTimeMillis();
    }

    /**
     * Set callbacks
     */

    @NotNull
    public final BaseAd setOnClick(@NotNull a_2<k_2> onClick) {
        this.onClick = onClick;
        return this;
    }

    @NotNull
    public final BaseAd setOnDismissed(@NotNull a_2<k_2> onDismissed) {
        this.onDismissed = onDismissed;
        return this;
    }

    @NotNull
    public final BaseAd setOnShow(@NotNull a_2<k_2> onShow) {
        this.onShow = onShow;
        return this;
    }

    /**
     * Report the event in the background and return its callback
     */

    @Nullable
    public final a_2<k_2> trackClick() {
        // The event task is started before the callback is returned. The caller decides whether to
        // invoke it, and it may be null.
        h_2.b(l1_2.s, null, null, new AdEventTask("click", this, null), 3, null);
        return onClick;
    }

    @Nullable
    public final a_2<k_2> trackShow() {
        h_2.b(l1_2.s, null, null, new AdEventTask("show", this, null), 3, null);
        return onShow;
    }

    /**
     * Strictly greater: an ad exactly timeout ms old is still fresh. For example, loadTime 1000,
     * now 1500 and timeout 300 give 500 > 300, so the ad is expired. timeout is never set here, so
     * it stays 0 unless a caller assigns it.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - loadTime > timeout;
    }
}
