/*
 * Sets every row's selection to match the select-all checkbox through the shared adapter holder,
 * then redraws the list.
 */
package com.free.qrcode.barcode.scanner.home.history

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

class SelectAllCheckListener(private val adapterHolder: Ref.ObjectRef<HistoryAdapter?>) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Does nothing until a results observer has created an adapter.
        adapterHolder.element?.let { adapter ->
            for (item in adapter.items) {
                // Unchecking clears all selections, so a delete click afterwards removes no rows.
                item.isSelected = isChecked
            }
            adapter.notifyDataSetChanged()
        }
    }
}
