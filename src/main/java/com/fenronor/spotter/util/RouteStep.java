package com.fenronor.spotter.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * One step (leg) of a route: its points, the maneuver and instruction that start it,
 * its length (m) and duration (s), and whether its voice instruction was heard.
 */
public class RouteStep {

	private List<LatLng> points;
	private String maneuver;
	private String instructions;
	private int distance;
	private int duration;
	private int distanceFromEnd;
	private boolean heard = false;
	private int heardDistance = Integer.MAX_VALUE;

	public RouteStep(List<LatLng> points, String maneuver, String instructions, int distance, int duration) {
		this.points = points;
		this.maneuver = maneuver;
		this.instructions = instructions;
		this.distance = distance;
		this.duration = duration;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public String getManeuver() {
		return maneuver;
	}

	public String getInstructions() {
		return instructions;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public int getDistanceFromEnd() {
		return distanceFromEnd;
	}

	public void setDistanceFromEnd(int distanceFromEnd) {
		this.distanceFromEnd = distanceFromEnd;
	}

	public boolean isHeard() {
		return heard;
	}

	public int getHeardDistance() {
		return heardDistance;
	}

	public void setHeard(boolean heard, int distance) {
		this.heard = heard;
		this.heardDistance = distance;
	}
}
