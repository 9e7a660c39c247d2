/*
 * Drives GIF frame playback. Each frame is decoded by asking Glide to load the GifDecoder into a
 * DelayTarget, which posts itself to the main-thread handler at the frame's due time. The handler
 * passes it to onFrameReady, which makes it current, notifies the callbacks, asks for the old
 * frame to be cleared and starts the next load. The shared flags isRunning, isLoadPending and
 * isCleared decide whether a finished frame is shown, held in pendingTarget or released.
 */
package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.gifdecoder.GifDecoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GifFrameLoader {
    public final List<FrameCallback> callbacks;
    public final GifDecoder decoder;
    public final Handler handler;
    public boolean isCleared;
    public boolean isLoadPending;
    public boolean isRunning;
    public DelayTarget current;
    public DelayTarget next;
    public DelayTarget pendingTarget;
    public Bitmap firstFrame;
    public Transformation<Bitmap> transformation;
    public RequestBuilder<Bitmap> requestBuilder;
    public final RequestManager requestManager;
    public final BitmapPool bitmapPool;
    public int width;
    public int height;
    public int bitmapSize;

    /**
     * Frame requests skip both the memory cache and the disk cache and are sized to width by
     * height. The transformation is added afterwards by setFrameTransformation.
     */
    public GifFrameLoader(Glide glide, GifDecoder gifDecoder, int width, int height, Transformation<Bitmap> transformation, Bitmap firstFrame) {
        BitmapPool bitmapPool = glide.getBitmapPool();
        RequestManager requestManager = Glide.with(glide.getContext());
        RequestManager builderRequestManager = Glide.with(glide.getContext());
        Objects.requireNonNull(builderRequestManager);
        RequestBuilder<Bitmap> bitmapRequest = builderRequestManager
                .asBitmap();
        RequestBuilder<Bitmap> sizedRequest = bitmapRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).useAnimationPool(true).skipMemoryCache(true).override(width, height));
        this.callbacks = new ArrayList<>();
        this.requestManager = requestManager;
        // The handler is bound to the main looper, so onFrameReady and the frame callbacks run on
        // the main thread whichever thread Glide finishes on.
        Handler handler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
        this.bitmapPool = bitmapPool;
        this.handler = handler;
        this.requestBuilder = sizedRequest;
        this.decoder = gifDecoder;
        setFrameTransformation(transformation, firstFrame);
    }

    /**
     * Throws NullPointerException if either argument is null. The transformation is appended to
     * requestBuilder, and width, height and bitmapSize are read from firstFrame; a 100×50
     * ARGB_8888 frame gives bitmapSize 100 × 50 × 4 = 20000.
     */
    public void setFrameTransformation(Transformation<Bitmap> transformation, Bitmap firstFrame) {
        Objects.requireNonNull(transformation, "Argument must not be null");
        this.transformation = transformation;
        Objects.requireNonNull(firstFrame, "Argument must not be null");
        this.firstFrame = firstFrame;
        requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation));
        bitmapSize = Util.getBitmapByteSize(firstFrame);
        width = firstFrame.getWidth();
        height = firstFrame.getHeight();
    }

    public final void loadNextFrame() {
        // Returning while a load is in flight keeps at most one frame request outstanding.
        if (!isRunning || isLoadPending) {
            return;
        }
        // A frame that arrived while stopped is shown before another one is loaded.
        if (pendingTarget != null) {
            DelayTarget temp = pendingTarget;
            pendingTarget = null;
            onFrameReady(temp);
            return;
        }
        isLoadPending = true;
        // Read the delay before advancing the decoder to the next frame.
        int delay = decoder.getNextDelay();
        // The due time is the current uptime plus the delay; uptime 5000 ms and a 100 ms delay
        // give 5100, when the frame's message is delivered.
        long targetTime = SystemClock.uptimeMillis() + delay;
        decoder.advance();
        next = new DelayTarget(handler, decoder.getCurrentFrameIndex(), targetTime);
        // A random signature gives every request a distinct key, so Glide does not hand back an
        // earlier frame's result for the same decoder.
        RequestBuilder<Bitmap> nextRequest = requestBuilder.apply(new RequestOptions().signature(new ObjectKey(Math.random())));
        nextRequest.load(decoder).into(next);
    }

    // Message 1 delivers a loaded frame, message 2 clears a target that is no longer shown.
    public class FrameHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                DelayTarget target = (DelayTarget) msg.obj;
                GifFrameLoader.this.onFrameReady(target);
                return true;
            } else if (msg.what == 2) {
                DelayTarget target = (DelayTarget) msg.obj;
                // Clearing through the request manager makes Glide call onLoadCleared, which drops
                // the target's bitmap reference.
                GifFrameLoader.this.requestManager.clear(target);
            }
            // Other message codes are left unhandled.
            return false;
        }
    }

    @VisibleForTesting
    public void onFrameReady(DelayTarget delayTarget) {
        // The pending flag is reset first so that the loadNextFrame call at the end is allowed to
        // start a load.
        isLoadPending = false;
        if (isCleared) {
            // After the loader is cleared, a finished frame is not shown; it is posted back for
            // clearing.
            handler.obtainMessage(2, delayTarget).sendToTarget();
            return;
        }
        if (!isRunning) {
            // Held until loadNextFrame runs again while running; a later arrival while stopped
            // replaces the held target.
            pendingTarget = delayTarget;
            return;
        }
        // A target whose load was cleared has a null resource; it is not shown, but the next load
        // is still started.
        if (delayTarget.resource != null) {
            if (firstFrame != null) {
                // The initial frame goes back to the bitmap pool once a decoded frame replaces it.
                // Setting it to null makes this happen only once.
                bitmapPool.put(firstFrame);
                firstFrame = null;
            }
            DelayTarget temp = current;
            current = delayTarget;
            // Callbacks run from last to first, so a callback that removes itself during its call
            // does not cause another to be skipped.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                FrameCallback cb = callbacks.get(i);
                cb.onFrameAvailable();
            }
            // The previous frame is cleared only after current points at the new one, and the
            // clear goes through the handler.
            if (temp != null) {
                handler.obtainMessage(2, temp).sendToTarget();
            }
        }
        loadNextFrame();
    }

    public interface FrameCallback {
        void onFrameAvailable();
    }

    /**
     * Receives one decoded frame and delays its delivery. onResourceReady stores the bitmap and
     * posts message 1 at targetTime, in uptime milliseconds, so the frame reaches onFrameReady no
     * earlier than that time.
     */
    @VisibleForTesting
    public static class DelayTarget extends CustomTarget<Bitmap> {
        public final Handler handler;
        public final int index;
        public final long targetTime;
        public Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            this.resource = resource;
            Message msg = handler.obtainMessage(1, this);
            handler.sendMessageAtTime(msg, targetTime);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // With the reference gone, onFrameReady skips this target if it is delivered after a
            // clear.
            resource = null;
        }
    }
}
