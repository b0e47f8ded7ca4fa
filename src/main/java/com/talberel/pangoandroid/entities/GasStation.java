/*
 * Holds one gas station for a store list: name, category, city, address, distance, open state and
 * location. Location is kept twice, as the text mLat/mLon and as the doubles behind
 * getLatitude/getLongitude. setLat, setLon and the three-argument constructor keep both forms in
 * step, while setLatitude and setLongitude change only the doubles. setName also copies the name
 * into the key that StoreItem exposes.
 */
package com.talberel.pangoandroid.entities;

public class GasStation implements StoreItem
{
	String mName;
	String mCategory;
	String mHasWaiter;
	String mCity;
	double mDistance;
	String mID;
	String mLat;
	String mLon;
	String mAddress;
	/**
	 * A Boolean, so it reads null until setIsOpen is called.
	 */
	Boolean mIsOpen;
	private double mLongitude;
	private double mLatitude;
	private String mKey;

	public GasStation() {}


	@Override
	public String getKey()
	{
		return mKey;
	}

	@Override
	public void setKey(String key)
	{
		this.mKey = key;
	}

	@Override
	public double getLatitude()
	{
		return mLatitude;
	}

	@Override
	public void setLatitude(double latitude)
	{
		this.mLatitude = latitude;
	}

	@Override
	public double getLongitude()
	{
		return mLongitude;
	}

	@Override
	public void setLongitude(double longitude)
	{
		this.mLongitude = longitude;
	}

	public String getLat()
	{
		return mLat;
	}

	public void setLat(String mLat)
	{
		this.mLat = mLat;
		// Parses after storing the text, so input like "abc" throws NumberFormatException with
		// mLat already changed and the old latitude kept; null throws NullPointerException in the
		// same way.
		setLatitude(Double.valueOf(this.mLat));
	}

	public String getLon()
	{
		return mLon;
	}

	public void setLon(String mLon)
	{
		this.mLon = mLon;
		// Same rule as setLat: "34.78" sets mLon and a longitude of 34.78.
		setLongitude(Double.valueOf(this.mLon));
	}

	public Boolean getIsOpen()
	{
		return mIsOpen;
	}

	public void setIsOpen(Boolean isOpen)
	{
		this.mIsOpen = isOpen;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public void setAddress(String address)
	{
		this.mAddress = address;
	}

	public String getCity()
	{
		return mCity;
	}

	public void setCity(String city)
	{
		this.mCity = city;
	}

	public String getID()
	{
		return mID;
	}

	public void setID(String id)
	{
		this.mID = id;
	}

	@Override
	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		this.mName = name;
		// The key follows the name on each setName call; a later setKey can make them differ.
		this.setKey(name);
	}

	public String getCategory()
	{
		return mCategory;
	}

	public void setCategory(String category)
	{
		this.mCategory = category;
	}

	public double getDistance()
	{
		return mDistance;
	}

	public void setDistance(double distance)
	{
		this.mDistance = distance;
	}

	public String getHasWaiter()
	{
		return mHasWaiter;
	}

	public void setHasWaiter(String hasWaiter)
	{
		this.mHasWaiter = hasWaiter;
	}

	public String getAddressString()
	{
		// Plain concatenation, so an unset city shows as the word null, as in "Main St, null".
		return getAddress() + ", " + getCity();
	}

	/**
	 * Stores the coordinates both ways: 32.5 becomes the text "32.5" and the double 32.5, while
	 * name, key and the other fields stay unset.
	 */
	public GasStation(String aID, double aLat, double aLon)
	{
		mID = aID;
		mLat = String.valueOf(aLat);
		mLon = String.valueOf(aLon);
		setLatitude(aLat);
		setLongitude(aLon);
	}
}
