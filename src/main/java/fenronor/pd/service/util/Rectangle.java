/*
 * Tests whether a point or Android Location falls inside a latitude/longitude box given by its
 * lower-left and upper-right corners, with points on the edges counted as inside.
 */
package fenronor.pd.service.util;

import android.location.Location;

import java.io.Serializable;

public class Rectangle implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Point lowerLeft;
	private Point	upperRight;

	public Rectangle(double lowerLeftLat, double lowerLeftLong, double upperRightLat, double upperRightLong) {
		this(new Point (lowerLeftLat, lowerLeftLong), new Point (upperRightLat, upperRightLong));
	}
		
	public Rectangle(Point lowerLeft, Point upperRight) {
		this.lowerLeft =  lowerLeft;
		this.upperRight = upperRight;
	}

	public boolean contains(Point point) {

		// The checks are plain comparisons, so a box whose lowerLeft exceeds upperRight in either
		// coordinate contains nothing.
		if (lowerLeft.Lat > point.Lat) 
			return false;
		else if (lowerLeft.Long > point.Long)
			return false;
		else if (upperRight.Lat < point.Lat)
			return false;
		else if (upperRight.Long < point.Long)
			return false;
		else
			return true;
	}

	public boolean contains(Location location) {

		// A null location throws NullPointerException here, unlike Polygon.contains(Location).
		if (lowerLeft.Lat > location.getLatitude()) 
			return false;
		else if (lowerLeft.Long > location.getLongitude())
			return false;
		else if (upperRight.Lat < location.getLatitude())
			return false;
		else if (upperRight.Long < location.getLongitude())
			return false;
		else
			return true;		
	}
}
