/*
 * Abstract base for ads shown over a whole activity rather than placed inside a view.
 */
package ads;

import android.app.Activity;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;

import org.jetbrains.annotations.NotNull;

/**
 * The ads which are displayed over activity
 */
public abstract class ActivityAd extends BaseAd {
    public ActivityAd(@NotNull AdPlacement placement) {
        super(placement);
    }

    /**
     * Subclasses show the ad over this activity here.
     */
    public abstract void attachTo (@NotNull Activity activity);
}
