package app.gif;

import com.bumptech.glide.load.DecodeFormat;

/**
 * DISABLE_ANIMATION defaults to false; when it is true, StreamGifDecoder declines every stream
 * without reading its header.
 */
public final class GifOptions {
    /**
     * Decode format used for GIF frames.
     */
    public static final m3.c_2 < DecodeFormat > DECODE_FORMAT =
        m3.c_2.a(
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);

    /**
     * When true, GIFs are not decoded as animations.
     */
    public static final m3.c_2 < Boolean > DISABLE_ANIMATION =
        m3.c_2.a(
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
