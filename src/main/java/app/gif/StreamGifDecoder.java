package app.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import p3.k_2;

public class StreamGifDecoder implements m3.e_2 {

    public final List < ImageHeaderParser > parsers;
    public final m3.e_2 < ByteBuffer, GifDrawable > byteBufferDecoder;
    public final q3.b_2 byteArrayPool;

    public StreamGifDecoder(List < ImageHeaderParser > parsers, m3.e_2 < ByteBuffer, GifDrawable > byteBufferDecoder, q3.b_2 byteArrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    /**
     * Reads the whole stream into memory in 16 KiB chunks before decoding. A read error is logged
     * and yields null rather than an exception, and bytes read before the error are dropped. An
     * empty stream gives a zero-length buffer, not null.
     */
    @Override
    public k_2 a(@NonNull Object source, int width, int height, @NonNull m3.d_2 options) throws IOException {
        InputStream stream = (InputStream) source;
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
        return buffer == null ? null : byteBufferDecoder.a(ByteBuffer.wrap(buffer), width, height, options);
    }

    /**
     * The option is checked first, so the stream is not read at all when animation is disabled.
     */
    @Override
    public boolean b(@NonNull Object source, @NonNull m3.d_2 options) throws IOException {
        InputStream stream = (InputStream) source;
        return !options.c(GifOptions.DISABLE_ANIMATION).booleanValue()
            && com.bumptech.glide.load.a_2.b(parsers, stream, byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
