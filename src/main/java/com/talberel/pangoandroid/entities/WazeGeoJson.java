package com.talberel.pangoandroid.entities;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Hold parameters that will be deserialized from Waze routing server API
 * 
 */
public class WazeGeoJson {

	private Geometry geometry;

	public WazeGeoJson() {

	}

	public Geometry getGeometry() {
		return geometry;
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public class Geometry {
		private String routeJson;
		private ArrayList<double[]> coordinates = new ArrayList<>();

		public Geometry() {

		}

		public String getRouteJson() {
			return routeJson;
		}

		public void setRouteJson(String routeJson) {
			this.routeJson = routeJson;
		}

		public ArrayList<double[]> getCoordinates() {
			return coordinates;
		}

		public void setCoordinates(ArrayList<double[]> coordinates) {
			this.coordinates = coordinates;
		}

		public List<LatLng> getAsLatLonList() {
			ArrayList<LatLng> latLonList = new ArrayList<>();
			LatLng tempLatLon;

			// Coordinates are stored as [longitude, latitude].
			for (double[] item : coordinates) {
				tempLatLon = new LatLng(item[1], item[0]);
				latLonList.add(tempLatLon);
			}
			return latLonList;
		}

		/**
		 * @param thatRoute
		 * @return True, if thisRoute's and thatRoute's destination coordinates
		 *         differ from each other.
		 */
		public boolean isOnNewDestination(WazeGeoJson thatRoute) {
			boolean result = false;
			int thisSize = getCoordinates().size();
			int thatSize = thatRoute.getGeometry().getCoordinates().size();

			// Only when both routes have a destination point
			if (!(thisSize < 1) && !(thatSize < 1)) {
				double[] thisDestArr = getCoordinates().get(thisSize - 1);
				double[] thatDestArr = thatRoute.getGeometry()
						.getCoordinates().get(thatSize - 1);

				if (thisDestArr.length > 0 && thatDestArr.length > 0) {
					if ((thisDestArr[0] != thatDestArr[0])
							|| (thisDestArr[1] != thatDestArr[1])) {
						result = true;
					}
				}
			}

			return result;
		}

		/**
		 * Return LatLng coordinates of the final destination
		 * 
		 * @return The last waypoint of the route
		 */
		public LatLng getDestinationLatLng() {
			int size = getCoordinates().size();
			double[] destArr = getCoordinates().get(size - 1);
			return new LatLng(destArr[1], destArr[0]);
		}
	}
}
