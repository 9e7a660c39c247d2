/*
 * Decodes one GIF frame for Glide by taking the next frame from the GifDecoder given as the source
 * and wrapping it as a bitmap resource backed by the pool.
 */
package app.gif;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class GifFrameResourceDecoder implements ResourceDecoder {
    public final BitmapPool bitmapPool;

    public GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) {
        // Width, height and options are ignored, because the frame size comes from the decoder. A
        // source that is not a GifDecoder throws ClassCastException.
        return BitmapResource.obtain(((GifDecoder) source).getNextFrame(), bitmapPool);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) {
        return true;
    }
}
