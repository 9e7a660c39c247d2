/*
 * Deletes the scan rows that match one history entry and stores the number of removed rows in a
 * shared holder.
 */
package app.history

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

/**
 *  delete scan action
 **/
class DeleteScanAction(private val deletedCount: Ref.IntRef, private val entry: HistoryEntry)
    : Function1<SQLiteDatabase, Unit> {

    override fun invoke(db: SQLiteDatabase) {
        // The time is matched as its decimal string, which is the form insertScan writes.
        deletedCount.element = db.delete(
            "scan", "content=? and time=?", arrayOf(entry.content, entry.time.toString())
        )
    }

}
