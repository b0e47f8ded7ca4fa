package fenronor.pd.service.history;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings.LogType;
import fenronor.pd.service.userstate.UserState;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of user states, kept like the Wi-Fi history: a row holds the time it was written and
 * the user state JSON, in a main table that is moved to a secondary table once a day. The main table
 * is the one that the given create command makes; the secondary table has its name with a suffix.
 */
public class UserStateTable extends BaseTable {

    private final String mainTable;
    private final String secondaryTable;

    public UserStateTable(String createTableCommand) {
        super(createTableCommand);
        mainTable = tableNameOf(createTableCommand);
        secondaryTable = mainTable + "_secondary";
    }

    /** The table name of a CREATE TABLE command: the last word before the column list. */
    static String tableNameOf(String createTableCommand) {
        String head = createTableCommand.substring(0, createTableCommand.indexOf('(')).trim();
        return head.substring(head.lastIndexOf(' ') + 1);
    }

    @Override
    public String getCreateCommand() {
        return mCreateTable;
    }

    @Override
    protected String getMainHistoryTableName() {
        return mainTable;
    }

    @Override
    protected String getSecondaryHistoryTableName() {
        return secondaryTable;
    }

    @Override
    public List<String> getUpgradeCommands() {
        List<String> commands = new ArrayList<String>();
        commands.add("DROP TABLE IF EXISTS " + mainTable);
        commands.add("DROP TABLE IF EXISTS " + secondaryTable);
        return commands;
    }

    /** Writes the user state; returns true when the tables were swapped first. */
    public boolean insert(UserState userState, DatabaseController databaseController) {
        boolean swapped = false;
        SQLiteDatabase db = null;
        long now = System.currentTimeMillis();
        try {
            db = databaseController.getWritableDatabase();
            if (db == null) {
                return false;
            }
            if (MobilityService.getLastTimeUserStateHistoryTableWasSwapped() > 0) {
                if (now - MobilityService.getLastTimeUserStateHistoryTableWasSwapped() >= 86400000L) {
                    swapTables(db);
                    swapped = true;
                }
            } else {
                MobilityService.setLastTimeUserStateHistoryTableWasSwapped(now);
            }
            try {
                db.execSQL("INSERT INTO " + mainTable + " VALUES (?, ?)", new Object[] {now, userState.toString()});
                mMainTableSize++;
            } catch (SQLException exception) {
                NotificationLogManager.getInstance().log(LogType.GENERAL, exception.getMessage());
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return swapped;
    }

    private void swapTables(SQLiteDatabase db) {
        MobilityService.setLastTimeUserStateHistoryTableWasSwapped(System.currentTimeMillis());
        mSecondaryTableSize = mMainTableSize;
        mMainTableSize = 0;
        db.execSQL("DROP TABLE IF EXISTS " + secondaryTable);
        if (mSecondaryTableSize > 0) {
            db.execSQL("ALTER TABLE " + mainTable + " RENAME TO " + secondaryTable);
            createMainTableIfNeededSafe(db);
        }
    }

    /** The last {@code count} user states, newest first, from the main table and then the secondary one. */
    public List<UserState> getUserStateHistory(int count, DatabaseController databaseController) {
        List<UserState> states = new ArrayList<UserState>();
        SQLiteDatabase db = null;
        try {
            db = databaseController.getReadableDatabase();
            if (db == null) {
                return states;
            }
            queryStates(db, mainTable, count, states);
            if (states.size() < count && mSecondaryTableSize > 0) {
                queryStates(db, secondaryTable, count - states.size(), states);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return states;
    }

    private void queryStates(SQLiteDatabase db, String table, int count, List<UserState> states) {
        Cursor cursor;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " ORDER BY 1 DESC LIMIT " + count, null);
        } catch (SQLiteException e) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                states.add(new UserState(cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
    }
}
