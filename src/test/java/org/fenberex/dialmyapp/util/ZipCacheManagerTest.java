package org.fenberex.dialmyapp.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class ZipCacheManagerTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    @Test
    public void menuZipIsDownloadedOnceAndItsPagesServedFromTheCache() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>Menu</h1>".getBytes(StandardCharsets.UTF_8));
        }
        server = new DmaServer();
        server.putFile("/acme/menu.zip", zip.toByteArray());
        String page = "zip://" + server.host() + "/acme/menu.zip/index.html";

        BaseApplication app = DmaTestSupport.start(server);
        assertEquals("<h1>Menu</h1>", StreamUtils.getStreamContents(app.get(ZipCacheManager.class).openResource(page)));

        // also after a restart, without asking the server again
        InjectingRef.destroyAll(DmaTestSupport.context());
        app = DmaTestSupport.start(server);
        assertEquals("<h1>Menu</h1>", StreamUtils.getStreamContents(app.get(ZipCacheManager.class).openResource(page)));
        assertEquals(1, server.requests("/acme/menu.zip").size());
    }
}
