package ads;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the result of an ad request and the shown ad's events.
 */
public interface AdListener {
    void onLoaded(@NotNull BaseAd ad, boolean fromCache);

    void onError(@NotNull String error);

    void onShow();

    void onClick();

    void onDismissed();
}
