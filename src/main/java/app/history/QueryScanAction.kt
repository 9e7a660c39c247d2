/*
 * Selects every row of the scan table and hands the cursor to ReadScanEntriesAction, which appends
 * the results to the given list.
 */
package app.history

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.select

/**
 *  query scan action
 **/
class QueryScanAction(private val entries: ArrayList<HistoryEntry>)
    : Function1<SQLiteDatabase, Unit> {

    override fun invoke(db: SQLiteDatabase) {
        db.select("scan")
            .exec(ReadScanEntriesAction(entries))
    }
}
