package app.gif;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * DISABLE_ANIMATION defaults to false; when it is true, StreamGifDecoder declines every stream
 * without reading its header.
 */
public final class GifOptions {
    /**
     * Decode format used for GIF frames.
     */
    public static final Option < DecodeFormat > DECODE_FORMAT =
        Option.memory(
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);

    /**
     * When true, GIFs are not decoded as animations.
     */
    public static final Option < Boolean > DISABLE_ANIMATION =
        Option.memory(
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
