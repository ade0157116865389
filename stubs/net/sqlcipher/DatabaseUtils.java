package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for SQLCipher's DatabaseUtils (see the SQLiteDatabase stand-in): InsertHelper hands on
 * to Android's own.
 */
public class DatabaseUtils {
    public static class InsertHelper extends android.database.DatabaseUtils.InsertHelper {
        public InsertHelper(SQLiteDatabase db, String tableName) {
            super(db.db, tableName);
        }
    }
}
