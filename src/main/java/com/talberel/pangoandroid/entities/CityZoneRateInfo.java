/*
 * Plain holder for one city zone's rate data. It is filled and read only through paired setters
 * and getters, and nothing here parses or checks the values.
 */
package com.talberel.pangoandroid.entities;

public class CityZoneRateInfo
{
	/**
	 * mId and mCityId are separate ints: setId changes only mId, and both read 0 until they are
	 * set.
	 */
	private int mId;
	private String mCityName;
	private String mZoneName;
	/**
	 * The three Taarif values and mMaxParkHours stay strings exactly as given, so a caller that
	 * needs numbers must parse them itself.
	 */
	private String mTaarifPerHour;
	private String mTaarifCitizenPerHour;
	private String mTaarifPerDay;
	private String mMaxParkHours;
	private int mCityId;
	/**
	 * The zone code is a String while the ids are ints, so a code such as "05" keeps its leading
	 * zero.
	 */
	private String mZoneCode;
	
	public int getId()
	{
		return mId;
	}
	public void setId(int id)
	{
		this.mId = id;
	}
	public String getCityName()
	{
		return mCityName;
	}
	public void setCityName(String cityName)
	{
		this.mCityName = cityName;
	}
	public String getZoneName()
	{
		return mZoneName;
	}
	public void setZoneName(String zoneName)
	{
		this.mZoneName = zoneName;
	}
	public String getTaarifPerHour()
	{
		return mTaarifPerHour;
	}
	public void setTaarifPerHour(String taarifPerHour)
	{
		this.mTaarifPerHour = taarifPerHour;
	}
	public String getTaarifCitizenPerHour()
	{
		return mTaarifCitizenPerHour;
	}
	public void setTaarifCitizenPerHour(String taarifCitizenPerHour)
	{
		this.mTaarifCitizenPerHour = taarifCitizenPerHour;
	}
	public String getTaarifPerDay()
	{
		return mTaarifPerDay;
	}
	public void setTaarifPerDay(String taarifPerDay)
	{
		this.mTaarifPerDay = taarifPerDay;
	}
	public String getMaxParkHours()
	{
		return mMaxParkHours;
	}
	public void setMaxParkHours(String maxParkHours)
	{
		this.mMaxParkHours = maxParkHours;
	}
	public int getCityId()
	{
		return mCityId;
	}
	public void setCityId(int mCityId)
	{
		this.mCityId = mCityId;
	}
	public String getZoneCode()
	{
		return mZoneCode;
	}
	public void setZoneCode(String mZoneCode)
	{
		this.mZoneCode = mZoneCode;
	}
}
