package ads;

import android.view.ViewGroup;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;

import org.jetbrains.annotations.NotNull;

/**
 * The ads which are displayed as android view object
 */
public abstract class ViewAd extends BaseAd {
    /**
     * Adds nothing to BaseAd. Each subclass decides what view, if any, goes into the parent.
     */
    public ViewAd(@NotNull AdPlacement placement) {
        super(placement);
    }

    /**
     * Attach the ad to its view
     * @param parent where to attach the view
     */
    public abstract void attachTo (@NotNull ViewGroup parent);
}
