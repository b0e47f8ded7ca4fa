package com.fenronor.spotter.util;

/**
 * Occupancy colors sent by the occupancy server, one "a,r,g,b" string per occupancy level.
 */
public class OccupancyColors {

	private String[] colors = new String[0];

	public String[] getColors() {
		return colors;
	}

	public void setColors(String[] colors) {
		this.colors = colors;
	}
}
