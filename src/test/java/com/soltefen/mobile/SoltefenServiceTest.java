package com.soltefen.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoltefenServiceTest {

    @After
    public void stop() {
        SoltefenAgent.stop();
    }

    @Test
    public void aReportedEventReachesTheSessionThroughTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoltefenAgent.start(app);
        SoltefenAgent.reportEvent("checkout", Map.of("total", "12"));

        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SoltefenService.class.getName(), intent.getComponent().getClassName());
        SoltefenService service = Robolectric.buildService(SoltefenService.class, intent).create().get();
        service.onHandleIntent(intent);

        List<JSONObject> reports = Glassbox.agentCore.getSession().getReports();
        assertEquals(1, reports.size());
        assertEquals("checkout", reports.get(0).getString("name"));
        assertEquals("12", reports.get(0).getJSONObject("attributes").getString("total"));
    }

    @Test
    public void aScreenTheScriptMarksSensitiveHidesItsEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoltefenAgent.start(app);
        CordovaBridge.onCordovaCommand("startScreen", new JSONArray().put("payment"), null);
        CordovaBridge.onCordovaCommand("setScreenAsSensitive", new JSONArray().put("payment"), null);
        CordovaBridge.onCordovaCommand("onEvent", new JSONArray().put("tap"), null);

        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SoltefenService.class, intent).create().get().onHandleIntent(intent);
        assertTrue(Glassbox.agentCore.getSession().getReports().get(0).getBoolean("hidden"));
    }
}
