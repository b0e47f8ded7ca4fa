/*
 * Sources of a parking's city, each tied to a fixed number from 1 to 5 that getCode returns.
 */
package com.talberel.pangoandroid.entities;

public enum ParkingOpCitySource
{
	NONE(1),
    GPS(2),
    USER(3),
    USER_AFTER_GPS(4),
    RESET(5);

	private int mCode;

	ParkingOpCitySource(int aCode)
	{
		mCode = aCode;
	}

	public int getCode()
	{
		return mCode;
	}
}
