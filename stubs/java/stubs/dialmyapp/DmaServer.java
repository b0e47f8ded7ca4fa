// Stand-in for the call-menu SDK's API server (org.fenberex.dialmyapp), which can't be had: a JDK
// HttpServer on 127.0.0.1 that keeps company profiles, files and the requests it gets in memory.
package stubs.dialmyapp;

import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Endpoints:
 * <ul>
 * <li>GET /phone.check?profile=NAME|SHA256(PHONE): the profile of that name, or the one with that phone</li>
 * <li>POST /phone.address2 {"query": [{"name", "sync"}], "sync-since"}: the profiles asked for or changed since</li>
 * <li>GET /phone.bloom: the filter of all company phones (gzip, Java serialised), its version and phone -> profile</li>
 * <li>GET/POST /wellknown/update: the offline bundle files {path: version} with an ETag; POST (exactly-as) with
 * {path: local version} answers {"path@version": base64 content}</li>
 * <li>POST /phone.resp, /phone.client, /logs.upload: kept as received</li>
 * <li>GET of any other path: a file put with putFile</li>
 * </ul>
 * Every request is recorded; failWith makes a path answer an error code.
 */
public class DmaServer {
    /** A received request. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String[]> wellknown = new LinkedHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * The version of the address book the SDK ships (assets/lib/predefined.json), which it sends as "sync-since"
     * until it has a newer one: the server's profiles are numbered after it.
     */
    private static final long BUNDLED_VERSION = 1;
    private long version = BUNDLED_VERSION;

    public DmaServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, the value of the library's API server setting */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds or replaces a company profile ({"profile": name, "phones": [{"phone"}], ...}); it gets a new version. */
    public synchronized void putProfile(JSONObject profile) throws JSONException {
        profile.put("version", ++version);
        profiles.put(profile.getString("profile"), profile);
    }

    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public synchronized void putWellknown(String path, String fileVersion, byte[] content) {
        wellknown.put(path, new String[]{fileVersion, Base64.getEncoder().encodeToString(content)});
    }

    /** Makes the path answer the code (0: answer normally again). */
    public void failWith(String path, int code) {
        if (code == 0)
            failures.remove(path);
        else
            failures.put(path, code);
    }

    public List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request r : requests)
            if (r.path.equals(path))
                result.add(r);
        return result;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        if (query == null)
            return result;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    static String sha256(String phone) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(phone.getBytes(StandardCharsets.UTF_8)))
            sb.append(Integer.toHexString(b & 0xFF));
        return sb.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            requests.add(new Request(exchange.getRequestMethod(), path, query, body));

            Integer failure = failures.get(path);
            if (failure != null) {
                send(exchange, failure, "text/plain", "failure".getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                switch (path) {
                    case "/phone.check":
                        sendJson(exchange, check(params(query).get("profile")));
                        return;
                    case "/phone.address2":
                        sendJson(exchange, address(new JSONObject(body)));
                        return;
                    case "/phone.bloom":
                        send(exchange, 200, "application/octet-stream", bloom());
                        return;
                    case "/wellknown/update":
                        wellknownUpdate(exchange, body);
                        return;
                    case "/phone.resp":
                    case "/phone.client":
                    case "/logs.upload":
                        sendJson(exchange, new JSONObject().put("ok", true));
                        return;
                    default:
                        byte[] file = files.get(path);
                        if (file == null)
                            send(exchange, 404, "text/plain", new byte[0]);
                        else
                            send(exchange, 200, "application/octet-stream", file);
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(List<JSONObject> list) throws JSONException {
        return new JSONObject().put("profiles", new JSONArray(list)).put("version", version).put("bloomer", version);
    }

    private JSONObject check(String key) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject profile : profiles.values()) {
            boolean match = profile.getString("profile").equals(key);
            JSONArray phones = profile.optJSONArray("phones");
            for (int i = 0; !match && phones != null && i < phones.length(); i++)
                match = sha256(phones.getJSONObject(i).getString("phone")).equals(key);
            if (match)
                found.add(profile);
        }
        return answer(found);
    }

    private JSONObject address(JSONObject request) throws JSONException {
        long since = request.optLong("sync-since");
        Map<String, Long> asked = new LinkedHashMap<>();
        JSONArray query = request.optJSONArray("query");
        for (int i = 0; query != null && i < query.length(); i++)
            asked.put(query.getJSONObject(i).getString("name"), query.getJSONObject(i).optLong("sync"));
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject profile : profiles.values()) {
            long v = profile.getLong("version");
            Long known = asked.get(profile.getString("profile"));
            if (known != null ? v > known : v > since)
                result.add(profile);
        }
        return answer(result);
    }

    private byte[] bloom() throws Exception {
        Map<String, String> phones = new LinkedHashMap<>();
        for (JSONObject profile : profiles.values()) {
            JSONArray list = profile.optJSONArray("phones");
            for (int i = 0; list != null && i < list.length(); i++)
                phones.put(list.getJSONObject(i).getString("phone"), profile.getString("profile"));
        }
        BloomFilter<String> filter = BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), Math.max(100, phones.size()), 0.001);
        for (String phone : phones.keySet())
            filter.put(phone);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes))) {
            out.writeObject(filter);
            out.writeLong(Math.max(1, version));
            out.writeInt(phones.size());
            for (Map.Entry<String, String> e : phones.entrySet()) {
                out.writeUTF(e.getKey());
                out.writeUTF(e.getValue());
            }
        }
        return bytes.toByteArray();
    }

    private String wellknownEtag() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : wellknown.entrySet())
            sb.append(e.getKey()).append('@').append(e.getValue()[0]).append(';');
        return "\"" + Integer.toHexString(sb.toString().hashCode()) + "\"";
    }

    private void wellknownUpdate(HttpExchange exchange, String body) throws Exception {
        if ("GET".equals(exchange.getRequestMethod())) {
            String etag = wellknownEtag();
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            JSONObject list = new JSONObject();
            for (Map.Entry<String, String[]> e : wellknown.entrySet())
                list.put(e.getKey(), e.getValue()[0]);
            sendJson(exchange, list);
        } else {
            JSONObject wanted = new JSONObject(body);
            JSONObject result = new JSONObject();
            for (Iterator<String> keys = wanted.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String[] file = wellknown.get(key);
                if (file != null && !file[0].equals(wanted.getString(key)))
                    result.put(key + "@" + file[0], file[1]);
            }
            sendJson(exchange, result);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
