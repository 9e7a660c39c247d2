// Stand-in for the camera scanning library's scan frame: holds the tip text shown under it.
package cn.bingo.qrcode.core;

public class ScanBoxView {

    private String tipText;

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
