/*
 * Deletes the rows the user selected in the shared history adapter: it drops them from the
 * adapter's list at once, then removes the matching stored scans from the database in a background
 * coroutine and leaves the screen with a back press. When no adapter has been set yet, nothing is
 * deleted, but the screen is still left.
 */
package com.free.qrcode.barcode.scanner.home.history

import android.view.View
import app.history.DeleteScanAction
import app.history.HistoryEntry
import app.history.ScanDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeleteClickListener(private val adapterHolder: Ref.ObjectRef<HistoryAdapter?>,
private val fragment: ScanHistoryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapterHolder.element?.let { adapter ->
            val deletions = mutableListOf<HistoryEntry>().let { list ->
                val iter = adapter.items.iterator()
                while (iter.hasNext()) {
                    val item = iter.next()
                    if (item.isSelected) {
                        // Removing through the iterator keeps the walk over the list valid while
                        // the list shrinks.
                        iter.remove()
                        // A day header copies its first row's content and time, so deleting it would delete that row.
                        if (item.viewType == 0) list.add(item)
                    }
                }
                adapter.notifyDataSetChanged()
                list
            }
            GlobalScope.launch {
                val database = ScanDatabase()
                for (item in deletions) {
                    val count = Ref.IntRef()
                    database.use(DeleteScanAction(count, item))
                }
            }
        }
        fragment.requireActivity().onBackPressed()
    }
}
