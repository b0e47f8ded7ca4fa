// Stand-in for the SQLite Android bindings (org.sqlite.database), which no registry serves: only what the app calls.
package org.sqlite.database.sqlite;

public class SQLiteException extends android.database.SQLException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
