package com.talberel.pangoandroid.entities;

/**
 * Message container for asynchronous rating a car wash
 * 
 */
public class RateCarWashResponse
{
	private RateCarWashResponseType mResponseType;
	
	public RateCarWashResponseType getResponseType()
	{
		return mResponseType;
	}
	
	public void setResponseType(RateCarWashResponseType responseType)
	{
		mResponseType = responseType;
	}

	/**
	 * Possible types of statuses for rating a car wash.
	 */
	public enum RateCarWashResponseType
	{
		/**
		 * Represents a rate car wash response where data was successfully sent to rate the car wash.
		 */
		Success,

		/**
		 * Represents a rate car wash response where data could not be sent to rate the car wash.
		 */
		Fail,
	}

}
