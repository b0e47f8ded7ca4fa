// Stand-in for the parking-spot map screen's servers (real-time spots and events, reports, occupancy,
// blocked streets, parking lots, and the directions / YOURS route services), which can't be had:
// a JDK HttpsServer on 127.0.0.1 with a certificate made for it, keeping its events, lots and streets in
// memory and computing every answer from the request. Started alone (main) it listens on the port the
// shipped configuration names.
package stubs.spotter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import stubs.LocalTls;

public class SpotterServer {

    public static final int DEFAULT_PORT = 8421;
    private static final double EARTH = 6371000;
    private static final double RT_RADIUS = 3000; // m around the asking user
    private static final long RT_WINDOW = 60 * 60 * 1000L; // events shown as real-time for an hour

    /** A parking event: type is Parked, Depart or an approach kind (ApprApproach, ApprBt, ApprNear). */
    public static class Event {
        final long id;
        final String type;
        final double lat, lng;
        final long time;
        final String user;

        Event(long id, String type, double lat, double lng, long time, String user) {
            this.id = id;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
            this.time = time;
            this.user = user;
        }
    }

    private final HttpsServer server;
    private final SSLContext clientContext;
    private final List<Event> events = new ArrayList<>();
    private final List<String[]> lots = new ArrayList<>(); // lat, lon, name
    private final List<double[][]> streets = new ArrayList<>(); // points {lat, lng}
    private final List<int[]> streetLevels = new ArrayList<>();
    private final List<double[][]> blocked = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<String, Long> lastSent = new HashMap<>(); // per API key: last spot id sent
    private int flowInterval = 0;
    private long nextId = 1;

    public SpotterServer(int port) throws IOException {
        LocalTls tls = new LocalTls("spotter");
        clientContext = tls.client;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls.server));
        server.createContext("/", this::handle);
    }

    /** Sockets of a client that trusts this server's certificate. */
    public SSLSocketFactory clientSockets() {
        return clientContext.getSocketFactory();
    }

    public static void main(String[] args) throws IOException {
        SpotterServer s = new SpotterServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        s.start();
        System.out.println("spotter stand-in on " + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** host:port, as the RT and HyperLocal settings take it. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** https://host:port/, as the other server settings take it. */
    public String baseUrl() {
        return "https://" + hostPort() + "/";
    }

    public synchronized void addEvent(String type, double lat, double lng, int secondsAgo, String user) {
        events.add(new Event(nextId++, type, lat, lng, System.currentTimeMillis() - secondsAgo * 1000L, user));
    }

    public synchronized void addLot(double lat, double lon, String name) {
        lots.add(new String[] {Double.toString(lat), Double.toString(lon), name});
    }

    /** A street of points {lat, lng} with its occupancy level (1-4) for each of the 24 hours. */
    public synchronized void addStreet(double[][] points, int[] hourlyLevels) {
        streets.add(points);
        streetLevels.add(hourlyLevels);
    }

    public synchronized void addBlockedStreet(double[][] points) {
        blocked.add(points);
    }

    /** Asks the app to send flow messages every given seconds (0: none). */
    public synchronized void setFlowInterval(int seconds) {
        flowInterval = seconds;
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static double d(Map<String, String> q, String name) {
        return Double.parseDouble(q.get(name));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static boolean inBox(Map<String, String> q, double lat, double lng, String lng1, String lng2) {
        return lat >= d(q, "lat1") && lat <= d(q, "lat2") && lng >= d(q, lng1) && lng <= d(q, lng2);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        String body;
        int status = 200;
        synchronized (this) {
            requests.add(ex.getRequestURI().toString());
            try {
                body = answer(path, q);
            } catch (RuntimeException e) {
                body = "bad request: " + e;
                status = 400;
            }
            if (body == null) {
                body = "unknown: " + path;
                status = 404;
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> q) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/php/real_time/rtp4.php": {
                // spots near the user not yet sent to this key (task=getNew), with their age;
                // then the aging of the markers
                StringBuilder sb = new StringBuilder();
                double lat = d(q, "lat1"), lng = d(q, "long1");
                String key = String.valueOf(q.get("API_KEY"));
                long sent = lastSent.getOrDefault(key, 0L);
                for (Event e : events) {
                    double dist = distance(lat, lng, e.lat, e.lng);
                    if (e.id > sent && dist <= RT_RADIUS && now - e.time <= RT_WINDOW) {
                        lastSent.put(key, Math.max(lastSent.getOrDefault(key, 0L), e.id));
                        sb.append(String.format(Locale.US,
                                "spot id=%d;type=%s;lat=%.6f;lng=%.6f;age=%d;acc=10;res=1;bus=0;lot=0;allowed=1;user=%s;dur=600;dist=%d\n",
                                e.id, e.type, e.lat, e.lng, (now - e.time) / 1000, e.user, Math.round(dist)));
                    }
                }
                // a marker ages a level each quarter of the real-time window
                long step = RT_WINDOW / 4000;
                String scheme = step + "," + 2 * step + "," + 3 * step + "," + 4 * step;
                sb.append("aging event=Depart;day=1-7;hour=0-23;scheme=").append(scheme).append('\n');
                sb.append("aging event=Approach;day=1-7;hour=0-23;scheme=").append(scheme).append('\n');
                return sb.toString();
            }
            case "/php/real_time/rtp_events.php": {
                int parked = 0, depart = 0;
                for (Event e : events) {
                    if (now - e.time <= RT_WINDOW && inBox(q, e.lat, e.lng, "long1", "long2")) {
                        if (e.type.equals("Depart")) depart++;
                        else if (e.type.equals("Parked")) parked++;
                    }
                }
                return parked + "," + depart;
            }
            case "/real_time/rtp_hist_events.php": {
                // events of the given day (or of any day) between start and end hour:minute
                int from = Integer.parseInt(q.get("start_hour")) * 60 + Integer.parseInt(q.get("start_min"));
                int to = Integer.parseInt(q.get("end_hour")) * 60 + Integer.parseInt(q.get("end_min"));
                boolean allDays = "1".equals(q.get("all_days"));
                int day = Integer.parseInt(q.get("day"));
                int parked = 0, depart = 0;
                Calendar c = Calendar.getInstance();
                for (Event e : events) {
                    c.setTimeInMillis(e.time);
                    int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
                    boolean inTime = from <= to ? minute >= from && minute <= to : minute >= from || minute <= to;
                    if (inTime && (allDays || c.get(Calendar.DAY_OF_WEEK) == day)
                            && inBox(q, e.lat, e.lng, "long1", "long2")) {
                        if (e.type.equals("Depart")) depart++;
                        else if (e.type.equals("Parked")) parked++;
                    }
                }
                return parked + "," + depart;
            }
            case "/php/real_time/rtp_park_events.php": {
                StringBuilder sb = new StringBuilder();
                for (Event e : events) {
                    if (e.type.equals("Parked") && inBox(q, e.lat, e.lng, "long1", "long2")) {
                        sb.append(Math.round(e.lat * 1e6)).append(',').append(Math.round(e.lng * 1e6)).append(';');
                    }
                }
                return sb.toString();
            }
            case "/php/real_time/rtp_appr_change_events.php": {
                StringBuilder sb = new StringBuilder("[");
                for (Event e : events) {
                    if (e.type.startsWith("Appr") && e.user.equals(q.get("user"))) {
                        sb.append(sb.length() > 1 ? "," : "").append(String.format(Locale.US, "{\"lat\":\"%d\",\"lon\":\"%d\"}",
                                Math.round(e.lat * 1e6), Math.round(e.lng * 1e6)));
                    }
                }
                return sb.append(']').toString();
            }
            case "/php/services/hl.php":
                reports.add(q.get("params"));
                return (flowInterval > 0 ? 1 : 0) + ";" + flowInterval;
            case "/php/lots/parking_lots.php": {
                StringBuilder sb = new StringBuilder();
                for (String[] lot : lots) {
                    if (inBox(q, Double.parseDouble(lot[0]), Double.parseDouble(lot[1]), "long1", "long2")) {
                        sb.append(lot[0]).append(',').append(lot[1]).append(',').append(lot[2]).append('\n');
                    }
                }
                return sb.toString();
            }
            case "/php/occupancy/streets.php": {
                StringBuilder sb = new StringBuilder("ratios=1.5,0.5,0.5\n");
                sb.append("colors=255,190,213,129;255,232,178,109;255,206,108,108;20,250,250,250\n");
                for (int i = 0; i < streets.size(); i++) {
                    double[][] pts = streets.get(i);
                    boolean in = false;
                    for (double[] p : pts) {
                        in |= inBox(q, p[0], p[1], "long1", "long2");
                    }
                    if (in) {
                        StringBuilder levels = new StringBuilder();
                        for (int level : streetLevels.get(i)) {
                            levels.append(levels.length() > 0 ? "," : "").append(level);
                        }
                        sb.append("street=").append(lonLatPath(pts)).append('|').append(levels).append('\n');
                    }
                }
                return sb.toString();
            }
            case "/php/blocked/blocked_streets.php": {
                StringBuilder sb = new StringBuilder();
                for (double[][] pts : blocked) {
                    sb.append(lonLatPath(pts)).append('\n');
                }
                return sb.toString();
            }
            case "/maps/api/directions/json":
                return directions(q);
            case "/maps/api/distancematrix/json": {
                double[] o = latLng(q.get("origins"));
                StringBuilder sb = new StringBuilder("{\"status\":\"OK\",\"rows\":[{\"elements\":[");
                String[] dests = q.get("destinations").split("\\|");
                for (int i = 0; i < dests.length; i++) {
                    double[] p = latLng(dests[i]);
                    double m = distance(o[0], o[1], p[0], p[1]);
                    sb.append(i > 0 ? "," : "").append(String.format(Locale.US,
                            "{\"distance\":{\"text\":\"%.1f km\",\"value\":%d}}", m / 1000, Math.round(m)));
                }
                return sb.append("]}]}").toString();
            }
            case "/yours/route.php": {
                // the straight way, through its middle point
                double flat = d(q, "flat"), flon = d(q, "flon"), tlat = d(q, "tlat"), tlon = d(q, "tlon");
                double km = distance(flat, flon, tlat, tlon) / 1000;
                return String.format(Locale.US, "<?xml version=\"1.0\"?><kml><Document><distance>%.3f</distance>"
                        + "<Placemark><LineString><coordinates>%.6f,%.6f %.6f,%.6f %.6f,%.6f</coordinates></LineString>"
                        + "</Placemark></Document></kml>", km, flon, flat, (flon + tlon) / 2, (flat + tlat) / 2, tlon, tlat);
            }
            default:
                return null;
        }
    }

    private static String lonLatPath(double[][] pts) {
        StringBuilder sb = new StringBuilder();
        for (double[] p : pts) {
            sb.append(sb.length() > 0 ? "," : "").append(p[1]).append(' ').append(p[0]);
        }
        return sb.toString();
    }

    private static double[] latLng(String s) {
        String[] f = s.split(",");
        return new double[] {Double.parseDouble(f[0]), Double.parseDouble(f[1])};
    }

    private static double bearing(double[] a, double[] b) {
        double p1 = Math.toRadians(a[0]), p2 = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Steps origin, waypoints..., destination along a street grid; a step's maneuver from the change of heading. */
    private static String directions(Map<String, String> q) {
        List<double[]> pts = new ArrayList<>();
        pts.add(latLng(q.get("origin")));
        if (q.containsKey("waypoints")) {
            for (String w : q.get("waypoints").split("\\|")) {
                pts.add(latLng(w));
            }
        }
        pts.add(latLng(q.get("destination")));
        // along the streets of a grid: a corner between two points that differ in both ways
        for (int i = pts.size() - 1; i > 0; i--) {
            double[] a = pts.get(i - 1), b = pts.get(i);
            if (a[0] != b[0] && a[1] != b[1]) {
                pts.add(i, new double[] {b[0], a[1]});
            }
        }
        double speed = "walking".equals(q.get("mode")) ? 1.4 : 10;
        StringBuilder sb = new StringBuilder("{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[");
        for (int i = 0; i < pts.size() - 1; i++) {
            double[] a = pts.get(i), b = pts.get(i + 1);
            double m = distance(a[0], a[1], b[0], b[1]);
            String maneuver = null;
            if (i > 0) {
                double turn = (bearing(a, b) - bearing(pts.get(i - 1), a) + 540) % 360 - 180;
                maneuver = Math.abs(turn) < 20 ? "straight" : turn < 0 ? "turn-left" : "turn-right";
            }
            sb.append(i > 0 ? "," : "").append(String.format(Locale.US,
                    "{\"start_location\":{\"lat\":%.6f,\"lng\":%.6f},\"end_location\":{\"lat\":%.6f,\"lng\":%.6f},"
                            + "\"distance\":{\"value\":%d},\"duration\":{\"value\":%d},\"html_instructions\":\"%s\"%s}",
                    a[0], a[1], b[0], b[1], Math.round(m), Math.round(m / speed),
                    maneuver == null ? "Head on" : maneuver.equals("straight") ? "Continue straight"
                            : maneuver.equals("turn-left") ? "Turn left" : "Turn right",
                    maneuver == null ? "" : ",\"maneuver\":\"" + maneuver + "\""));
        }
        return sb.append("]}]}]}").toString();
    }
}
