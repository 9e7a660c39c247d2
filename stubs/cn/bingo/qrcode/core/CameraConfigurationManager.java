// Stand-in for the camera scanning library's camera settings: the torch is a flag.
package cn.bingo.qrcode.core;

import android.hardware.Camera;

public class CameraConfigurationManager {

    private boolean torchOn;

    public void setTorch(Camera camera, boolean on) {
        torchOn = on;
    }

    public boolean isTorchOn() {
        return torchOn;
    }
}
