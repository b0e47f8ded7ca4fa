/*
 * Reports a parking spot by latitude, longitude and an occupancy value.
 */
package com.fenronor.spotter;

public interface ParkingSpotClickedCallback 
{
	public void spotCLicked(double lat, double lng, double occupancy);
}
