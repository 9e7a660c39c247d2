package ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.qrcode.barcode.scanner.base.ad.AdPlacement;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.sy;
import com.google.android.gms.internal.ads.ty;
import com.google.android.gms.internal.ads.vm;

import he.k_2;

import java.util.List;

import m7.i_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.l_2;

import t7.d1_2;

import y7.a_2;

/**
 * Each setter fills its view from the loaded ad and records it. bindTo hands the recorded views
 * over, so a setter must run before bindTo for its view to be registered.
 */
public final class NativeAd extends BaseAd {
    @Nullable public a_2 nativeAd;
    @Nullable public TextView headlineView;
    @Nullable public TextView bodyView;
    @Nullable public ImageView iconView;
    @Nullable public MediaView mediaView;
    @Nullable public Button callToActionView;

    /** Listener **/

    @NotNull public final m7.b_2 listener = new m7.b_2() {

        // No h override here, so onLoaded is never invoked from this listener.
        @Override
        public void b() {
            se.a_2<k_2> onDismissed = NativeAd.this.onDismissed;
            if (onDismissed != null) {
                onDismissed.invoke();
            }
        }

        @Override
        public void c(@NotNull i_2 error) {
            l_2<? super String, k_2> onError = NativeAd.this.onError;
            if (onError != null) {
                onError.invoke(String.valueOf(error));
            }
        }

        @Override
        public void d() {
            se.a_2<k_2> action = trackShow();
            if (action != null) {
                action.invoke();
            }
        }

        @Override
        public void q() {
            se.a_2<k_2> action = trackClick();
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
        // The asset views are registered before the ad is set on the view, the order the native ad
        // view expects.
        view.setNativeAd(ad.nativeAd);
    }

    public final void setCallToAction(@NotNull Button button) {
        String str = null;
        a_2 nativeAd = this.nativeAd;
        if (nativeAd != null) {
            // Assumes the loaded object is a ty. Any other implementation throws
            // ClassCastException here.
            ty convert = (ty) nativeAd;
            try {
                str = convert.a.zzi();
            } catch (RemoteException e) {
                // The failure is only logged, and the text stays null.
                d1_2.f("", e);
            }
        }
        // Runs even with no ad loaded, so the button text is cleared rather than left stale.
        button.setText(str);
        this.callToActionView = button;
    }

    public final void setBody(@NotNull TextView textView) {
        String str = null;
        a_2 nativeAd = this.nativeAd;
        if (nativeAd != null) {
            ty convert = (ty) nativeAd;
            try {
                str = convert.a.zzg();
            } catch (RemoteException e) {
                d1_2.f("", e);
            }
        }
        textView.setText(str);
        this.bodyView = textView;
    }

    public final void setIcon(@NotNull ImageView imageView) {
        Drawable drawable = null;
        a_2 nativeAd = this.nativeAd;
        if (nativeAd != null) {
            // A plain field read needs no RemoteException handling. A missing image clears the
            // icon.
            sy image = ((ty) nativeAd).c;
            if (image != null) {
                drawable = image.b;
            }
        }
        imageView.setImageDrawable(drawable);
        this.iconView = imageView;
    }

    public final void setMedia(@NotNull MediaView mediaView) {
        vm mediaContent;
        a_2 nativeAd = this.nativeAd;
        vm content = null;
        if (nativeAd != null) {
            ty convert = (ty) nativeAd;
            try {
                // w() is called twice. A null result, or a RemoteException on either call, leaves
                // the MediaView's content untouched, unlike the text setters, which clear their
                // view.
                if (convert.a.w() != null) {
                    mediaContent = new vm(convert.a.w());
                } else {
                    mediaContent = null;
                }
            } catch (RemoteException e) {
                d1_2.f("", e);
                mediaContent = null;
            }
            if (mediaContent != null) {
                content = mediaContent;
            }
            if (content != null) {
                mediaView.setMediaContent(content);
            }
        }
        // Registered even when no content was set, so bindTo still passes this view on.
        this.mediaView = mediaView;
    }

    public final void setHeadline(@NotNull TextView textView) {
        String str = null;
        a_2 nativeAd = this.nativeAd;
        if (nativeAd != null) {
            ty convert = (ty) nativeAd;
            try {
                // Same pattern as the other text setters: a failed read leaves the text null.
                str = convert.a.a();
            } catch (RemoteException e) {
                d1_2.f("", e);
            }
        }
        textView.setText(str);
        this.headlineView = textView;
    }
}
