/*
 * Presenter for the scan view that adds nothing to BasePermissionPresenter and only passes the
 * view on.
 */
package app.scan.handlers;

import app.permission.BasePermissionPresenter;

import org.jetbrains.annotations.NotNull;

public final class ScanPresenter extends BasePermissionPresenter<ScanView> {
    public ScanPresenter(@NotNull ScanView view) {
        super(view);
    }
}
