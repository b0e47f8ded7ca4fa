package org.fenberex.dialmyapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {
    /** the host's inbox profile */
    private static final String BRAND = "\u05e4\u05e0\u05d2\u05d5";
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    private static String inboxPage(BaseApplication app) {
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, InboxActivity.createIntent(app)).setup().get();
        return shadowOf((WebView) inbox.getWebView().getView()).getLastLoadedUrl();
    }

    @Test
    public void inboxIsTheServersStandardPageUntilTheProfileHasItsOwn() throws Exception {
        server = new DmaServer();
        BaseApplication app = DmaTestSupport.start(server);
        assertEquals("https://" + server.host() + "/assets/lucy/standard.html?profile=" + BRAND, inboxPage(app));

        String root = "http://" + server.host() + "/brand/";
        server.putProfile(DmaTestSupport.company(BRAND, "+15550111", root).put("profile-view", "inbox.html"));
        final CompanyProfileManager profiles = app.get(CompanyProfileManager.class);
        profiles.updateProfiles(new JSONArray().put(BRAND), true);
        DmaTestSupport.await(() -> profiles.getProfile(BRAND) != null);
        assertEquals(root + "inbox.html", inboxPage(app));
    }
}
