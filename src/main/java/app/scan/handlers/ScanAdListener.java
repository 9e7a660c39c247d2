/*
 * Reacts to ad callbacks for the scan screen's banner, and only onLoaded does any work; every
 * other callback is empty.
 */
package app.scan.handlers;

import android.widget.FrameLayout;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.free.qrcode.barcode.scanner.home.scan.ScanActivity;
import com.free.qrcode.scanner.R;

import ads.BaseAd;
import ads.ViewAd;

import app.ads.AdManager;

import ads.AdListener;

import org.jetbrains.annotations.NotNull;

public final class ScanAdListener implements AdListener {

    public final ScanActivity activity;

    public ScanAdListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onLoaded(@NotNull BaseAd ad, boolean fromCache) {
        // isPaused is read when the callback fires, so an ad that arrives after the screen has
        // paused is held back.
        if (activity.isPaused) {
            // Keep the ad in the cache instead of showing it now
            AdManager.cache.put(AdPlacement.MAIN_BANNER.getPositionName(), ad);
            return;
        }

        // Only view ads can be placed in the banner frame. Other ad types that load while the
        // screen is active are neither shown nor cached.
        if (ad instanceof ViewAd) {
            ((ViewAd) ad).attachTo((FrameLayout) activity.findViewById(R.id.layout_banner));
        }
    }

    @Override
    public void onError(@NotNull String reason) {

    }

    @Override
    public void onClick() {
    }
}
