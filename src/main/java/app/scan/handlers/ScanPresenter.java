package app.scan.handlers;

import mvp.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for ScanView with no behaviour beyond the base Presenter.
 */
public final class ScanPresenter extends Presenter<ScanView> {
    public ScanPresenter(@NotNull ScanView view) {
        super(view);
    }
}
