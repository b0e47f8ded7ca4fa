package com.fenronor.spotter.util;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fenronor.pd.service.util.ParkingLot;

/**
 * HTTP client of the map screen's servers: real-time spots and events, occupancy and blocked
 * streets, parking lots, and routes / distance matrices (from the YOURS route server or from a
 * Google-directions-compatible server). The servers are settings: the feature configuration
 * (see {@link AppConfig}) gives each call its server, and the two that take none are set with
 * {@link #setParkingLotsServer(String)} and {@link #setDirectionsServer(String)}.
 */
public class ServerClient {

	private static final String TAG = "ServerClient";

	private static String sParkingLotsServer = null;
	private static String sDirectionsServer = null;

	private boolean timeoutException = false;

	public static void setParkingLotsServer(String server) {
		sParkingLotsServer = server;
	}

	public static void setDirectionsServer(String server) {
		sDirectionsServer = server;
	}

	public boolean isTimeoutException() {
		return timeoutException;
	}

	/**
	 * GETs server + query; returns the answer's body, or null when the request fails
	 * (a timeout is remembered for {@link #isTimeoutException()}).
	 */
	public String getDataFromServer(String server, String query, String tag, int timeout) {
		timeoutException = false;
		if (server == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(server + query).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(tag, "server answered " + conn.getResponseCode() + " to " + query);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8").trim();
		} catch (SocketTimeoutException e) {
			timeoutException = true;
			Log.w(tag, "timeout on " + query);
		} catch (Exception e) {
			Log.w(tag, "request failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	private static String boundsQuery(LatLngBounds bounds) {
		return "lat1=" + bounds.southwest.latitude + "&lat2=" + bounds.northeast.latitude
				+ "&long1=" + bounds.southwest.longitude + "&long2=" + bounds.northeast.longitude;
	}

	/** Parking lots in the box; the answer has one "lat,lon,name" line per lot. */
	public List<ParkingLot> getParkingLots(LatLngBounds bounds) {
		List<ParkingLot> lots = new ArrayList<ParkingLot>();
		String result = getDataFromServer(sParkingLotsServer, "php/lots/parking_lots.php?" + boundsQuery(bounds), TAG, 10000);
		if (result == null) {
			return lots;
		}
		for (String line : result.split("\n")) {
			String[] f = line.trim().split(",", 3);
			if (f.length == 3) {
				try {
					lots.add(new ParkingLot(Double.parseDouble(f[0]), Double.parseDouble(f[1]), f[2]));
				} catch (NumberFormatException e) {
					Log.w(TAG, "bad lot line " + line);
				}
			}
		}
		return lots;
	}

	/** Blocked streets; the answer has one path ("lon lat,lon lat,...") a line. */
	public static List<Street> getBlockedStreets(String server, String key) {
		List<Street> streets = new ArrayList<Street>();
		String result = new ServerClient().getDataFromServer(server, "php/blocked/blocked_streets.php?API_KEY=" + key, TAG, 10000);
		if (result == null) {
			return streets;
		}
		for (String line : result.split("\n")) {
			if (line.trim().length() > 0) {
				streets.add(new Street(line.trim(), new int[0]));
			}
		}
		return streets;
	}

	/**
	 * Street occupancy in the box. The answer's lines: "ratios=radius,zoom,pan" (the layer's
	 * refetch ratios), "colors=a,r,g,b;a,r,g,b;..." (one color per occupancy level) and
	 * "street=lon lat,lon lat,...|o0,...,o23" (the path and its level 1-4 for each hour).
	 */
	public static List<Street> getOccupancyStreets(String server, boolean pdOccMode, FetchRatios fetchRatios,
			OccupancyColors occupancyColors, String key, LatLngBounds bounds, int hour, int day, int pdOccDistance) {
		List<Street> streets = new ArrayList<Street>();
		String query = "php/occupancy/streets.php?API_KEY=" + key + "&" + boundsQuery(bounds) + "&hour=" + hour
				+ "&day=" + day + "&pd=" + (pdOccMode ? 1 : 0) + "&dist=" + pdOccDistance;
		String result = new ServerClient().getDataFromServer(server, query, TAG, 15000);
		if (result == null) {
			return streets;
		}
		for (String line : result.split("\n")) {
			line = line.trim();
			try {
				if (line.startsWith("ratios=")) {
					String[] r = line.substring(7).split(",");
					fetchRatios.setPercentRadiusFetchSize(Float.parseFloat(r[0]));
					fetchRatios.setPercentZoomRefecth(Float.parseFloat(r[1]));
					fetchRatios.setPercentPanRefetch(Float.parseFloat(r[2]));
				} else if (line.startsWith("colors=")) {
					occupancyColors.setColors(line.substring(7).split(";"));
				} else if (line.startsWith("street=")) {
					String[] parts = line.substring(7).split("\\|");
					String[] levels = parts[1].split(",");
					int[] occ = new int[levels.length];
					for (int i = 0; i < levels.length; i++) {
						occ[i] = Integer.parseInt(levels[i].trim());
					}
					streets.add(new Street(parts[0], occ));
				}
			} catch (RuntimeException e) {
				Log.w(TAG, "bad occupancy line " + line);
			}
		}
		return streets;
	}

	private static String latLng(LatLng p) {
		return p.latitude + "," + p.longitude;
	}

	/** A route as steps, from a server that answers in the Google directions JSON form. */
	public static List<RouteStep> getRouteFromGoogle(String fromLat, String fromLng, String toLat, String toLng,
			String tag, int timeout, String mode, List<LatLng> waypoints) {
		List<RouteStep> steps = new ArrayList<RouteStep>();
		StringBuilder query = new StringBuilder("maps/api/directions/json?origin=").append(fromLat).append(',')
				.append(fromLng).append("&destination=").append(toLat).append(',').append(toLng)
				.append("&mode=").append(mode);
		if (waypoints != null && !waypoints.isEmpty()) {
			query.append("&waypoints=");
			for (int i = 0; i < waypoints.size(); i++) {
				query.append(i > 0 ? "|" : "").append(latLng(waypoints.get(i)));
			}
		}
		String result = new ServerClient().getDataFromServer(sDirectionsServer, query.toString(), tag, timeout);
		if (result == null) {
			return steps;
		}
		try {
			JSONObject json = new JSONObject(result);
			JSONArray routes = json.getJSONArray("routes");
			if (routes.length() == 0) {
				return steps;
			}
			JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
			for (int l = 0; l < legs.length(); l++) {
				JSONArray jsteps = legs.getJSONObject(l).getJSONArray("steps");
				for (int s = 0; s < jsteps.length(); s++) {
					JSONObject step = jsteps.getJSONObject(s);
					List<LatLng> points;
					JSONObject polyline = step.optJSONObject("polyline");
					if (polyline != null) {
						points = PolyUtil.decode(polyline.getString("points"));
					} else {
						points = new ArrayList<LatLng>();
						points.add(location(step.getJSONObject("start_location")));
						points.add(location(step.getJSONObject("end_location")));
					}
					String instructions = step.optString("html_instructions", null);
					String maneuver = step.has("maneuver") ? step.getString("maneuver") : null;
					steps.add(new RouteStep(points, maneuver, instructions,
							step.getJSONObject("distance").getInt("value"),
							step.getJSONObject("duration").getInt("value")));
				}
			}
		} catch (Exception e) {
			Log.w(tag, "bad directions answer: " + e);
		}
		return steps;
	}

	private static LatLng location(JSONObject loc) throws Exception {
		return new LatLng(loc.getDouble("lat"), loc.getDouble("lng"));
	}

	/** Distances from the origin to each destination as "N.N km" texts (distance matrix JSON form). */
	public static List<String> getDistanceMatrixFromGoogle(LatLng origin, List<LatLng> destinations) {
		List<String> distances = new ArrayList<String>();
		StringBuilder query = new StringBuilder("maps/api/distancematrix/json?origins=").append(latLng(origin))
				.append("&destinations=");
		for (int i = 0; i < destinations.size(); i++) {
			query.append(i > 0 ? "|" : "").append(latLng(destinations.get(i)));
		}
		String result = new ServerClient().getDataFromServer(sDirectionsServer, query.toString(), TAG, 10000);
		if (result == null) {
			return distances;
		}
		try {
			JSONArray elements = new JSONObject(result).getJSONArray("rows").getJSONObject(0).getJSONArray("elements");
			for (int i = 0; i < elements.length(); i++) {
				distances.add(elements.getJSONObject(i).getJSONObject("distance").getString("text"));
			}
		} catch (Exception e) {
			Log.w(TAG, "bad distance matrix answer: " + e);
		}
		return distances;
	}

	private static final Pattern COORDINATES = Pattern.compile("<coordinates>(.*?)</coordinates>", Pattern.DOTALL);
	private static final Pattern DISTANCE = Pattern.compile("<distance>(.*?)</distance>", Pattern.DOTALL);

	private static String yoursQuery(String flat, String flon, String tlat, String tlon, String v) {
		return "yours/route.php?format=kml&flat=" + flat + "&flon=" + flon + "&tlat=" + tlat + "&tlon=" + tlon
				+ "&v=" + v + "&fast=1";
	}

	/** A route from a YOURS route server (KML answer: the path's "lon,lat" coordinates). */
	public static RouteResult getRouteFromFenronorYOURS(String server, String flat, String flon, String tlat,
			String tlon, String tag, int timeout, String v) {
		ServerClient client = new ServerClient();
		String kml = client.getDataFromServer(server, yoursQuery(flat, flon, tlat, tlon, v), tag, timeout);
		if (kml == null) {
			return new RouteResult(new ArrayList<LatLng>(), client.isTimeoutException() ? "timeout" : "no answer");
		}
		List<LatLng> route = new ArrayList<LatLng>();
		Matcher m = COORDINATES.matcher(kml);
		if (m.find()) {
			for (String pair : m.group(1).trim().split("\\s+")) {
				String[] lonLat = pair.split(",");
				if (lonLat.length >= 2) {
					route.add(new LatLng(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])));
				}
			}
		}
		return new RouteResult(route, route.size() > 1 ? "OK" : "no route found");
	}

	/** Route length (m) between two points from the YOURS server, 0 when there is none. */
	private static double yoursDistance(String server, LatLng from, LatLng to) {
		String kml = new ServerClient().getDataFromServer(server, yoursQuery(Double.toString(from.latitude),
				Double.toString(from.longitude), Double.toString(to.latitude), Double.toString(to.longitude), "motorcar"),
				TAG, 10000);
		if (kml == null) {
			return 0;
		}
		Matcher m = DISTANCE.matcher(kml);
		return m.find() ? Double.parseDouble(m.group(1).trim()) * 1000 : 0;
	}

	/**
	 * Route lengths (m): row 0 is the user, rows 1..n the markers; column 0 is the destination
	 * (the user when there is none), columns 1..n the markers.
	 */
	public static double[][] getDistanceMatrixFromYours(String server, LatLng userLoc, List<LatLng> markers,
			LatLng destLoc) {
		int n = markers.size();
		double[][] distances = new double[n + 1][n + 1];
		for (int i = 0; i <= n; i++) {
			LatLng from = i == 0 ? userLoc : markers.get(i - 1);
			for (int j = 0; j <= n; j++) {
				LatLng to = j == 0 ? (destLoc != null ? destLoc : userLoc) : markers.get(j - 1);
				if (i != j || (i == 0 && destLoc != null)) {
					distances[i][j] = yoursDistance(server, from, to);
				}
			}
		}
		return distances;
	}

	/**
	 * A route from the user through the given destinations (nearest first) to the parking point,
	 * joined from YOURS routes.
	 */
	public static RouteResult getBestRouteFromFenronorYOURS(String server, LatLng myLoc, LatLng parkLoc,
			Set<LatLng> dests, Integer parkID, String tag, int timeout, String transType) {
		List<LatLng> stops = new ArrayList<LatLng>();
		List<LatLng> left = new ArrayList<LatLng>(dests == null ? new ArrayList<LatLng>() : dests);
		LatLng current = myLoc;
		while (!left.isEmpty()) {
			LatLng nearest = left.get(0);
			for (LatLng p : left) {
				if (GeneralUtil.getDistance(current, p) < GeneralUtil.getDistance(current, nearest)) {
					nearest = p;
				}
			}
			stops.add(nearest);
			left.remove(nearest);
			current = nearest;
		}
		stops.add(parkLoc);
		List<LatLng> route = new ArrayList<LatLng>();
		current = myLoc;
		for (LatLng stop : stops) {
			RouteResult leg = getRouteFromFenronorYOURS(server, Double.toString(current.latitude),
					Double.toString(current.longitude), Double.toString(stop.latitude), Double.toString(stop.longitude),
					tag, timeout, transType);
			if (!leg.getStatus().equalsIgnoreCase("OK")) {
				return leg;
			}
			route.addAll(leg.getRoute());
			current = stop;
		}
		return new RouteResult(route, "OK");
	}
}
