package app.gif;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;

import p3.k_2;

public final class GifFrameResourceDecoder implements m3.e_2 {
    public final q3.d_2 bitmapPool;

    public GifFrameResourceDecoder(q3.d_2 bitmapProvider) {
        bitmapPool = bitmapProvider;
    }

    /**
     * source must be a GifDecoder, or the cast throws. width, height and options are ignored.
     */
    @Override
    public k_2 a(@NonNull Object source, int width, int height, @NonNull m3.d_2 options) {
        return w3.e_2.d(((GifDecoder) source).c(), bitmapPool);
    }

    /**
     * Always true, so every source is accepted.
     */
    @Override
    public boolean b(@NonNull Object source, @NonNull m3.d_2 options) {
        return true;
    }
}
