/*
 * Holds a loaded native ad together with the views that display its assets. Each setter fills a
 * given view from the ad (headline, body, icon, media or call to action) and remembers that view.
 * bindViews then hands all remembered views and the ad to a NativeAdView, so the SDK knows which
 * view shows which asset. The setters should therefore run after nativeAd is assigned and before
 * bindViews, or the views stay empty or unregistered. The listener maps load failure, impression,
 * click and close onto the BaseAd callbacks.
 */
package ads;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAd extends BaseAd {
    /**
     * The setters read this when they run, so assigning it later does not refresh views already
     * filled.
     */
    @Nullable public com.google.android.gms.ads.nativead.NativeAd nativeAd;
    /**
     * These start null and are set by the matching setters. bindTo passes any that are still null
     * straight to the NativeAdView.
     */
    @Nullable public TextView headlineView;
    @Nullable public TextView bodyView;
    @Nullable public ImageView iconView;
    @Nullable public MediaView mediaView;
    @Nullable public Button callToActionView;

    /** Listener **/

    @NotNull public final AdListener listener = new AdListener() {

        // No onAdLoaded override here, so onLoaded is never invoked from this listener.
        @Override
        public void onAdClosed() {
            Function0<Unit> onDismissed = NativeAd.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        @Override
        public void onAdFailedToLoad(@NotNull LoadAdError error) {
            // The error reaches onError as its String.valueOf text.
            Function1<? super String, Unit> onError = NativeAd.this.onError;
            if (onError != null) {
                onError.invoke(String.valueOf(error));
            }
        }

        @Override
        public void onAdImpression() {
            // An impression records the show event and then runs onShow.
            Function0<Unit> action = trackShow();
            if (action != null) {
                action.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            Function0<Unit> action = trackClick();
            if (action != null) {
                action.invoke();
            }
        }
    };

    public NativeAd(@NotNull AdPlacement placement) {
        super(placement);
    }

    // Hands the stored asset views and the loaded ad to the native ad view; list and i are not used
    public static void bindTo(NativeAd ad, NativeAdView view, List list, int i) {
        view.setHeadlineView(ad.headlineView);
        view.setBodyView(ad.bodyView);
        view.setIconView(ad.iconView);
        view.setMediaView(ad.mediaView);
        view.setCallToActionView(ad.callToActionView);
        view.setNativeAd(ad.nativeAd);
    }

    public final void bindViews(@NotNull NativeAdView view) {
        // Call this after the setters, because a view set later is not registered unless this runs
        // again.
        bindTo(this, view, null, 0);
    }

    public final void setCallToAction(@NotNull Button button) {
        String str = null;
        com.google.android.gms.ads.nativead.NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            str = nativeAd.getCallToAction();
        }
        // Without an ad the button text is cleared to null, but the button is still remembered for
        // binding.
        button.setText(str);
        this.callToActionView = button;
    }

    public final void setBody(@NotNull TextView textView) {
        String str = null;
        com.google.android.gms.ads.nativead.NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            str = nativeAd.getBody();
        }
        textView.setText(str);
        this.bodyView = textView;
    }

    public final void setIcon(@NotNull ImageView imageView) {
        Drawable drawable = null;
        com.google.android.gms.ads.nativead.NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            // A missing image clears the icon.
            com.google.android.gms.ads.nativead.NativeAd.Image image = nativeAd.getIcon();
            if (image != null) {
                drawable = image.getDrawable();
            }
        }
        imageView.setImageDrawable(drawable);
        this.iconView = imageView;
    }

    public final void setMedia(@NotNull MediaView mediaView) {
        com.google.android.gms.ads.nativead.NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            // A null result leaves the MediaView's content untouched, unlike the text setters,
            // which clear their view.
            MediaContent content = nativeAd.getMediaContent();
            if (content != null) {
                mediaView.setMediaContent(content);
            }
        }
        // The view is remembered even when there is no ad or no media content, so bindViews still
        // registers it.
        this.mediaView = mediaView;
    }

    public final void setHeadline(@NotNull TextView textView) {
        // Same pattern as setBody: without an ad the view gets null text.
        String str = null;
        com.google.android.gms.ads.nativead.NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            str = nativeAd.getHeadline();
        }
        textView.setText(str);
        this.headlineView = textView;
    }
}
