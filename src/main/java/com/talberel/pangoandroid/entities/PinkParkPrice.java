/*
 * Pairs a parking duration in minutes with a price and a selection flag that starts false; the
 * constructor fills the first two through their setters.
 */
package com.talberel.pangoandroid.entities;

/**
 * The entity containing information regarding price of parking per duration.
 * 
 */
public class PinkParkPrice
{
	private int mDurationInMin;
	private double mPrice;
	private boolean mIsSelected = false;
	
	public PinkParkPrice(int durationInMinutes, double price)
	{
		setDurationInMin(durationInMinutes);
		setPrice(price);
	}
	
	public int getDurationInMin()
	{
		return mDurationInMin;
	}
	
	public void setDurationInMin(int durationInMin)
	{
		mDurationInMin = durationInMin;
	}
	
	/**
	 * Returns the fixed word "hour" whatever mDurationInMin holds.
	 */
	public String getDurationString()
	{
		return "hour";
	}
	
	public double getPrice()
	{
		return mPrice;
	}
	
	public void setPrice(double price)
	{
		mPrice = price;
	}
	
	public boolean isSelected()
	{
		return mIsSelected;
	}
	
	public void setSelected(boolean isSelected)
	{
		mIsSelected = isSelected;
	}
}
