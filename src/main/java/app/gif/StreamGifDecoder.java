/*
 * Decodes an animated GIF from an InputStream. It reads the whole stream into memory and hands the
 * bytes to the ByteBuffer decoder. handles accepts a stream only when animation is not disabled
 * and the header parsers detect a GIF.
 */
package app.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;


public class StreamGifDecoder implements ResourceDecoder {

    public final List < ImageHeaderParser > parsers;
    public final ResourceDecoder < ByteBuffer, GifDrawable > byteBufferDecoder;
    public final ArrayPool byteArrayPool;

    public StreamGifDecoder(List < ImageHeaderParser > parsers, ResourceDecoder < ByteBuffer, GifDrawable > byteBufferDecoder, ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        InputStream stream = (InputStream) source;
        // The stream is read in 16 KiB chunks until read returns -1; a 40 KiB stream needs at
        // least three reads. The output buffer starts at 16 KiB and grows as needed.
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream(16 * 1024);
        byte[] buffer = null;
        try {
            int nRead;
            byte[] data = new byte[16 * 1024];

            while ((nRead = stream.read(data)) != -1) {
                byteArray.write(data, 0, nRead);
            }

            byteArray.flush();
            buffer = byteArray.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }
        return buffer == null ? null : byteBufferDecoder.decode(ByteBuffer.wrap(buffer), width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        InputStream stream = (InputStream) source;
        // The disable flag is checked first, so when it is true the stream header is never read.
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue()
            && ImageHeaderParserUtils.getType(parsers, stream, byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
