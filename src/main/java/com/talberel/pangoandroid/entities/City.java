package com.talberel.pangoandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * A city the app parks in: its id and name (the dynamic locations send "CityName", the static ones
 * "StaticCityName"), its geo zones with their polygons, and its parking zones by zone id.
 */
public class City implements Parcelable, Serializable {

    /** Orders cities by name, cities without a name last. */
    public static final Comparator<City> compareCityName = (a, b) -> {
        if (a.cityName == null) return b.cityName == null ? 0 : 1;
        if (b.cityName == null) return -1;
        return a.cityName.compareTo(b.cityName);
    };

    @SerializedName("CityId")
    private int cityId;
    @SerializedName("CityName")
    private String cityName;
    @SerializedName("StaticCityName")
    private String staticCityName;
    @SerializedName("PangoName")
    private String pangoName;
    @SerializedName("GoogleName")
    private String googleName;
    @SerializedName("GeoZones")
    private ArrayList<GeoZone> geoZonesList;

    private LinkedHashMap<Integer, ParkingZone> parkingZonesMap;
    /** The city's number in the older static city list. */
    private int cityPangoId;

    public City() {
    }

    public City(int cityId, String cityName, ArrayList<GeoZone> geoZonesList) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.geoZonesList = geoZonesList;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStaticCityName() {
        return staticCityName;
    }

    public String getPangoName() {
        return pangoName;
    }

    public String getGoogleName() {
        return googleName;
    }

    // The older static city list sets a city up field by field.
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityPangoId() {
        return cityPangoId;
    }

    public void setCityPangoId(int cityPangoId) {
        this.cityPangoId = cityPangoId;
    }

    public void setPangoName(String pangoName) {
        this.pangoName = pangoName;
    }

    public void setGoogleName(String googleName) {
        this.googleName = googleName;
    }

    public ArrayList<GeoZone> getGeoZonesList() {
        return geoZonesList;
    }

    public LinkedHashMap<Integer, ParkingZone> getParkingZonesMap() {
        return parkingZonesMap;
    }

    /** Adds a parking zone of the city under its zone id. */
    public void addZone(ParkingZone zone) {
        if (parkingZonesMap == null) {
            parkingZonesMap = new LinkedHashMap<>();
        }
        parkingZonesMap.put(zone.getId(), zone);
    }

    /** Adds a zone as the older static city list gives it. */
    public void addZone(CityZone zone) {
        ParkingZone parkingZone = new ParkingZone();
        parkingZone.setId(zone.getZoneId());
        parkingZone.setName(zone.getZoneName());
        addZone(parkingZone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return (City) source.readSerializable();
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
