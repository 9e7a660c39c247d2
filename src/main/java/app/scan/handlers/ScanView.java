package app.scan.handlers;

import mvp.BaseView;

/**
 * View contract for the scan screen; declares nothing beyond BaseView.
 */
public interface ScanView extends BaseView {

}
