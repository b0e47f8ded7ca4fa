/*
 * Carries one parking spot's location, type, age, flags, accuracy radius and index between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, since a Parcel is read back by position.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

public class RTParkingSpot implements Parcelable {
	/**
	 * All fields are set only in the constructor, and only getters expose them.
	 */
	private double lat, lng;
	private int type, age;
	private boolean parkingAllowed, parkingLot, busStation, residential;
	private int accuracyRadius;
	private long index;
	
	public RTParkingSpot(double lat, double lng, int type, int age,
			boolean parkingAllowed, boolean parkingLot, boolean busStation,
			boolean residential, int accuracyRadius, long index) {
		super();
		this.lat = lat;
		this.lng = lng;
		this.type = type;
		this.age = age;
		this.parkingAllowed = parkingAllowed;
		this.parkingLot = parkingLot;
		this.busStation = busStation;
		this.residential = residential;
		this.accuracyRadius = accuracyRadius;
		this.index = index;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeInt(type);
		dest.writeInt(age);
		// Booleans are written as ints, 1 for true and 0 for false; the reader treats any non-zero
		// value as true.
		dest.writeInt(parkingAllowed ? 1 : 0);
		dest.writeInt(parkingLot ? 1 : 0);
		dest.writeInt(busStation ? 1 : 0);
		dest.writeInt(residential ? 1 : 0);
		dest.writeInt(accuracyRadius);
		dest.writeLong(index);
		
	}
	
    /**
     * Read order mirrors writeToParcel: two doubles, two ints, four boolean ints, an int and a
     * long. A new field must be added at the same position in both.
     */
    public static final Parcelable.Creator<RTParkingSpot> CREATOR = new Parcelable.Creator() {
        @Override
        public RTParkingSpot createFromParcel(Parcel in) {
            double lat = in.readDouble();
            double lng = in.readDouble();
            int type = in.readInt();
            int age = in.readInt();
            boolean parkingAllowed = in.readInt() != 0;
            boolean parkingLot = in.readInt() != 0;
            boolean busStation = in.readInt() != 0;
            boolean residential = in.readInt() != 0;
            int accuracyRadius = in.readInt();
            long index = in.readLong();
            return new RTParkingSpot(lat, lng, type, age, parkingAllowed, parkingLot, busStation, residential,
                    accuracyRadius, index);
        }

        @Override
        public RTParkingSpot[] newArray(int size) {
            // Returns an array of nulls sized for Parcel array reads.
            return new RTParkingSpot[size];
        }
    };

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getType() {
		return type;
	}

	public int getAge() {
		return age;
	}

	public boolean isParkingAllowed() {
		return parkingAllowed;
	}

	public boolean isParkingLot() {
		return parkingLot;
	}

	public boolean isBusStation() {
		return busStation;
	}

	public boolean isResidential() {
		return residential;
	}

	public int getAccuracyRadius() {
		return accuracyRadius;
	}

	public long getIndex() {
		return index;
	}
	
}
