package com.fenronor.spotter;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A real-time spot as an item of the marker clusters.
 */
public class ClusteredMarker implements ClusterItem {

	private final LatLng position;
	private int age;
	private int ageLevel;
	private int type;

	public ClusteredMarker(double lat, double lng) {
		position = new LatLng(lat, lng);
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getAgeLevel() {
		return ageLevel;
	}

	public void setAgeLevel(int ageLevel) {
		this.ageLevel = ageLevel;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
