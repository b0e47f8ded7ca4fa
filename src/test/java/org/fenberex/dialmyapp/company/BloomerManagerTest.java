package org.fenberex.dialmyapp.company;

import static org.fenberex.dialmyapp.DmaTestSupport.dial;
import static org.fenberex.dialmyapp.DmaTestSupport.dialPassing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.activities.LoadProfileActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class BloomerManagerTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void knownNumberFilterIsDownloadedAndSortsTheCalls() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550110", "http://" + server.host() + "/acme/"));
        BaseApplication app = DmaTestSupport.start(server);
        final BloomerManager bloomer = app.get(BloomerManager.class);

        DmaTestSupport.await(() -> !bloomer.isBloomNull());
        assertFalse(bloomer.bloomerMightNotContain("+15550110"));
        assertTrue(bloomer.bloomerMightNotContain("+15550119"));
        // the filter is stored after it is loaded, on the sending thread
        DmaTestSupport.await(() -> new File(app.getFilesDir(), BloomerManager.BLOOMER_BLOOM).isFile());

        // a filtered number that the store does not know yet is looked up; the others pass
        Intent lookup = dial("+15550110");
        assertEquals(LoadProfileActivity.class.getName(), lookup.getComponent().getClassName());
        assertEquals("+15550110", lookup.getStringExtra("phoneNumber"));
        assertNull(dialPassing("+15550119"));
    }
}
