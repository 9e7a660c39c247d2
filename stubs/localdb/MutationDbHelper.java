// Stand-in for Firestore's SQLite mutation-queue helper: holds its database.
package localdb;

import android.database.sqlite.SQLiteDatabase;

public final class MutationDbHelper {
    public final SQLiteDatabase db;

    public MutationDbHelper(SQLiteDatabase db) {
        this.db = db;
    }
}
