package scanhelper

import cn.bingo.qrcode.core.zxing.ZXingView

/** Posted by the light button: turns the torch on once the camera preview runs. */
class TorchOnRunnable(private val scanView: ZXingView) : Runnable {
    override fun run() = scanView.cameraPreview.openFlashlight()
}
