/*
 * Copies a checkbox's checked state into the HistoryEntry it was bound with, so the selection
 * lives on the entry rather than on the recycled view. The adapter attaches a new listener on
 * every bind.
 */
package com.free.qrcode.barcode.scanner.home.history;

import android.widget.CompoundButton;

import app.history.HistoryEntry;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final HistoryEntry item;

    public CheckedChangeListener(HistoryEntry historyEntry) {
        this.item = historyEntry;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        HistoryEntry item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        item.checked = checked;
    }
}
