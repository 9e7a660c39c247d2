/*
 * Decodes a barcode from a picked picture on a background thread: two bitmap reads, pixel
 * extraction, then up to three binarized decode attempts. Back on the main thread it clears the
 * scan view's pending task and hands a ScanResult, or null, to the view's delegate.
 */
package scanhelper

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import cn.bingo.qrcode.core.zxing.ZXingView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import scanresult.ScanResult

/**
 * Decodes a picked picture with zxing and hands the result (null when it holds no code) to the
 * scanner view's delegate, as a camera frame would.
 */
class ImageDecodeTask(activity: Activity, private val uri: Uri?, private val scanView: ZXingView) :
    AsyncTask<Void, Void, Result?>() {

    private val resolver = activity.applicationContext.contentResolver

    override fun doInBackground(vararg params: Void?): Result? {
        val options = BitmapFactory.Options()
        val bitmap = try {
            options.inJustDecodeBounds = true
            resolver.openInputStream(uri ?: return null)?.use { BitmapFactory.decodeStream(it, null, options) }
            // Keeps the decoded image near 1024 pixels on its longer side: 4000×3000 gives 3,
            // which the decoder lowers to a power of two, 2, for 2000×1500. Small or unreadable
            // bounds give 0, which is raised to 1.
            options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / 1024)
            options.inJustDecodeBounds = false
            // A second stream is opened because the bounds pass consumed the first.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        } ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return decode(pixels, bitmap.width, bitmap.height)
    }

    override fun onPostExecute(result: Result?) {
        scanView.processDataTask = null
        scanView.delegate?.onScanQRCodeSuccess(result?.let { ScanResult(it) })
    }

    companion object {
        private val hints = mapOf(DecodeHintType.TRY_HARDER to true)

        /** The code in an ARGB picture, or null when it holds none. */
        fun decode(pixels: IntArray, width: Int, height: Int): Result? {
            val source = RGBLuminanceSource(width, height, pixels)
            // Tried in order, first success wins: local thresholds, then one global threshold,
            // then the inverted image for light codes on dark.
            for (bitmap in listOf(
                BinaryBitmap(HybridBinarizer(source)),
                BinaryBitmap(GlobalHistogramBinarizer(source)),
                BinaryBitmap(HybridBinarizer(source.invert()))
            )) {
                try {
                    // A ReaderException only moves on to the next attempt.
                    return MultiFormatReader().decode(bitmap, hints)
                } catch (e: ReaderException) {
                }
            }
            return null
        }
    }
}
