/*
 * Handles a tap on a history scan row. In edit mode it flips the row's checkbox, which fires the
 * adapter's CheckedChangeListener and updates the entry's checked flag. Otherwise it re-parses the
 * stored content with ZXing and opens ResultNewActivity. The adapter's editMode is read at tap
 * time, not when the listener was created.
 */
package com.free.qrcode.barcode.scanner.home.history;

import android.view.View;
import android.widget.CheckBox;

import app.history.HistoryEntry;

import kotlin.jvm.internal.Intrinsics;

import com.free.qrcode.barcode.scanner.home.result.ResultNewActivity;

import com.google.zxing.client.result.ResultParser;

import com.google.zxing.Result;

/**
 * RecyclerView Item 点击：编辑模式下切换勾选，否则跳转结果页
 */
public final class ItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryAdapter.ResultViewHolder holder;
    public final HistoryEntry item;

    public ItemClickListener(HistoryAdapter historyAdapter, HistoryAdapter.ResultViewHolder resultViewHolder, HistoryEntry historyEntry) {
        this.adapter = historyAdapter;
        this.holder = resultViewHolder;
        this.item = historyEntry;
    }

    @Override
    public final void onClick(View view) {
        HistoryAdapter adapter = this.adapter;
        HistoryAdapter.ResultViewHolder holder = this.holder;
        HistoryEntry item = this.item;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(item, "$item");
        if (adapter.editMode) {
            CheckBox checkBox = holder.checkBox;
            // A null checkbox means a tap does nothing in edit mode.
            if (checkBox != null) {
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            return;
        }
        // A ZXing Result is built from the raw content alone, with no bytes, points or format, and
        // is parsed by ZXing's ResultParser, not by the app parser the adapter uses. The last
        // argument is true only when the entry type is product.
        ResultNewActivity.Companion.start(adapter.context, ResultParser.parseResult(new Result(item.content, null, null, null)), false, Intrinsics.areEqual(item.type, "product"));
    }
}
