package com.talberel.pangoandroid.entities;

/**
 * A parking spot with its distance from the user.
 * 
 */
public class StreetParking extends ParkingSpot
{
	private double mDistanceFromUserInMeters;

	/**
	 * @return the distanceFromUserInMeters
	 */
	public double getDistanceFromUserInMeters()
	{
		return mDistanceFromUserInMeters;
	}

	/**
	 * @param distanceFromUserInMeters
	 *            the distanceFromUserInMeters to set
	 */
	public void setDistanceFromUserInMeters(double distanceFromUserInMeters)
	{
		mDistanceFromUserInMeters = distanceFromUserInMeters;
	}
}
