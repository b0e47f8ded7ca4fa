package org.fenberex.dialmyapp.company;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class WellknownManagerTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void offlineMenuBundleIsFetchedOnceAndServedFromTheCache() throws Exception {
        server = new DmaServer();
        server.putWellknown("acme/menu.html", "1", "<h1>Acme</h1>".getBytes(StandardCharsets.UTF_8));
        BaseApplication app = DmaTestSupport.start(server);
        final WellknownManager wellknown = app.get(WellknownManager.class);
        final String url = "zip://" + server.host() + "/wellknown_acme.zip/acme/menu.html";

        DmaTestSupport.await(() -> wellknown.getStream(url) != null);
        assertEquals("<h1>Acme</h1>", new String(wellknown.getStream(url), StandardCharsets.UTF_8));
        assertEquals(2, server.requests("/wellknown/update").size());

        // the next update is not modified (ETag): no file is asked again
        wellknown.trySendUpdate(true);
        DmaTestSupport.await(() -> server.requests("/wellknown/update").size() == 3);
        Thread.sleep(300);
        assertEquals("GET", server.requests("/wellknown/update").get(2).method);
        assertEquals(3, server.requests("/wellknown/update").size());
    }

    @Test
    public void aFileThatCouldNotBeStoredIsFetchedAgainAtTheNextUpdate() throws Exception {
        server = new DmaServer();
        BaseApplication app = DmaTestSupport.start(server);
        final WellknownManager wellknown = app.get(WellknownManager.class);
        final String url = "zip://" + server.host() + "/wellknown_acme.zip/acme/menu.html";
        DmaTestSupport.await(() -> server.requests("/wellknown/update").size() == 2);

        // a folder that is not empty stands where the file goes: it cannot be written
        File target = new File(app.getConfiguration().getFilesDir(app), "wellknown/acme/menu.html");
        File blocker = new File(target, "x");
        blocker.mkdirs();
        server.putWellknown("acme/menu.html", "1", "<h1>Acme</h1>".getBytes(StandardCharsets.UTF_8));
        wellknown.trySendUpdate(true);
        DmaTestSupport.await(() -> server.requests("/wellknown/update").size() == 4);
        Thread.sleep(500);

        blocker.delete();
        target.delete();
        wellknown.trySendUpdate(true);
        DmaTestSupport.await(() -> wellknown.getStream(url) != null);
        assertEquals("<h1>Acme</h1>", new String(wellknown.getStream(url), StandardCharsets.UTF_8));
    }
}
