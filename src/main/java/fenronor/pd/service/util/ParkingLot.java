/*
 * Holds a parking lot's coordinates, name and optional access and surface text, and passes them
 * between Android components as a Parcelable. writeToParcel and CREATOR must agree on one field
 * order: latitude, longitude, name, access, surface.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * parking lot with its location, name, access and surface information
 */
public class ParkingLot implements Parcelable 
{
	/**
	 * parking lot latitude
	 */
	private double lat;

	/**
	 * parking lot longitude
	 */
	private double lon;

	/**
	 * parking lot name
	 */
	private String name;
	
	/**
	 * parking lot access
	 */
	private String access;
	
	/**
	 * parking lot surface
	 */
	private String surface;
	
	/**
	 * creates new ParkingLot
	 * @param lat latitude
	 * @param lon longitude
	 * @param name name
	 */
	public ParkingLot(double lat, double lon, String name)
	{
		// Access and surface are left null here and are set only through their setters.
		this.lat = lat;
		this.lon = lon;
		this.name = name;
	}
	
	/**
	 * returns access information
	 */
	public String getAccess() 
	{
		return access;
	}
	
	/**
	 * set access information
	 */
	public void setAccess(String access) 
	{
		this.access = access;
	}
	
	/**
	 * returns parking surface information
	 */
	public String getSurface() 
	{
		return surface;
	}

	/**
	 * sets parking surface information
	 */
	public void setSurface(String surface) 
	{
		this.surface = surface;
	}
	
	
	@Override
	public int describeContents()
	{
		// Zero reports that the parcel carries no file descriptors.
		return 0;
	}
	
	/**
	 * returns parking lot latitude 
	 */
	public double getLat()
	{
		return lat;
	}
	
	/**
	 * returns parking lot longitude 
	 */
	public double getLon()
	{
		return lon;
	}
	
	/**
	 * returns parking lot name 
	 */
	public String getName()
	{
		return name;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order is a contract with readParcel; adding or reordering a field means
		// changing both in step.
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeString(name);
		dest.writeString(access);
		dest.writeString(surface);
		
		
	}
	
	/**
	 * Uses the raw Creator type, so both callbacks return Object and delegate to the typed helpers
	 * below.
	 */
	public static final Parcelable.Creator<ParkingLot> CREATOR = new Parcelable.Creator() 
	{
		@Override
		public Object createFromParcel(Parcel in)
		{
			return readParcel(in);
		}
		
		@Override
		public Object[] newArray(int size)
		{
			return newParcelArray(size);
		}
		
		public ParkingLot readParcel(Parcel in)
		{
			// Java evaluates the constructor arguments left to right, so the two doubles are read
			// as latitude then longitude, matching the write order; readString returns null where
			// null was written.
			ParkingLot item = new ParkingLot(in.readDouble(),in.readDouble(), in.readString());
			item.setAccess(in.readString());
			item.setSurface(in.readString());
			return item;
		}
		
		public ParkingLot[] newParcelArray(int size)
		{
			return new ParkingLot[size];
		}
	};
}
