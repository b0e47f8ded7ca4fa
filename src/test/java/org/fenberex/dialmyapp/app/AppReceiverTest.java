package org.fenberex.dialmyapp.app;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.fenberex.dialmyapp.DmaTestSupport.dial;
import static org.fenberex.dialmyapp.DmaTestSupport.dialPassing;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    /** Another application on the device with the library at the given version. */
    private static void installCopy(String packageName, int version) {
        ResolveInfo copy = new ResolveInfo();
        copy.activityInfo = new ActivityInfo();
        copy.activityInfo.packageName = packageName;
        copy.activityInfo.name = AppReceiver.class.getName();
        copy.activityInfo.metaData = new Bundle();
        copy.activityInfo.metaData.putInt(DiscoveryManager.VERSION_META, version);
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), copy);
    }

    @Test
    public void onlyTheNewestCopyOnTheDeviceHandlesCalls() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550120", "http://" + server.host() + "/acme/"));
        DmaTestSupport.startWithCompany(server, "Acme");

        installCopy("com.example.older", 2);
        assertNotNull(dial("+15550120"));

        // of equal versions, the smaller package name is elected
        installCopy("com.example.same", 3);
        assertNull(dialPassing("+15550120"));
        shadowOf(context().getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), "com.example.same");

        installCopy("zzz.example.newer", 4);
        assertNull(dialPassing("+15550120"));
    }
}
