/*
 * Shared state for every ad type: the placement, a creation time with an expiry timeout, and
 * optional callbacks. Subclass listeners send show and click events through trackShow and
 * trackClick, then invoke whatever callback those return.
 */
package ads;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseAd {
    // Common properties for all ad types

    // when this ad was created, in milliseconds since 1970, UTC - @see System.currentTimeMillis
    public long loadTime;
    // the timeout in milliseconds, after which the ad counts as expired
    public long timeout;
    @NotNull public final AdPlacement placement;

    /**
     * onLoaded and onError have no setters and are assigned directly.
     */
    @Nullable public Function1<? super BaseAd, Unit> onLoaded;
    @Nullable public Function1<? super String, Unit> onError;

    @Nullable public Function0<Unit> onShow;
    @Nullable public Function0<Unit> onClick;
    @Nullable public Function0<Unit> onDismissed;

    public BaseAd(@NotNull AdPlacement placement) {
        this.placement = placement;
        // isExpired measures age from construction, not from any later load.
        loadTime = System.currentTimeMillis();
    }

    /**
     * Set callbacks
     */

    @NotNull
    public final BaseAd setOnClick(@NotNull Function0<Unit> onClick) {
        this.onClick = onClick;
        return this;
    }

    @NotNull
    public final BaseAd setOnDismissed(@NotNull Function0<Unit> onDismissed) {
        this.onDismissed = onDismissed;
        return this;
    }

    @NotNull
    public final BaseAd setOnShow(@NotNull Function0<Unit> onShow) {
        this.onShow = onShow;
        return this;
    }

    /**
     * Report the event in the background and return its callback
     */

    @Nullable
    public final Function0<Unit> trackClick() {
        // GlobalScope with an empty context runs the task on the default dispatcher, outside any
        // screen lifecycle.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdEventTask("click", this));
        return onClick;
    }

    @Nullable
    public final Function0<Unit> trackShow() {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdEventTask("show", this));
        return onShow;
    }

    /**
     * The test is strictly greater. With loadTime 1000 and timeout 500, a check at 1500 is not
     * expired, and a check at 1501 is.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - loadTime > timeout;
    }
}
