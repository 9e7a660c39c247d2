/*
 * Opens the app's SQLite database that holds the scan table, creates the table on first use and
 * inserts history entries as rows. One lazily built instance, created under synchronization, is
 * shared through default(). The query and delete actions read and remove rows using the same
 * column names and the same text form of time.
 */
package app.history

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.free.qrcode.barcode.scanner.APP
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

class ScanDatabase : ManagedSQLiteOpenHelper(APP.getAppContext(), "ad_config_db", null, 2) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.createTable("scan", true,
            "id" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
            "category" to TEXT,
            "time" to TEXT,
            "content" to TEXT,
            "generate" to INTEGER,
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    fun insertScan(scan: HistoryEntry): Long {
        var id = -1L
        var values = ContentValues()
        values.put("category", scan.category)
        values.put("time", scan.time.toString())
        values.put("content", scan.content)
        values.put("generate", if (scan.generate) 1 else 0)
        // use opens the database, runs the insert and then releases it; SQLiteDatabase.insert
        // returns -1 on failure, and id also stays -1 if the block never assigns it.
        use {
            id = insert("scan", "", values)
        }
        return id
    }

    companion object {

        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScanDatabaseFactory)

        fun default() = instance

        private object ScanDatabaseFactory : () -> ScanDatabase {
            override fun invoke(): ScanDatabase {
                return ScanDatabase()
            }
        }
    }
}
