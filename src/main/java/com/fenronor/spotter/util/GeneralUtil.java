package com.fenronor.spotter.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Geometry of the map screen: distances (m), bounding boxes, and the progress along a route
 * of {@link RouteStep}s (remaining distance and time, when to announce the next turn).
 */
public class GeneralUtil {

	private static final double EARTH_RADIUS = 6371000;
	// distance (m) from a turn at which the turn counts as reached
	private static final double TURN_REACHED = 20;
	// announcements are given once in each of these distance bands (m) before a turn
	private static final int[] ANNOUNCE_BANDS = {250, 450, 850};

	public static double getDistance(LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Distance (m) from a point to the nearest segment of a polyline. */
	public static double getDistance(LatLng point, List<LatLng> line) {
		if (line == null || line.isEmpty()) {
			return Double.MAX_VALUE;
		}
		if (line.size() == 1) {
			return getDistance(point, line.get(0));
		}
		double min = Double.MAX_VALUE;
		for (int i = 0; i < line.size() - 1; i++) {
			min = Math.min(min, getDistance(point, closestOnSegment(point, line.get(i), line.get(i + 1))));
		}
		return min;
	}

	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		return getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
	}

	/** Distance (km) from a point to the segment between two points. */
	public static double get_geo_distance_point_to_segment(LatLng point, LatLng start, LatLng end) {
		return getDistance(point, closestOnSegment(point, start, end)) / 1000;
	}

	private static LatLng closestOnSegment(LatLng p, LatLng a, LatLng b) {
		double cos = Math.cos(Math.toRadians(p.latitude));
		double ax = a.longitude * cos, ay = a.latitude;
		double bx = b.longitude * cos, by = b.latitude;
		double px = p.longitude * cos, py = p.latitude;
		double dx = bx - ax, dy = by - ay;
		double len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len;
		t = Math.max(0, Math.min(1, t));
		return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
	}

	/** The square box around a center, radius in km. */
	public static LatLngBounds getBoundingBox(LatLng center, double radiusKm) {
		double dLat = Math.toDegrees(radiusKm * 1000 / EARTH_RADIUS);
		double dLng = Math.toDegrees(radiusKm * 1000 / (EARTH_RADIUS * Math.cos(Math.toRadians(center.latitude))));
		return new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
				new LatLng(center.latitude + dLat, center.longitude + dLng));
	}

	/** The box shrunk by the given percent on each side. */
	public static LatLngBounds getReducedBounds(LatLng northeast, LatLng southwest, int percent) {
		double dLat = (northeast.latitude - southwest.latitude) * percent / 100.0;
		double dLng = (northeast.longitude - southwest.longitude) * percent / 100.0;
		return new LatLngBounds(new LatLng(southwest.latitude + dLat, southwest.longitude + dLng),
				new LatLng(northeast.latitude - dLat, northeast.longitude - dLng));
	}

	public static boolean isPointInArea(LatLng point, LatLngBounds area) {
		return area != null && area.contains(point);
	}

	public static LatLngBounds getPathBoundingBox(List<RouteStep> path) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (RouteStep step : path) {
			for (LatLng p : step.getPoints()) {
				builder.include(p);
			}
		}
		return builder.build();
	}

	/** Index of the point in the list, or -1. */
	public static int getIndexInList(LatLng point, List<LatLng> list) {
		if (list == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).latitude == point.latitude && list.get(i).longitude == point.longitude) {
				return i;
			}
		}
		return -1;
	}

	/** Index of the point of the list nearest to the given one. */
	public static int getClosestPoint(LatLng point, List<LatLng> list) {
		int index = 0;
		double min = Double.MAX_VALUE;
		for (int i = 0; i < list.size(); i++) {
			double d = getDistance(point, list.get(i));
			if (d < min) {
				min = d;
				index = i;
			}
		}
		return index;
	}

	private static double stepPartLength(List<LatLng> points, int from) {
		double len = 0;
		for (int i = Math.max(0, from); i < points.size() - 1; i++) {
			len += getDistance(points.get(i), points.get(i + 1));
		}
		return len;
	}

	/** Remaining route length (m) from the given point of the given step. */
	public static int calcRouteDistance(List<RouteStep> path, int stepIndex, int pointIndex) {
		double total = 0;
		for (int i = stepIndex; i < path.size(); i++) {
			RouteStep step = path.get(i);
			if (i == stepIndex && pointIndex > 0) {
				double full = stepPartLength(step.getPoints(), 0);
				double part = stepPartLength(step.getPoints(), pointIndex);
				total += full > 0 ? step.getDistance() * part / full : 0;
			} else {
				total += step.getDistance();
			}
		}
		return (int) Math.round(total);
	}

	/** Remaining route time (s) from the given point of the given step. */
	public static int calcRouteDuration(List<RouteStep> path, int stepIndex, int pointIndex) {
		double total = 0;
		for (int i = stepIndex; i < path.size(); i++) {
			RouteStep step = path.get(i);
			if (i == stepIndex && pointIndex > 0) {
				double full = stepPartLength(step.getPoints(), 0);
				double part = stepPartLength(step.getPoints(), pointIndex);
				total += full > 0 ? step.getDuration() * part / full : 0;
			} else {
				total += step.getDuration();
			}
		}
		return (int) Math.round(total);
	}

	/** Sets on each step the route length (m) from its start to the end of the route. */
	public static void calcDistanceFromEnd(List<RouteStep> path) {
		int fromEnd = 0;
		for (int i = path.size() - 1; i >= 0; i--) {
			fromEnd += path.get(i).getDistance();
			path.get(i).setDistanceFromEnd(fromEnd);
		}
	}

	private static int band(double distance) {
		for (int i = 0; i < ANNOUNCE_BANDS.length; i++) {
			if (distance <= ANNOUNCE_BANDS[i]) {
				return i;
			}
		}
		return ANNOUNCE_BANDS.length;
	}

	/**
	 * Progress towards the turn that starts step nextLeg: distance[0] gets the distance (m) to it,
	 * res[0] whether its instruction is to be announced now (once in each distance band),
	 * res[1] whether it is reached, so that the path is redrawn from the next leg.
	 */
	public static void soundAndDraw(List<RouteStep> path, int leg, int nextLeg, LatLng myPos, double[] distance,
			boolean[] res) {
		RouteStep next = path.get(nextLeg);
		double d = getDistance(myPos, next.getPoints().get(0));
		distance[0] = d;
		int band = band(d);
		res[0] = band < ANNOUNCE_BANDS.length && (!next.isHeard() || band < band(next.getHeardDistance()));
		res[1] = d < TURN_REACHED;
	}

	/**
	 * Snaps the camera bearing to the direction of the current leg's segment nearest to the fix
	 * (bearing[0] keeps the last bearing when the fix is off the leg); the debug text gets the offset.
	 */
	public static void snap(List<RouteStep> path, int leg, String debugText, LatLng fix, float[] bearing,
			float lastBearing) {
		List<LatLng> points = path.get(leg).getPoints();
		bearing[0] = lastBearing;
		double min = Double.MAX_VALUE;
		int seg = -1;
		for (int i = 0; i < points.size() - 1; i++) {
			double d = getDistance(fix, closestOnSegment(fix, points.get(i), points.get(i + 1)));
			if (d < min) {
				min = d;
				seg = i;
			}
		}
		if (seg >= 0 && min < 30) {
			bearing[0] = (float) getBearing(points.get(seg), points.get(seg + 1));
		}
	}

	public static double getBearing(LatLng from, LatLng to) {
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLng = Math.toRadians(to.longitude - from.longitude);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** The app's version name ("" when unknown), which the map screen's reports carry. */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
