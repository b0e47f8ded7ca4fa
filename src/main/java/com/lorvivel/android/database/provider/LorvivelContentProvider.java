/*
 * Exposes an SQLite database to callers through the standard ContentProvider insert, query, update
 * and delete methods, each of which maps the Uri to a table via EventLogger.parseUri. Every data
 * method first checks isDbReady, which needs a live dbHelper and the settings switch for the
 * database. When not ready, or when a write hits a read-only database or throws, the method
 * returns -1 or null. The database is opened either in onCreate, when a stored flag or an existing
 * token allows it, or later when a caller sends call("INIT_DB"). call("CLOSE_DB") closes the
 * database and clears it again.
 */
package com.lorvivel.android.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvivel.android.database.DatabaseHelper;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.NativeLoader;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.TableQuery;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;

public class LorvivelContentProvider extends ContentProvider
{

    //region Field Members

    public static String providerAuthority = null;
    /**
     * Built lazily by insert from the authority and shared by all instances; it stays null while
     * no context is available to derive the authority.
     */
    public static Uri contentUri = null;

    /**
     * Null until initDb succeeds and again after CLOSE_DB, so isDbReady turns every data method
     * into a no-op while it is null.
     */
    public DatabaseHelper dbHelper;

    /**
     * Guards only initDb, so concurrent INIT_DB calls and onCreate build helpers one at a time.
     */
    public final Object lock = new Object();

    /**
     * Assigned in initDb before the helper, so any path past isDbReady can use it.
     */
    public Logger logger;

    //endregion

    //region Private

    public static String getAuthority(Context context)
    {
        // Cached after the first call with a non-null context. For example, package
        // "com.example.app" gives "com.example.app.provider.LorvivelContentProvider". With a null
        // context and nothing cached, the method returns null.
        if (providerAuthority == null && context != null)
        {
            StringBuilder authorityBuilder = new StringBuilder(context.getPackageName());
            authorityBuilder.append(".provider.LorvivelContentProvider");
            providerAuthority = authorityBuilder.toString();
        }
        return providerAuthority;
    }

    public final boolean isDbReady()
    {
        // Both parts are required: an existing helper still refuses all work while settings
        // disable the database.
        return dbHelper != null && SettingsManager.getInstance(getContext()).isDbEnabled();
    }

    public final void initDb(Context context)
    {
        synchronized (lock)
        {
            logger = Logger.getInstance(context);

            SharedPreferences defaultPersistence = context.getSharedPreferences("lorvivel_preferences", Context.MODE_PRIVATE);
            try
            {
                final String ON_UPGRADE_DB_DELETION_VERSION_KEY = "ON_UPGRADE_DB_DELETION_VERSION";
                // a temp way to delete old DB during upgrade
                int upgradeVersion = 98;
                // An absent key reads as 97, which is below 98, so a first run also deletes the
                // three files. The method then stores 107, which is not below 98, so the deletion
                // happens once per install.
                boolean deleteDB = defaultPersistence.getInt(ON_UPGRADE_DB_DELETION_VERSION_KEY, 97) < upgradeVersion;
                if (deleteDB)
                {
                    context.deleteDatabase("lorvivel.db");
                    context.deleteDatabase("the_lorvivel.db");
                    context.deleteDatabase("lorvivel_db.db");

                    defaultPersistence.edit().putInt(ON_UPGRADE_DB_DELETION_VERSION_KEY, 107).apply();
                }

                // Creates the parent directory before the helper is built, so the helper is not
                // pointed into a folder that does not exist.
                File db = context.getDatabasePath("lorvivel_db.db");
                File dir = db.getParentFile();
                if ( ! dir.exists())
                {
                    dir.mkdirs();
                }

                // Assigned last, so if anything above throws, dbHelper keeps its earlier value,
                // which is null on a first run.
                dbHelper = new DatabaseHelper(context);
            }
            catch (SQLException e)
            {
                Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.DATABASE, "LorvivelContentProvider", "initDB()", e);
            }
            catch (UnsatisfiedLinkError e)
            {
                // Catching this link error keeps the provider alive when native code is
                // unavailable, with dbHelper left unchanged.
                Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.DATABASE, "LorvivelContentProvider", "initDB()", e);
            }
        }
    }

    //endregion

    //region SDK Entry point

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras)
    {
        // Method names other than the two handled ones get a null Bundle.
        Bundle returnValue = null;

        final String INIT_DB = "INIT_DB";
        final String CLOSE_DB = "CLOSE_DB";

        if (method.equals(INIT_DB))
        {
            initDb(getContext());
            returnValue = new Bundle();
            // True whenever a helper exists after the attempt, which includes a helper left from
            // an earlier successful call if this attempt failed.
            returnValue.putBoolean(INIT_DB, dbHelper != null);
        }
        else if (CLOSE_DB.equals(method))
        {
            if (dbHelper != null)
            {
                dbHelper.close();
                // Clearing the field makes isDbReady false, so the reported CLOSE_DB value is
                // always true.
                dbHelper = null;
            }

            returnValue = new Bundle();
            returnValue.putBoolean(CLOSE_DB, dbHelper == null);
        }

        return returnValue;
    }

    //endregion

    //region DAO

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        // -1 covers not-ready, read-only and failure cases, and it is distinct from 0, which means
        // no rows matched.
        int numberOfDeletedRows = -1;
        if (isDbReady())
        {
            try
            {
                // Failures while mapping the Uri to a table are caught by the Throwable handler
                // below.
                TableQuery dbQuery = EventLogger.parseUri(uri);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                if ( ! db.isReadOnly())
                {
                    numberOfDeletedRows = db.delete(dbQuery.table, selection, selectionArgs);
                }
                else
                {
                    logger.log(Logger.Level.ERROR, Logger.Category.DATABASE, Logger.Type.DEFAULT, "LorvivelContentProvider", "delete", "DB is readable only, cannot delete values");
                }
            }
            catch (final Throwable throwable)
            {
                Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.DATABASE, "LorvivelContentProvider", "delete", throwable);
            }
        }

        return numberOfDeletedRows;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values)
    {
        if (isDbReady())
        {
            try
            {
                TableQuery dbQuery = EventLogger.parseUri(uri);

                final Context context = getContext();

                //Init content provider uri
                if (contentUri == null)
                {
                    String authority = getAuthority(context);
                    if (authority != null)
                    {
                        contentUri = Uri.parse("content://" + authority);
                    }
                }
                // End init content provider uri

                Uri result = null;
                // Reached only when getAuthority found no context, so nothing is inserted.
                if (contentUri == null)
                {
                    logger.log(Logger.Level.ERROR, Logger.Category.DATABASE, Logger.Type.DEFAULT, "LorvivelContentProvider", "insert", "Content URI is null - cannot execute insert.");
                }
                // Here we insert to the DB
                else if (values != null)
                {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    if ( ! db.isReadOnly())
                    {
                        long id = db.insert(dbQuery.table, null, values);
                        if (id != -1)
                        {
                            result = Uri.withAppendedPath(contentUri, String.valueOf(id));
                        }
                    }
                    else
                    {
                        logger.log(Logger.Level.ERROR, Logger.Category.DATABASE, Logger.Type.DEFAULT, "LorvivelContentProvider", "insert", "DB is readable only, cannot insert values");
                    }
                }
                // End the insert to the DB

                return result;
            }
            catch (final Throwable throwable)
            {
                Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.DATABASE, "LorvivelContentProvider", "insert", throwable);
            }
        }

        return null;
    }

    @Override
    public boolean onCreate()
    {
        // A stored INIT_NATIVE_LIBS flag wins. Without one, the choice depends on whether a token
        // exists. For example, no flag and an empty token skip both native loading and initDb, so
        // data calls return their sentinels until INIT_DB.
        SettingsManager settingsManager = SettingsManager.getInstance(getContext().getApplicationContext());
        boolean initNativeLibs;
        if (settingsManager.prefs.contains("INIT_NATIVE_LIBS"))
        {
            initNativeLibs = settingsManager.prefs.getBoolean("INIT_NATIVE_LIBS", false);
        }
        else
        {
            initNativeLibs = !TextUtils.isEmpty(settingsManager.getToken());
        }
        if (initNativeLibs)
        {
            NativeLoader.loadLibraries(getContext());
            initDb(getContext());
        }
        // Reports creation success even when the database was not opened.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder)
    {
        if (isDbReady())
        {
            try
            {
                TableQuery dbQuery = EventLogger.parseUri(uri);
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                // Even reads use the writable database. Group-by, having and limit come from the
                // parsed Uri, while projection, selection and sort order come from the caller, who
                // owns and must close the returned cursor.
                return writableDatabase.query(dbQuery.table, projection, selection, selectionArgs, dbQuery.groupBy, dbQuery.having, sortOrder, dbQuery.limit);
            }
            catch (final Throwable throwable)
            {
                Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.DATABASE, "LorvivelContentProvider", "query", throwable);
            }
        }

        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri)
    {
        // No MIME types are reported for any Uri.
        return null;
    }

    @Override
    public void shutdown()
    {
        // Closes only when the settings switch is on, and it leaves dbHelper set.
        if (isDbReady())
        {
            dbHelper.close();
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs)
    {
        int updatedRows = -1;
        // Null values return -1 without parsing the Uri.
        DatabaseHelper helper = dbHelper;
        if (helper != null && isDbReady() && values != null)
        {
            // Unlike the other methods, this parse sits outside the try, so its exceptions reach
            // the caller; below, only SQLiteException is caught.
            TableQuery dbQuery = EventLogger.parseUri(uri);

            try
            {

                SQLiteDatabase db = helper.getWritableDatabase();
                if ( ! db.isReadOnly())
                {
                    updatedRows = db.update(dbQuery.table, values, selection, selectionArgs);
                }
                else
                {
                    logger.log(Logger.Level.ERROR, Logger.Category.DATABASE, Logger.Type.DEFAULT, "LorvivelContentProvider", "update", "DB is readable only, cannot update values");
                }
            }
            catch (SQLiteException e)
            {
                Logger.logExceptionWithContext(logger.appContext, Logger.Level.ERROR, Logger.Category.DATABASE, "LorvivelContentProvider", "update", e);
            }
        }

        return updatedRows;
    }

    //endregion
}
