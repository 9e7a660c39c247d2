// Stand-in for the Google Mobile Ads SDK ad request; loads never use the network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    /** Posts a load's outcome to the main looper: an empty ad unit id or one containing "fail" gets no fill. */
    public void complete(String adUnitId, Runnable onFilled, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adUnitId.contains("fail")) {
                onFailed.accept(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            } else {
                onFilled.run();
            }
        });
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
