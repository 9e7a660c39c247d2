/*
 * Turns each scan row of a cursor into a HistoryEntry and appends it to the caller's list,
 * re-sorting the list with HistoryEntryComparator as it grows.
 */
package app.history

import android.database.Cursor

/**
 *  read scan action
 **/
class ReadScanEntriesAction(private val entries: ArrayList<HistoryEntry>)
    : Function1<Cursor, Unit> {

    override fun invoke(cursor: Cursor) {
        with(cursor) {
            while (cursor.moveToNext()) {
                val category = cursor.getString(getColumnIndex("category"))
                // Time is stored as text, so a non-numeric value throws NumberFormatException
                // here.
                val time = cursor.getString(getColumnIndex("time")).toLong()
                val content = cursor.getString(getColumnIndex("content"))
                val generate = cursor.getInt(getColumnIndex("generate"))
                // Only a stored 1 counts as generated; any other value gives false.
                entries.add(HistoryEntry(category, time, content, generate == 1))
                if (entries.size > 1) entries.sortWith(HistoryEntryComparator())
            }
        }
    }

}
