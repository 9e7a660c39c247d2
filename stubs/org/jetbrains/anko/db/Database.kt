// Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served): the members this app calls, on real SQLite.
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int,
) : SQLiteOpenHelper(ctx, name, factory, version) {
    private var users = 0
    private var db: SQLiteDatabase? = null

    @Synchronized private fun open(): SQLiteDatabase {
        if (users++ == 0) db = writableDatabase
        return db!!
    }

    @Synchronized private fun release() {
        if (--users == 0) db?.close()
    }

    fun <T> use(f: SQLiteDatabase.() -> T): T = try { open().f() } finally { release() }
}

class SqlTypeModifier(val text: String)

class SqlType(val text: String) {
    operator fun plus(m: SqlTypeModifier) = SqlType("$text ${m.text}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT = SqlTypeModifier("AUTOINCREMENT")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) {
    val cols = columns.joinToString { "${it.first} ${it.second.text}" }
    // The table name goes in as given, unlike Anko, which doubles any backtick in it before
    // quoting it.
    execSQL("CREATE TABLE ${if (ifNotExists) "IF NOT EXISTS " else ""}`$tableName`($cols)")
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val table: String) {
    fun <T> exec(f: Cursor.() -> T): T = db.query(table, null, null, null, null, null, null).use { it.f() }
}

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)
