// Stand-in for the camera scanning library's preview: no camera; previewing and the torch are flags.
package cn.bingo.qrcode.core;

import android.hardware.Camera;

public class CameraPreview {

    private final CameraConfigurationManager configManager = new CameraConfigurationManager();
    private boolean previewing;

    public boolean isPreviewing() {
        return previewing;
    }

    void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public boolean flashLightAvailable() {
        return previewing;
    }

    public CameraConfigurationManager getConfigManager() {
        return configManager;
    }

    /** No camera device behind the stand-in. */
    public Camera getCamera() {
        return null;
    }

    public void openFlashlight() {
        if (flashLightAvailable()) configManager.setTorch(getCamera(), true);
    }
}
