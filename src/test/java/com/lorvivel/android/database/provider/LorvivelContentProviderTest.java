package com.lorvivel.android.database.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lorvivel.wtf.DatabaseInitializer;
import com.lorvivel.wtf.EventLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LorvivelContentProviderTest {

    @Test
    public void initDbOpensTheTablesForInsertQueryUpdateAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri table = EventLogger.getTableUri(context, "device_state", null, null, null);
        ContentValues values = new ContentValues();
        values.put("key", "screen");
        values.put("value", "on");

        // before INIT_DB (and with the database switched off) every data call gives its sentinel
        assertNull(resolver.insert(table, values));
        assertEquals(-1, resolver.delete(table, null, null));
        DatabaseInitializer.initialize(context);
        assertTrue(resolver.call(EventLogger.getContentUri(context), "INIT_DB", null, null).getBoolean("INIT_DB"));

        Uri row = resolver.insert(table, values);
        assertEquals(context.getPackageName() + ".provider.LorvivelContentProvider", row.getAuthority());
        values.put("value", "off");
        assertEquals(1, resolver.update(table, values, "key = ?", new String[]{"screen"}));
        Cursor cursor = resolver.query(EventLogger.getTableUri(context, "device_state", "key", null, "1"),
                new String[]{"value"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("off", cursor.getString(0));
        cursor.close();
        assertEquals(1, resolver.delete(table, "key = ?", new String[]{"screen"}));

        assertTrue(resolver.call(EventLogger.getContentUri(context), "CLOSE_DB", null, null).getBoolean("CLOSE_DB"));
        assertFalse(resolver.insert(table, values) != null);
    }
}
