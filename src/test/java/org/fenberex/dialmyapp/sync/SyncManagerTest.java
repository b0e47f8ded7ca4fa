package org.fenberex.dialmyapp.sync;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.contacts.ContactsProvider;
import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    /** The library's raw contact of the company, or -1. */
    private static long rawContact(String company) {
        try (Cursor c = context().getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID},
                RawContacts.ACCOUNT_TYPE + " = ? AND " + RawContacts.SYNC1 + " = ?", new String[]{SyncManager.TYPE_LUCY, company}, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    private static List<String> data(long rawContact, String mimeType) {
        List<String> values = new ArrayList<>();
        try (Cursor c = context().getContentResolver().query(Data.CONTENT_URI, new String[]{Data.DATA1},
                Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?", new String[]{String.valueOf(rawContact), mimeType}, null)) {
            while (c.moveToNext())
                values.add(c.getString(0));
        }
        return values;
    }

    @Test
    public void companiesBecomeContactsAndADeletedOneIsReported() throws Exception {
        shadowOf(context()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", "http://" + server.host() + "/acme/"));
        BaseApplication app = DmaTestSupport.startWithCompany(server, "Acme");

        // the sync that SyncManager schedules
        Robolectric.buildService(SyncService.class, new Intent(SyncManager.SYNC_LUCY_ME_CONTACTS)).create().startCommand(0, 1);
        DmaTestSupport.await(() -> rawContact("Acme") > 0 && !data(rawContact("Acme"), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).isEmpty());
        long acme = rawContact("Acme");
        assertEquals("[+15550100]", data(acme, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE).toString());
        assertEquals("[Acme]", data(acme, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).toString());
        assertEquals("[Acme]", data(acme, SyncManager.PROFILE_TYPE).toString());

        // the user deletes it in the contacts app
        context().getContentResolver().delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, acme), null, null);
        DmaTestSupport.await(() -> !server.requests("/phone.resp").isEmpty());
        assertEquals(-1, rawContact("Acme"));
        assertNull(app.get(CompanyProfileManager.class).getProfile("Acme"));
    }
}
