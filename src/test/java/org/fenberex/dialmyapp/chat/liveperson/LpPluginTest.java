package org.fenberex.dialmyapp.chat.liveperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.cordova.PluginResult;
import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.app.BaseApplication;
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
    private BaseApplication app;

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

    /** Starts the library with the company Acme, its chat on the stand-in if withChat, and gives Acme's page. */
    private PageCalls acmeWithChat(boolean withChat) throws Exception {
        chat = new LiveChatServer("5550", "key-1");
        HttpsURLConnection.setDefaultSSLSocketFactory(chat.clientSockets());
        server = new DmaServer();
        JSONObject acme = DmaTestSupport.company("Acme", "+15550100", "http://" + server.host() + "/acme/");
        server.putProfile(withChat ? acme.put("chat", new JSONObject().put("server", chat.host()).put("account", "5550").put("api-key", "key-1")) : acme);
        app = DmaTestSupport.startWithCompany(server, "Acme");
        return new PageCalls("http://" + server.host() + "/acme/menu.html");
    }

    private static String state(PluginResult answer) throws Exception {
        return new JSONObject(answer.getMessage()).getString("state");
    }

    @Test
    public void visitAndChatWithoutAChatServerAnswerUnknownServer() throws Exception {
        PageCalls page = acmeWithChat(false);
        assertEquals("unknown server", state(page.answer("LivePerson", "pingVisit", "Acme", "")));
        assertEquals("unknown server", state(page.answer("LivePerson", "requestChat", new JSONObject().put("visitKey", "none"))));
    }

    @Test
    public void lineQueuedBeforeAFailedChatStartReachesTheAgent() throws Exception {
        PageCalls page = acmeWithChat(true);
        String key = new JSONObject(page.answer("LivePerson", "pingVisit", "Acme", "").getMessage()).getString("visitKey");
        LpServerLink link = app.get(LpServerLinkManager.class).getVisit(key);
        String chatRequest = link.visitChatRequestLink;
        // the first chat request is answered 404; the retry 3 s later goes to the right link
        link.visitChatRequestLink = chatRequest + "/none";
        page.answer("LivePerson", "postChat", "Acme", "Question", "Is my order out?", key);
        DmaTestSupport.await(1500, () -> false);
        link.visitChatRequestLink = chatRequest;
        final LiveChatServer.Visit on = chat.visits().get(0);
        DmaTestSupport.await(() -> on.preChatLines != null);
        assertTrue(on.preChatLines, on.preChatLines.contains("order"));
    }

    @Test
    public void startedChatOutlastsTheFirstBackgroundPoll() throws Exception {
        PageCalls page = acmeWithChat(true);
        String key = new JSONObject(page.answer("LivePerson", "pingVisit", "Acme", "").getMessage()).getString("visitKey");
        assertEquals("chatting", state(page.answer("LivePerson", "requestChat", new JSONObject().put("visitKey", key))));
        app.get(LpServerLinkManager.class).getVisit(key).pingChat(false); // the background poll, 10 s after the start outside tests
        assertEquals("chatting", state(page.answer("LivePerson", "pingVisit", "Acme", key)));
    }
}
