/*
 * Holds one car wash station's coordinates, ids, contact details, comments and rate. It serves the
 * StoreItem accessors and can be sent through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types, and CREATOR
 * rebuilds instances through that constructor. Apart from the phone number, the getters return the
 * stored fields as they are, which may be null.
 */
package com.talberel.pangoandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CarWash implements StoreItem, Parcelable {
    private double mLatitude, mLongitude;
    private String mKey, mID;
    private int mPangoID;
    private String mStationName;
    private String mPhoneNumber;
    private String mAddress;
    private String mComments;
    private String mRate;

    public CarWash(){

    }

    /**
     * Sets only the key and coordinates; every other field stays null or 0 until a setter runs.
     */
    public CarWash(String Key, double lat, double lng){
        setKey(Key);
        setLatitude(lat); setLongitude(lng);
    }

    public String getPhoneNumber() {
        // Turns null or empty into "", so this getter never returns null, unlike the other string
        // getters.
        if (!TextUtils.isEmpty(mPhoneNumber)){
            return mPhoneNumber;
        }
        else return "";
    }

    @Override
    public void writeToParcel(Parcel out, int flag){
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
        out.writeString(mKey);
        out.writeString(mID);
        out.writeInt(mPangoID);
        out.writeString(mStationName);
        out.writeString(mPhoneNumber);
        out.writeString(mAddress);
        out.writeString(mComments);
        out.writeString(mRate);

    }

    /**
     * Reads in exactly the order writeToParcel wrote: two doubles, two strings, an int, then five
     * strings.
     */
    protected CarWash(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();

        mKey = in.readString();
        mID = in.readString();
        mPangoID = in.readInt();
        mStationName = in.readString();
        mPhoneNumber = in.readString();
        mAddress = in.readString();
        mComments = in.readString();
        mRate = in.readString();

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The platform finds this static field by the name CREATOR and uses it to rebuild single
     * instances and typed arrays.
     */
    public static final Creator<CarWash> CREATOR = new Creator<CarWash>() {
        @Override
        public CarWash createFromParcel(Parcel in) {
            return new CarWash(in);
        }

        @Override
        public CarWash[] newArray(int size) {
            return new CarWash[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public String getComments() {
        return mComments;
    }

    public String getID() {
        return mID;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public String getName() {
        // getName and getStationName both return mStationName.
        return mStationName;
    }

    public int getPangoID() {
        return mPangoID;
    }

    public String getRate() {
        return mRate;
    }

    public String getStationName() {
        return mStationName;
    }

    /**
     * Stores into mAddress, which getAddress returns.
     */
    public void setAdress(String adress) {
        this.mAddress = adress;
    }

    public void setComments(String comments) {
        this.mComments = comments;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    @Override
    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setPangoID(int pangoID) {
        this.mPangoID = pangoID;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setRate(String rate) {
        this.mRate = rate;
    }

    public void setStationName(String stationName) {
        this.mStationName = stationName;
    }
}
