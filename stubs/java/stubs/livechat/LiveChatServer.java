// Stand-in for the live-chat vendor's REST server that company profiles name ("chat": {"server", "account",
// "api-key"}), which can't be had: a JDK HttpsServer on 127.0.0.1 with a certificate made for it, keeping the
// visits and their chat lines in memory.
package stubs.livechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import stubs.LocalTls;

/**
 * One account (site) with its api key; every request must carry "Authorization: LivePerson appKey=KEY".
 * PUT and DELETE come as POST with X-HTTP-Method-Override. Answers are JSON, links absolute:
 * <ul>
 * <li>GET /api/account/SITE: the account's links (visit, chat-request, chat-availability, chat-estimatedWaitTime)</li>
 * <li>POST .../visit: a new visit, 201 with its Location; GET .../visit/V: its links (self, chat-request, keep-alive,
 * info, custom-variables); PUT keepAlive (Cache-Control max-age), GET info (visitorId), PUT customVariables</li>
 * <li>POST .../visit/V/chat: a new chat, 201 with its Location; an agent takes it at once ("chatting")</li>
 * <li>GET .../chat/C: the chat (links events and next, info state, events); GET .../chat/C/events?from=N: the same
 * with the events after N; POST .../chat/C/events: a line of the visitor (&lt;event type="line"&gt;&lt;text&gt;)</li>
 * <li>GET .../chat/availability, .../chat/estimatedWaitTime: an agent is free, no wait</li>
 * </ul>
 */
public class LiveChatServer {
    /** A visit and its chat: the pre-chat lines sent with the chat request and the events (lines, by "you" or an agent). */
    public static class Visit {
        public final int id;
        public String preChatLines;
        public boolean chatRequested;
        public final List<JSONObject> events = new ArrayList<>();

        Visit(int id) {
            this.id = id;
        }
    }

    private final HttpsServer server;
    private final SSLContext clientContext;
    private final String site;
    private final String apiKey;
    private final List<Visit> visits = new ArrayList<>();
    private int eventIds;

    public LiveChatServer(String site, String apiKey) throws Exception {
        this.site = site;
        this.apiKey = apiKey;
        LocalTls tls = new LocalTls("chat");
        clientContext = tls.client;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls.server));
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the "server" of a profile's "chat" */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sockets of a client that trusts this server's certificate. */
    public SSLSocketFactory clientSockets() {
        return clientContext.getSocketFactory();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Visit> visits() {
        return new ArrayList<>(visits);
    }

    /** The lines that the visitor sent in the chat of the visit. */
    public synchronized List<String> visitorLines(Visit visit) {
        List<String> lines = new ArrayList<>();
        for (JSONObject event : visit.events)
            if ("you".equals(event.optString("by")))
                lines.add(event.optString("text"));
        return lines;
    }

    /** The agent writes a line in the visit's chat. */
    public synchronized void agentSays(Visit visit, String text) throws JSONException {
        visit.events.add(line("Agent", text));
    }

    private JSONObject line(String by, String text) throws JSONException {
        return new JSONObject().put("@id", String.valueOf(++eventIds)).put("@type", "line").put("by", by).put("text", text);
    }

    private static JSONObject link(String rel, String href) throws JSONException {
        return new JSONObject().put("@rel", rel).put("@href", href);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!("LivePerson appKey=" + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, null);
                return;
            }
            String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            if (method == null)
                method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String account = "/api/account/" + site;
            if (!path.startsWith(account)) {
                send(exchange, 404, null);
                return;
            }
            synchronized (this) {
                answer(exchange, method, path.substring(account.length()), exchange.getRequestURI().getQuery(), body,
                        "https://" + host() + account);
            }
        } catch (Exception e) {
            send(exchange, 500, null);
        }
    }

    private static final Pattern VISIT = Pattern.compile("/visit/(\\d+)(/.*)?");
    private static final Pattern FROM = Pattern.compile("(?:^|&)from=(\\d+)");

    private void answer(HttpExchange exchange, String method, String rest, String query, String body, String base) throws Exception {
        if (rest.isEmpty() && "GET".equals(method)) {
            send(exchange, 200, new JSONObject().put("account", new JSONObject().put("link", new JSONArray()
                    .put(link("visit", base + "/visit"))
                    .put(link("chat-request", base + "/chat/request"))
                    .put(link("chat-availability", base + "/chat/availability"))
                    .put(link("chat-estimatedWaitTime", base + "/chat/estimatedWaitTime")))));
        } else if (rest.equals("/visit") && "POST".equals(method)) {
            Visit visit = new Visit(visits.size() + 1);
            visits.add(visit);
            exchange.getResponseHeaders().set("Location", base + "/visit/" + visit.id);
            send(exchange, 201, new JSONObject());
        } else if (rest.equals("/chat/availability")) {
            send(exchange, 200, new JSONObject().put("availability", true));
        } else if (rest.equals("/chat/estimatedWaitTime")) {
            send(exchange, 200, new JSONObject().put("estimatedWaitTime", 0));
        } else {
            Matcher m = VISIT.matcher(rest);
            int id = m.matches() ? Integer.parseInt(m.group(1)) : 0;
            if (id < 1 || id > visits.size()) {
                send(exchange, 404, null);
                return;
            }
            Visit visit = visits.get(id - 1);
            String of = m.group(2) == null ? "" : m.group(2);
            String self = base + "/visit/" + id;
            switch (of) {
                case "":
                    send(exchange, 200, new JSONObject().put("visitId", new JSONObject().put("link", new JSONArray()
                            .put(link("self", self)).put(link("chat-request", self + "/chat"))
                            .put(link("keep-alive", self + "/keepAlive")).put(link("info", self + "/info"))
                            .put(link("custom-variables", self + "/customVariables")))));
                    break;
                case "/keepAlive":
                    exchange.getResponseHeaders().set("Cache-Control", "private, max-age=300");
                    send(exchange, 200, new JSONObject());
                    break;
                case "/info":
                    send(exchange, 200, new JSONObject().put("info", new JSONObject().put("visitorId", 1000 + id)));
                    break;
                case "/customVariables":
                    send(exchange, 200, new JSONObject());
                    break;
                case "/chat":
                    visit.chatRequested = true;
                    visit.preChatLines = text(body, "preChatLines");
                    exchange.getResponseHeaders().set("Location", self + "/chat/1");
                    send(exchange, 201, new JSONObject());
                    break;
                case "/chat/1":
                    send(exchange, 200, chat(visit, self + "/chat/1", 0));
                    break;
                case "/chat/1/events":
                    if ("POST".equals(method)) {
                        visit.events.add(line("you", decode(text(body, "text"))));
                        send(exchange, 201, new JSONObject());
                    } else {
                        Matcher from = FROM.matcher(query == null ? "" : query);
                        send(exchange, 200, chat(visit, self + "/chat/1", from.find() ? Long.parseLong(from.group(1)) : 0));
                    }
                    break;
                default:
                    send(exchange, 404, null);
            }
        }
    }

    /** The chat with the events after the id given, and the link to those after it. */
    private JSONObject chat(Visit visit, String self, long after) throws JSONException {
        JSONArray events = new JSONArray();
        long last = after;
        for (JSONObject event : visit.events) {
            long id = Long.parseLong(event.getString("@id"));
            if (id > after) {
                events.put(event);
                last = id;
            }
        }
        return new JSONObject().put("chat", new JSONObject()
                .put("link", new JSONArray().put(link("self", self)).put(link("events", self + "/events"))
                        .put(link("next", self + "/events?from=" + last)))
                .put("info", new JSONObject().put("state", "chatting"))
                .put("events", new JSONObject().put("event", events)));
    }

    private static String text(String xml, String element) {
        Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** Character references (&amp;#NN;) and the XML entities. */
    private static String decode(String text) {
        if (text == null)
            return null;
        Matcher m = Pattern.compile("&#(\\d+);").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static void send(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
