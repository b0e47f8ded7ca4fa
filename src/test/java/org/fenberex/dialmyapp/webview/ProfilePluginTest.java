package org.fenberex.dialmyapp.webview;

import static org.junit.Assert.assertEquals;

import org.apache.cordova.PluginResult;
import org.fenberex.dialmyapp.DmaTestSupport;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class ProfilePluginTest {
    private DmaServer server;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    private static JSONObject ok(PluginResult result) throws Exception {
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    @Test
    public void pageGetsTheCompanyOfANumberAndKeepsItsPrefs() throws Exception {
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", "http://" + server.host() + "/acme/"));
        DmaTestSupport.startWithCompany(server, "Acme");
        PageCalls page = new PageCalls("http://" + server.host() + "/acme/menu.html");

        JSONObject acme = ok(page.answer("Profile", "getByPhone", "+15550100"));
        assertEquals("Acme", acme.getString("profile"));
        assertEquals(0, acme.getJSONArray("messages").length());
        assertEquals(0, ok(page.answer("Profile", "getByPhone", "+15550199")).length());

        assertEquals(PluginResult.Status.OK.ordinal(), page.answer("Profile", "setPrefs", "Acme", new JSONObject().put("lang", "es")).getStatus());
        assertEquals("es", ok(page.answer("Profile", "getPrefs", "Acme")).getString("lang"));
        assertEquals(0, ok(page.answer("Profile", "getPrefs", "Beta")).length());

        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), page.answer("Profile", "noSuchAction").getStatus());
    }
}
