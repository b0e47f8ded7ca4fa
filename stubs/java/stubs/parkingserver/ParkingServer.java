// Stand-in for the parking server of the fenronor.pd.service package, which can't be had: a JDK
// HttpServer on 127.0.0.1 that keeps parking lots, real-time parking spots and the devices' updates
// in memory and computes its answers from the requests. Point ServerClient at url() (the parking
// server address) and lotsUrl() (the parking lots server).
package stubs.parkingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ParkingServer {

    /** Walking speed (km/h) of the walking time matrix. */
    private static final double WALKING_SPEED_KMH = 5.0;
    /** Spots farther than this (meters) from the asked point are not returned. */
    private static final double SPOTS_RADIUS_METERS = 1000;

    private final HttpServer server;
    private final List<double[]> lots = new ArrayList<>();
    private final List<String[]> lotTags = new ArrayList<>();
    private final List<Object[]> spots = new ArrayList<>();
    private final List<String> updates = Collections.synchronizedList(new ArrayList<>());

    private ParkingServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ParkingServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ParkingServer parkingServer = new ParkingServer(http);
        http.createContext("/", parkingServer::handle);
        http.start();
        return parkingServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The parking server address (ends with a slash; service names follow it). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The parking lots server address (the query follows it). */
    public String lotsUrl() {
        return url() + "parking_lots";
    }

    public synchronized void addLot(double lat, double lon, String name, String access, String surface) {
        lots.add(new double[] {lat, lon});
        lotTags.add(new String[] {name, access, surface});
    }

    /** A parking spot reported now; its index is its order of report, from 1. */
    public synchronized void addSpot(double lat, double lng, int type, boolean parkingAllowed) {
        spots.add(new Object[] {lat, lng, type, parkingAllowed, System.currentTimeMillis()});
    }

    /** The paths of the requests that were none of the known services (the devices' updates). */
    public List<String> updates() {
        synchronized (updates) {
            return new ArrayList<>(updates);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        if (path.endsWith("/parking_lots")) {
            body = lotsIn(query.get("bbox"));
            type = "text/xml";
        } else if (path.endsWith("/walking_time_matrix")) {
            body = walkingTimes(query.get("origins"), query.get("destination"), query.get("key"));
        } else if (path.endsWith("/rt_parking_spots")) {
            body = spotsAround(query);
        } else {
            updates.add(exchange.getRequestURI().toString());
            body = "OK " + updates.size();
            type = "text/plain";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The lots inside the box "south,west,north,east", as OpenStreetMap XML. */
    private synchronized String lotsIn(String bbox) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><osm>");
        double[] box = parseNumbers(bbox, 4);
        for (int i = 0; box != null && i < lots.size(); i++) {
            double[] lot = lots.get(i);
            if (lot[0] < box[0] || lot[0] > box[2] || lot[1] < box[1] || lot[1] > box[3]) {
                continue;
            }
            xml.append(String.format(Locale.US, "<node id=\"%d\" lat=\"%s\" lon=\"%s\">", i + 1, lot[0], lot[1]));
            String[] tags = lotTags.get(i);
            appendTag(xml, "amenity", "parking");
            appendTag(xml, "name", tags[0]);
            appendTag(xml, "access", tags[1]);
            appendTag(xml, "surface", tags[2]);
            xml.append("</node>");
        }
        return xml.append("</osm>").toString();
    }

    private static void appendTag(StringBuilder xml, String key, String value) {
        if (value != null) {
            xml.append("<tag k=\"").append(key).append("\" v=\"").append(value.replace("&", "&amp;")
                    .replace("\"", "&quot;").replace("<", "&lt;")).append("\"/>");
        }
    }

    /**
     * The walking time (hours) from each origin ("lat,lon|lat,lon...") to the destination. The origin
     * addresses are the origins split at the commas, as the app's parser expects them.
     */
    private static String walkingTimes(String origins, String destination, String key) {
        if (key == null || key.isEmpty()) {
            return "{\"status\":\"REQUEST_DENIED\",\"rows\":[]}";
        }
        double[] to = parseNumbers(destination, 2);
        if (origins == null || to == null) {
            return "{\"status\":\"INVALID_REQUEST\",\"rows\":[]}";
        }
        StringBuilder json = new StringBuilder("{\"status\":\"OK\",\"origin_addresses\":[");
        String[] parts = origins.split(",");
        for (int i = 0; i < parts.length; i++) {
            json.append(i == 0 ? "" : ",").append('"').append(parts[i]).append('"');
        }
        json.append("],\"destination_addresses\":[\"").append(destination).append("\"],\"rows\":[");
        String[] points = origins.split("\\|");
        for (int i = 0; i < points.length; i++) {
            double[] from = parseNumbers(points[i], 2);
            double hours = from == null ? -1 : distanceMeters(from[0], from[1], to[0], to[1]) / 1000.0 / WALKING_SPEED_KMH;
            json.append(i == 0 ? "" : ",")
                    .append(String.format(Locale.US, "{\"elements\":[{\"walking_time\":%.6f}]}", hours));
        }
        return json.append("]}").toString();
    }

    /** The spots within a kilometer of (lat,lon) reported after lastIndex, with their age in seconds. */
    private synchronized String spotsAround(Map<String, String> query) {
        if (query.get("key") == null || query.get("key").isEmpty()) {
            return "[]";
        }
        double lat = Double.parseDouble(query.getOrDefault("lat", "0"));
        double lon = Double.parseDouble(query.getOrDefault("lon", "0"));
        long lastIndex = Long.parseLong(query.getOrDefault("lastIndex", "0"));
        long now = System.currentTimeMillis();
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < spots.size(); i++) {
            Object[] spot = spots.get(i);
            double spotLat = (Double) spot[0];
            double spotLng = (Double) spot[1];
            if (i + 1 <= lastIndex || distanceMeters(lat, lon, spotLat, spotLng) > SPOTS_RADIUS_METERS) {
                continue;
            }
            json.append(json.length() > 1 ? "," : "").append(String.format(Locale.US,
                    "{\"lat\":%s,\"lng\":%s,\"type\":%d,\"age\":%d,\"parkingAllowed\":%b,\"parkingLot\":false,"
                            + "\"busStation\":false,\"residential\":true,\"accuracyRadius\":%d,\"index\":%d}",
                    spotLat, spotLng, (Integer) spot[2], (now - (Long) spot[4]) / 1000, (Boolean) spot[3],
                    (int) Math.round(distanceMeters(lat, lon, spotLat, spotLng) / 10), i + 1));
        }
        return json.append("]").toString();
    }

    private static double[] parseNumbers(String text, int count) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != count) {
            return null;
        }
        double[] numbers = new double[count];
        try {
            for (int i = 0; i < count; i++) {
                numbers[i] = Double.parseDouble(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
