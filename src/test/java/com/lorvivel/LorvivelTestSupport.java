package com.lorvivel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.PersistableBundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.lorvivel.wtf.AppCredentialsStore;
import com.lorvivel.wtf.DatabaseInitializer;
import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.SettingsManager;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** What the collection's tests share: a signed-in session, the open database, WorkManager, job parameters. */
public final class LorvivelTestSupport {

    private LorvivelTestSupport() {
    }

    /** A session as a sign-in leaves it (no server), with the SDK's database open. */
    public static void localSession(Context context) {
        new AppCredentialsStore().save(context, "app-uid", AppCredentialsStore.APP_UID);
        SettingsManager settings = SettingsManager.getInstance(context);
        settings.saveAccessToken("access-token");
        settings.prefs.edit().putBoolean("KEY_SDK_ACTIVE", true).putBoolean("KEY_DATA_COLLECTION_ACTIVE", true).commit();
        openDatabase(context);
    }

    public static void openDatabase(Context context) {
        DatabaseInitializer.initialize(context);
        context.getContentResolver().call(EventLogger.getContentUri(context), "INIT_DB", null, null);
    }

    /** The rows of a table that the selection picks (all with none). */
    public static int count(Context context, String table, String selection, String... args) {
        Cursor cursor = context.getContentResolver().query(EventLogger.getTableUri(context, table, null, null, null), null,
                selection, selection == null ? null : args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** WorkManager of this test's app, running its work on threads of its own. */
    public static void initWorkManager(Context context) throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build());
    }

    public static JobParameters jobParameters(int jobId, PersistableBundle extras) {
        return new JobParameters(null, null, jobId, extras, null, null, 0, false, false, false, null, null, null);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
