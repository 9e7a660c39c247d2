// Stand-in for the camera scanning library's ZXing view: decodes the frames handed to QRCodeView with zxing.
package cn.bingo.qrcode.core.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import cn.bingo.qrcode.core.QRCodeView;
import scanresult.ScanResult;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScanResult processBitmapData(int[] pixels, int width, int height) {
        try {
            return new ScanResult(new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
