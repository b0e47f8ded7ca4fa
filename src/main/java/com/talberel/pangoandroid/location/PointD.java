package com.talberel.pangoandroid.location;

/** A point of a city's polygon: x is the longitude, y the latitude. */
public class PointD {

	private final double mX;
	private final double mY;

	public PointD(double x, double y) {
		mX = x;
		mY = y;
	}

	public double getX() {
		return mX;
	}

	public double getY() {
		return mY;
	}
}
