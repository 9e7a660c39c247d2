/*
 * Runs Glide's GIF classes on one tiny two-frame GIF held in memory. The tests cover frame
 * scheduling in GifFrameLoader, the bitmap that GifFrameResourceDecoder hands out for the
 * decoder's current frame, and the format check and decode of StreamGifDecoder. All three tests
 * use the Glide instance and pools of the Robolectric application. The main looper is paused, so
 * idleUntil moves its clock forward by hand for the loader's posted work to run.
 */
package app.gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.*;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.*;
import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GifTest {
    /** A 1x1 GIF of two frames, red then blue, 20 ms each. */
    static final byte[] GIF = hex("47494638396101000100900000" + "ff00000000ff" + "21ff0b4e45545343415045322e300301000000"
            + "21f9040002000000" + "2c000000000100010000" + "0202440100"
            + "21f9040002000000" + "2c000000000100010000" + "02024c0100" + "3b");

    static byte[] hex(String s) {
        return new java.math.BigInteger(s, 16).toByteArray();
    }

    final Application app = RuntimeEnvironment.getApplication();
    final Glide glide = Glide.get(app);

    /**
     * Each call gives a fresh decoder that has read GIF, so no test sees another test's frame
     * position.
     */
    StandardGifDecoder decoder() {
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(glide.getBitmapPool(), glide.getArrayPool()));
        decoder.read(GIF);
        return decoder;
    }

    /**
     * Makes up to 500 rounds; each moves the main looper 20 ms forward, one frame delay, and
     * sleeps 10 ms of real time so background loads can finish. The final assert fails the test if
     * the condition never held.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void frameLoaderShowsFramesInOrderParksWhileStoppedAndClearsOnceCleared() throws Exception {
        GifFrameLoader loader = new GifFrameLoader(glide, decoder(), 1, 1, UnitTransformation.get(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        List<Integer> shown = new ArrayList<>();
        // Records the index of the current frame each time a frame is shown.
        loader.callbacks.add(() -> shown.add(loader.current.index));
        loader.isRunning = true;
        loader.loadNextFrame();
        idleUntil(() -> shown.size() >= 3);
        // Frames 0 and 1, then back to 0: the animation loops.
        assertEquals(Arrays.asList(0, 1, 0), shown.subList(0, 3));

        loader.isRunning = false;
        // While stopped, the next ready frame is parked in pendingTarget and not shown.
        idleUntil(() -> loader.pendingTarget != null);
        int count = shown.size();
        loader.isRunning = true;
        loader.loadNextFrame();
        // Restarting shows the parked frame at once, with no looper idling, and empties
        // pendingTarget.
        assertEquals(count + 1, shown.size());
        assertNull(loader.pendingTarget);

        loader.isCleared = true;
        GifFrameLoader.DelayTarget inFlight = loader.next;
        // Once cleared, the frame in flight gives up its request and resource, and no more frames
        // are shown.
        idleUntil(() -> !loader.isLoadPending && inFlight.getRequest() == null);
        assertNull(inFlight.resource);
        assertEquals(count + 1, shown.size());
    }

    @Test
    public void frameDecoderHandsOutTheNextFrame() throws Exception {
        StandardGifDecoder decoder = decoder();
        // The first advance moves to frame 0 and the second to frame 1, the blue one, so the pixel
        // is ARGB 0xff0000ff.
        decoder.advance();
        decoder.advance();
        Bitmap frame = (Bitmap) new GifFrameResourceDecoder(glide.getBitmapPool()).decode(decoder, 1, 1, new Options()).get();
        assertEquals(0xff0000ff, frame.getPixel(0, 0));
    }

    @Test
    public void streamDecoderReadsGifsAndDeclinesTheRest() throws Exception {
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();
        StreamGifDecoder decoder = new StreamGifDecoder(parsers, new ByteBufferGifDecoder(app, parsers, glide.getBitmapPool(), pool), pool);
        Options options = new Options();
        assertTrue(decoder.handles(new ByteArrayInputStream(GIF), options));
        assertFalse(decoder.handles(new ByteArrayInputStream("not a gif".getBytes()), options));
        // Even real GIF bytes are declined when DISABLE_ANIMATION is set.
        assertFalse(decoder.handles(new ByteArrayInputStream(GIF), new Options().set(GifOptions.DISABLE_ANIMATION, true)));
        assertEquals(2, ((GifDrawable) decoder.decode(new ByteArrayInputStream(GIF), 1, 1, options).get()).getFrameCount());
        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        // A stream whose read throws gives a null result, not an exception.
        assertNull(decoder.decode(broken, 1, 1, options));
    }
}
