// Stand-in for the context-sensing SDK's servers (route discovery and API), which can't be had: a JDK HttpServer
// on 127.0.0.1 that keeps its state in memory and computes each answer from it and from the request.
package stubs.lorvivel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes: GET /discover?uid= ; under /api/: auth/anonymous, auth/push, token/upgrade, token/refresh,
 * user/details, user/attributes, user/external-id, DELETE user?userId= (signed with the app's credentials),
 * subscriptions (GET, POST, DELETE ?identifier=), events/simulate, events/feedback, insights/situation,
 * insights/sleep and insights/daily (from the simulated events), data/sync (the collected rows, answered with the
 * user's remote config and saved moments when set) and moments (the moments the SDK posts).
 * The SDK's sign-in screens: GET auth/apps/{uid} and auth/apps/{uid}/permissions (the details given to
 * describeClient), POST auth/phone (a code is "sent by SMS": sentCode tells it) and auth/phone/confirm (both signed
 * with the app's credentials), POST auth/app and auth/app/approve (an app authorized for the signed-in user), and
 * GET events/definitions (those given to defineEvent).
 */
public class LorvivelServer {

    /** One signed-in user. */
    public static class User {
        public final String id, appUid, pushToken, deviceId;
        public String requestCode;
        public boolean pushConfirmed;
        public String sdkToken, refreshToken, externalId;
        public final Map<String, Object> attributes = new LinkedHashMap<>();
        public final Map<String, JSONObject> subscriptions = new LinkedHashMap<>();
        public final List<JSONObject> events = new ArrayList<>();
        public final List<JSONObject> feedback = new ArrayList<>();
        /** The data bundles synced, and the moments posted, in order. */
        public final List<JSONObject> syncs = new ArrayList<>();
        public final List<JSONObject> moments = new ArrayList<>();
        /** Given back with each data sync when set. */
        public volatile JSONObject remoteConfig;
        public volatile JSONArray savedMoments;
        public String phone;
        /** The apps the user approved, with the permissions approved. */
        public final Map<String, JSONArray> approvedApps = new LinkedHashMap<>();

        User(String id, String appUid, String pushToken, String deviceId) {
            this.id = id;
            this.appUid = appUid;
            this.pushToken = pushToken;
            this.deviceId = deviceId;
        }
    }

    private static final class Token {
        final String userId;
        final long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private final HttpServer server;
    private final Map<String, String> clients = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final AtomicInteger userCounter = new AtomicInteger();
    private final Map<String, JSONObject> appDetails = new HashMap<>();
    private final Map<String, JSONArray> appPermissions = new HashMap<>();
    private final JSONArray eventDefinitions = new JSONArray();
    /** Phone confirmations waiting for their code, by token: phone, code, app and device. */
    private final Map<String, JSONObject> confirmations = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    /** How long an access token lives, in seconds. */
    public volatile int accessTokenSeconds = 3600;
    public final AtomicInteger refreshCount = new AtomicInteger();
    public final AtomicInteger resetCount = new AtomicInteger();

    public LorvivelServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        LorvivelServer server = new LorvivelServer();
        for (int i = 0; i + 1 < args.length; i += 2) {
            server.registerClient(args[i], args[i + 1]);
        }
        System.out.println(server.discoveryUrl());
    }

    public synchronized void registerClient(String appUid, String secret) {
        clients.put(appUid, secret);
    }

    /** The details of a registered app that the sign-in screens show, and the permissions it asks for. */
    public synchronized void describeClient(String appUid, String name, String packageName, String... permissions) throws JSONException {
        appDetails.put(appUid, new JSONObject().put("uid", appUid).put("name", name).put("packageName", packageName)
                .put("imageUrl", "").put("description", name).put("type", "application"));
        JSONArray list = new JSONArray();
        for (String permission : permissions) {
            list.put(new JSONObject().put("name", permission).put("description", "Reads your " + permission));
        }
        appPermissions.put(appUid, list);
    }

    public synchronized void defineEvent(String code, String name, String displayName) throws JSONException {
        eventDefinitions.put(new JSONObject().put("code", code).put("name", name).put("displayName", displayName));
    }

    /** The last code sent to the phone number, as its owner reads it in the SMS. */
    public synchronized String sentCode(String phone) {
        return sentCodes.get(phone);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The discovery address as the SDK's setting takes it (the app uid is appended). */
    public String discoveryUrl() {
        return baseUrl() + "discover?uid=";
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            synchronized (this) {
                answer = route(exchange);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = new JSONObject();
            try {
                answer.put("status_code", e.status).put("error", e.getMessage());
            } catch (JSONException ignored) {
                // plain values
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        if (status == 200) {
            try {
                answer.put("status_code", 200);
            } catch (JSONException ignored) {
                // plain value
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(HttpExchange exchange) throws IOException, JSONException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject body = body(exchange);
        if ("/discover".equals(path)) {
            if (!clients.containsKey(query.get("uid"))) {
                throw new HttpError(404, "unknown app");
            }
            return new JSONObject().put("api", baseUrl() + "api/");
        }
        if (!path.startsWith("/api/")) {
            throw new HttpError(404, "no such address");
        }
        String route = method + " " + path.substring("/api/".length());
        if (route.startsWith("GET auth/apps/")) {
            String[] parts = route.substring("GET auth/apps/".length()).split("/");
            if (!appDetails.containsKey(parts[0])) {
                throw new HttpError(404, "unknown app");
            }
            return parts.length > 1 ? new JSONObject().put("data", appPermissions.get(parts[0])) : new JSONObject(appDetails.get(parts[0]).toString());
        }
        switch (route) {
            case "POST auth/phone": return signInWithPhone(exchange, body);
            case "POST auth/phone/confirm": return confirmPhone(exchange, body);
            case "POST auth/anonymous": return signIn(body);
            case "POST token/refresh": return refresh(body);
            case "DELETE user": return reset(exchange, query.get("userId"));
            default: break;
        }
        User user = authorize(exchange);
        switch (route) {
            case "POST auth/push": return confirmPush(user, body);
            case "POST token/upgrade": return upgrade(user, body);
            case "GET user/details": return details(user);
            case "POST user/attributes":
                user.attributes.put(body.getString("name"), body.get("value"));
                return new JSONObject();
            case "POST user/external-id":
                user.externalId = body.getString("externalId");
                return new JSONObject();
            case "GET subscriptions": return new JSONObject().put("data", new JSONArray(user.subscriptions.values()));
            case "POST subscriptions": return subscribe(user, body);
            case "DELETE subscriptions":
                if (user.subscriptions.remove(query.get("identifier")) == null) {
                    throw new HttpError(404, "no such subscription");
                }
                return new JSONObject();
            case "POST events/simulate":
                user.events.add(body);
                return new JSONObject();
            case "POST data/sync": return sync(user, body);
            case "POST moments":
                user.moments.add(body);
                return new JSONObject();
            case "POST auth/app": return authorizeApp(user, body, false);
            case "POST auth/app/approve": return authorizeApp(user, body, true);
            case "GET events/definitions": return new JSONObject().put("data", eventDefinitions);
            case "POST events/feedback":
                user.feedback.add(body);
                return new JSONObject();
            case "GET insights/situation": return situation(user, Long.parseLong(query.get("timestamp")));
            case "GET insights/sleep": return sleep(user, query.get("start"), query.get("end"));
            case "GET insights/daily": return daily(user, query.get("date"));
            default: throw new HttpError(404, "no such address");
        }
    }

    private JSONObject signIn(JSONObject body) throws JSONException {
        String appUid = body.optString("appUid");
        if (!clients.containsKey(appUid) || !clients.get(appUid).equals(body.optString("appSecret"))) {
            throw new HttpError(401, "wrong app credentials");
        }
        if (body.optString("pushToken").isEmpty()) {
            throw new HttpError(400, "no push token");
        }
        User user = new User("user-" + userCounter.incrementAndGet(), appUid, body.getString("pushToken"), body.optString("deviceId"));
        user.requestCode = UUID.randomUUID().toString();
        users.put(user.id, user);
        return tokens(user).put("requestId", user.requestCode);
    }

    private void checkApp(String appUid, String secret) {
        if (appUid == null || !clients.containsKey(appUid) || !clients.get(appUid).equals(secret)) {
            throw new HttpError(401, "wrong app credentials");
        }
    }

    /** A phone already confirmed on the device signs in at once; another gets a code by SMS. */
    private JSONObject signInWithPhone(HttpExchange exchange, JSONObject body) throws JSONException {
        String appUid = exchange.getRequestHeaders().getFirst("X-App-Uid");
        checkApp(appUid, exchange.getRequestHeaders().getFirst("X-App-Secret"));
        String phone = body.optString("phone");
        if (!phone.matches("\\+?[0-9]{6,15}")) {
            throw new HttpError(400, "invalid phone number");
        }
        boolean known = false;
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                known = true;
                if (user.deviceId.equals(body.optString("deviceId"))) {
                    return tokens(user);
                }
            }
        }
        String code = String.format(Locale.US, "%04d", new java.security.SecureRandom().nextInt(10000));
        String token = UUID.randomUUID().toString();
        confirmations.put(token, new JSONObject().put("phone", phone).put("code", code).put("appUid", appUid)
                .put("deviceId", body.optString("deviceId")));
        sentCodes.put(phone, code);
        return new JSONObject().put("confirmationToken", token).put("newUser", !known);
    }

    private JSONObject confirmPhone(HttpExchange exchange, JSONObject body) throws JSONException {
        checkApp(exchange.getRequestHeaders().getFirst("X-App-Uid"), exchange.getRequestHeaders().getFirst("X-App-Secret"));
        JSONObject confirmation = confirmations.get(body.optString("confirmationToken"));
        if (confirmation == null) {
            throw new HttpError(404, "no such confirmation");
        }
        if (!confirmation.getString("code").equals(body.optString("code"))) {
            throw new HttpError(401, "wrong code");
        }
        confirmations.remove(body.optString("confirmationToken"));
        User user = null;
        for (User known : users.values()) {
            if (confirmation.getString("phone").equals(known.phone)) {
                user = known;
            }
        }
        if (user == null) {
            user = new User("user-" + userCounter.incrementAndGet(), confirmation.getString("appUid"), null, confirmation.getString("deviceId"));
            user.phone = confirmation.getString("phone");
            users.put(user.id, user);
        }
        return tokens(user).put("userData", new JSONObject().put("phone", user.phone));
    }

    /** The app's access token for the user once the user approved it (approve records the approval). */
    private JSONObject authorizeApp(User user, JSONObject body, boolean approve) throws JSONException {
        String appUid = body.optString("appId");
        checkApp(appUid, body.optString("appSecret"));
        if (approve) {
            user.approvedApps.put(appUid, body.optJSONArray("permissions") == null ? new JSONArray() : body.getJSONArray("permissions"));
        }
        String accessToken = "";
        if (user.approvedApps.containsKey(appUid)) {
            accessToken = UUID.randomUUID().toString();
            accessTokens.put(accessToken, new Token(user.id, System.currentTimeMillis() + accessTokenSeconds * 1000L));
        }
        return new JSONObject().put("data", new JSONObject().put("accessToken", accessToken).put("lorvivelUserId", user.id));
    }

    private JSONObject tokens(User user) throws JSONException {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, new Token(user.id, System.currentTimeMillis() + accessTokenSeconds * 1000L));
        user.refreshToken = UUID.randomUUID().toString();
        return new JSONObject().put("accessToken", accessToken).put("refreshToken", user.refreshToken)
                .put("expiresIn", accessTokenSeconds).put("userId", user.id);
    }

    private JSONObject confirmPush(User user, JSONObject body) throws JSONException {
        if (!body.optString("requestCode").equals(user.requestCode) || !body.optString("pushToken").equals(user.pushToken)) {
            throw new HttpError(400, "request code or push token do not match");
        }
        user.pushConfirmed = true;
        return new JSONObject();
    }

    private JSONObject upgrade(User user, JSONObject body) throws JSONException {
        if (!user.pushConfirmed || !body.optString("requestCode").equals(user.requestCode)) {
            throw new HttpError(403, "push token not confirmed");
        }
        user.sdkToken = UUID.randomUUID().toString();
        user.refreshToken = UUID.randomUUID().toString();
        return new JSONObject().put("sdkToken", user.sdkToken).put("refreshToken", user.refreshToken).put("userId", user.id);
    }

    private JSONObject refresh(JSONObject body) throws JSONException {
        for (User user : users.values()) {
            if (user.refreshToken != null && user.refreshToken.equals(body.optString("refreshToken"))
                    && user.appUid.equals(body.optString("appUid"))) {
                refreshCount.incrementAndGet();
                return tokens(user);
            }
        }
        throw new HttpError(401, "unknown refresh token");
    }

    private JSONObject reset(HttpExchange exchange, String userId) {
        String appUid = exchange.getRequestHeaders().getFirst("X-App-Uid");
        String secret = exchange.getRequestHeaders().getFirst("X-App-Secret");
        if (appUid == null || !clients.containsKey(appUid) || !clients.get(appUid).equals(secret)) {
            throw new HttpError(401, "wrong app credentials");
        }
        User user = users.get(userId);
        if (user == null || !user.appUid.equals(appUid)) {
            throw new HttpError(404, "no such user");
        }
        users.remove(userId);
        accessTokens.values().removeIf(token -> token.userId.equals(userId));
        resetCount.incrementAndGet();
        return new JSONObject();
    }

    private User authorize(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Token token = header == null || !header.startsWith("Bearer ") ? null : accessTokens.get(header.substring(7));
        if (token == null || !users.containsKey(token.userId)) {
            throw new HttpError(401, "unknown access token");
        }
        if (System.currentTimeMillis() >= token.expiresAt) {
            throw new HttpError(401, "access token expired");
        }
        return users.get(token.userId);
    }

    private JSONObject details(User user) throws JSONException {
        JSONObject data = new JSONObject().put("lorvivelId", user.id)
                .put("name", String.valueOf(user.attributes.getOrDefault("name", "")))
                .put("email", String.valueOf(user.attributes.getOrDefault("email", "")))
                .put("imageUrl", "");
        return new JSONObject().put("status", "ok").put("timestamp", System.currentTimeMillis() / 1000).put("data", data);
    }

    private JSONObject subscribe(User user, JSONObject body) throws JSONException {
        String identifier = body.getString("identifier");
        if (user.subscriptions.containsKey(identifier)) {
            throw new HttpError(409, "already subscribed");
        }
        JSONObject subscription = new JSONObject(body.toString()).put("lorvivelId", "sub-" + identifier);
        user.subscriptions.put(identifier, subscription);
        return new JSONObject().put("data", subscription);
    }

    private JSONObject sync(User user, JSONObject body) throws JSONException {
        JSONObject tables = body.getJSONObject("tables");
        int rows = 0;
        for (java.util.Iterator<String> names = tables.keys(); names.hasNext(); ) {
            rows += tables.getJSONArray(names.next()).length();
        }
        user.syncs.add(body);
        JSONObject answer = new JSONObject().put("received", rows);
        if (user.remoteConfig != null) {
            answer.put("config", user.remoteConfig);
        }
        if (user.savedMoments != null) {
            answer.put("moments", user.savedMoments);
        }
        return answer;
    }

    /** The latest simulated event that started at or before the moment. */
    private JSONObject situation(User user, long timestamp) throws JSONException {
        JSONObject latest = null;
        for (JSONObject event : user.events) {
            long start = event.optLong("startTimestamp");
            if (start <= timestamp && (latest == null || start >= latest.optLong("startTimestamp"))) {
                latest = event;
            }
        }
        JSONObject data = new JSONObject().put("state", latest == null ? "unknown" : latest.getString("eventName"));
        if (latest != null) {
            JSONObject extra = latest.optJSONObject("data");
            data.put("startTimestamp", latest.optLong("startTimestamp"));
            data.put("activity", extra == null ? "" : extra.optString("activity"));
            if (extra != null && extra.has("place")) {
                data.put("place", new JSONObject().put("name", extra.optString("place")));
            }
        }
        return new JSONObject().put("timestamp", timestamp).put("data", data);
    }

    /** The simulated "sleep" events that started between the two days. */
    private JSONObject sleep(User user, String start, String end) throws JSONException {
        JSONArray nights = new JSONArray();
        for (JSONObject event : user.events) {
            String day = day(event.optLong("startTimestamp"));
            if ("sleep".equals(event.optString("eventName")) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                long length = (event.optLong("endTimestamp") - event.optLong("startTimestamp")) / 60;
                nights.put(new JSONObject().put("length", length).put("bedTime", time(event.optLong("startTimestamp")))
                        .put("wakeUpTime", time(event.optLong("endTimestamp"))));
            }
        }
        return new JSONObject().put("data", nights);
    }

    /** The places of the day's simulated events, with the visits to each and the minutes spent there. */
    private JSONObject daily(User user, String date) throws JSONException {
        Map<String, JSONObject> places = new LinkedHashMap<>();
        for (JSONObject event : user.events) {
            JSONObject extra = event.optJSONObject("data");
            if (extra == null || !extra.has("place") || !date.equals(day(event.optLong("startTimestamp")))) {
                continue;
            }
            JSONObject place = places.get(extra.getString("place"));
            if (place == null) {
                place = new JSONObject().put("name", extra.getString("place")).put("numOfVisits", 0).put("timeSpentAtPlace", 0);
                places.put(extra.getString("place"), place);
            }
            place.put("numOfVisits", place.getInt("numOfVisits") + 1);
            place.put("timeSpentAtPlace", place.getInt("timeSpentAtPlace")
                    + (int) ((event.optLong("endTimestamp") - event.optLong("startTimestamp")) / 60));
        }
        return new JSONObject().put("data", new JSONArray(places.values()));
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
