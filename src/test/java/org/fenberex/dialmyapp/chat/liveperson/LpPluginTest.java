package org.fenberex.dialmyapp.chat.liveperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.webview.PageCalls;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;
import stubs.livechat.LiveChatServer;

@RunWith(RobolectricTestRunner.class)
public class LpPluginTest {
    private final SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
    private DmaServer server;
    private LiveChatServer chat;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
        chat.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    @Test
    public void pageRequestsAChatPostsALineAndShowsTheAgentsLine() throws Exception {
        chat = new LiveChatServer("5550", "key-1");
        HttpsURLConnection.setDefaultSSLSocketFactory(chat.clientSockets());
        server = new DmaServer();
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", "http://" + server.host() + "/acme/")
                .put("chat", new JSONObject().put("server", chat.host()).put("account", "5550").put("api-key", "key-1")));
        DmaTestSupport.startWithCompany(server, "Acme");
        PageCalls page = new PageCalls("http://" + server.host() + "/acme/menu.html");

        JSONObject visit = new JSONObject(page.answer("LivePerson", "pingVisit", "Acme", "").getMessage());
        assertEquals("connected", visit.getString("state"));
        String key = visit.getString("visitKey");
        JSONObject requested = new JSONObject(page.answer("LivePerson", "requestChat", new JSONObject().put("visitKey", key)).getMessage());
        assertEquals("chatting", requested.getString("state"));

        page.answer("LivePerson", "postChat", "Acme", "Question", "<b>Is my order out?</b>", key);
        final LiveChatServer.Visit on = chat.visits().get(0);
        DmaTestSupport.await(() -> !chat.visitorLines(on).isEmpty());
        assertEquals(Collections.singletonList("Is my order out?"), chat.visitorLines(on));
        assertTrue(on.preChatLines.contains("SIM"));

        chat.agentSays(on, "Yes, it left today");
        assertEquals("chatting", new JSONObject(page.answer("LivePerson", "pingVisit", "Acme", key).getMessage()).getString("state"));
        final JSONArray[] messages = new JSONArray[1];
        DmaTestSupport.await(() -> (messages[0] = new JSONObject(page.answer("Profile", "getByName", "Acme").getMessage())
                .getJSONArray("messages")).length() > 0);
        JSONObject line = messages[0].getJSONObject(messages[0].length() - 1);
        assertEquals("Yes, it left today", line.getString("text"));
        assertEquals("chat", line.getString("type"));
        assertEquals(1, chat.visits().size());
    }
}
