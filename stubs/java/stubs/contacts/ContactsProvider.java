// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric does not have:
// raw contacts, their data rows and groups in an in-memory SQLite database. Tests register it with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As on a device: a raw contact deleted by an app is only marked deleted (DELETED = 1) until its sync
 * adapter deletes it (CALLER_IS_SYNCADAPTER=true); raw contacts are filtered by the ACCOUNT_NAME and
 * ACCOUNT_TYPE query parameters; observers hear of changes after the call that made them, on the main thread.
 */
public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;
    private boolean inBatch;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT");
        for (int i = 1; i <= 14; i++)
            data.append(", data").append(i).append(" TEXT");
        db.execSQL(data.append(", data15 BLOB)").toString());
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT,"
                + " account_type TEXT, sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT, deleted INTEGER DEFAULT 0, aggregation_mode INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, group_visible INTEGER,"
                + " account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if (!table.equals("raw_contacts") && !table.equals("data") && !table.equals("groups"))
            throw new IllegalArgumentException("unknown uri " + uri);
        return table;
    }

    /** The uri's row id and account parameters added to the selection. */
    private static String where(Uri uri, String selection, List<String> args) {
        StringBuilder where = new StringBuilder(TextUtils.isEmpty(selection) ? "1" : "(" + selection + ")");
        if (uri.getPathSegments().size() > 1) {
            where.append(" AND _id = ?");
            args.add(uri.getPathSegments().get(1));
        }
        for (String param : new String[]{ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE}) {
            String value = uri.getQueryParameter(param);
            if (value != null && table(uri).equals("raw_contacts")) {
                where.append(" AND ").append(param).append(" = ?");
                args.add(value);
            }
        }
        return where.toString();
    }

    private static List<String> args(String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        if (selectionArgs != null)
            for (String a : selectionArgs)
                args.add(a);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = args(selectionArgs);
        String where = where(uri, selection, args);
        return db.query(table(uri), projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        if (table(uri).equals("raw_contacts"))
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
        changed();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = args(selectionArgs);
        int count = db.update(table(uri), values, where(uri, selection, args), args.toArray(new String[0]));
        changed();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = args(selectionArgs);
        String where = where(uri, selection, args);
        String[] whereArgs = args.toArray(new String[0]);
        int count;
        if (table(uri).equals("raw_contacts") && !"true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER))) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            count = db.update("raw_contacts", deleted, where, whereArgs);
        } else {
            if (table(uri).equals("raw_contacts"))
                db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + where + ")", whereArgs);
            count = db.delete(table(uri), where, whereArgs);
        }
        changed();
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        inBatch = true;
        try {
            return super.applyBatch(operations);
        } finally {
            inBatch = false;
            changed();
        }
    }

    private void changed() {
        if (inBatch)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getContext().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
            }
        });
    }
}
