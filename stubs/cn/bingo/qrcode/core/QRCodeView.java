// Stand-in for the camera scanning library's view (cn.bingo.qrcode.core): no camera; a picture handed in is a camera frame.
package cn.bingo.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import scanresult.ScanResult;
import scanutil.ScanUtil;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(ScanResult result);

        /** True when the frames turn dark (the light may help), false when they brighten again. */
        void onFlashlightStateChanged(boolean enabled);

        void onScanCameraError();
    }

    private Delegate delegate;
    private final CameraPreview cameraPreview = new CameraPreview();
    private final ScanBoxView scanBoxView = new ScanBoxView();
    private boolean spotting;
    private boolean dark;
    /** A decode in flight; frames are skipped until it ends. */
    public AsyncTask<?, ?, ?> processDataTask;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the camera; without the camera permission it fails as a real open would. */
    public void startCamera() {
        if (cameraPreview.isPreviewing()) return;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) delegate.onScanCameraError();
            return;
        }
        cameraPreview.setPreviewing(true);
    }

    public void startSpot() {
        startCamera();
        spotting = true;
    }

    public void stopCamera() {
        spotting = false;
        if (processDataTask != null) {
            processDataTask.cancel(true);
            processDataTask = null;
        }
        cameraPreview.getConfigManager().setTorch(cameraPreview.getCamera(), false);
        cameraPreview.setPreviewing(false);
    }

    /** Takes a picture as the next camera frame: while spotting, a code found in it ends spotting and goes to the delegate. */
    public void onPreviewFrame(Bitmap frame) {
        if (!spotting || !cameraPreview.isPreviewing() || processDataTask != null) return;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int p : pixels) sum += ((p >> 16 & 0xff) * 299 + (p >> 8 & 0xff) * 587 + (p & 0xff) * 114) / 1000;
        boolean nowDark = sum < 60L * pixels.length;
        if (nowDark != dark && delegate != null) {
            dark = nowDark;
            delegate.onFlashlightStateChanged(nowDark);
        }
        ScanResult result = processBitmapData(pixels, width, height);
        if (ScanUtil.debug) Log.d("QRCodeView", "frame " + width + "x" + height + ": " + (result == null ? "no code" : result.getResult().getText()));
        if (result != null) {
            spotting = false;
            if (delegate != null) delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The code in an ARGB frame, or null. */
    protected abstract ScanResult processBitmapData(int[] pixels, int width, int height);
}
