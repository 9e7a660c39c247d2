/*
 * A coroutine body to hand to a launcher: when run, it sends one analytics event built from the
 * event word and the ad's placement position name, then returns Unit at once.
 */
package ads;

import app.analytics.Analytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

/**
 * Reports an ad event ("show" or "click") of the ad's placement as an analytics event.
 */
public final class AdEventTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    @NotNull private final String event;
    @NotNull private final BaseAd ad;

    public AdEventTask(@NotNull String event, @NotNull BaseAd ad) {
        this.event = event;
        this.ad = ad;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // For example, event "click" gives a name of "ad_click_" followed by the placement's
        // position name.
        Analytics.getInstance().logEvent("ad_" + event + "_" + ad.placement.getPositionName());
        return Unit.INSTANCE;
    }
}
