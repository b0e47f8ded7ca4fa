package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** An area of a city with its own parking zones, drawn on the map by its polygons in a palette colour. */
public class GeoZone implements Serializable {

    @SerializedName("GeoZoneId")
    private int id;
    @SerializedName("CityId")
    private int cityId;
    @SerializedName("GeoZoneName")
    private String name;
    @SerializedName("Polygons")
    private ArrayList<Polygon> polygonsList;
    @SerializedName("ParkingZones")
    private ArrayList<ParkingZone> parkingZone;

    private PolygonColor color;

    public int getId() {
        return id;
    }

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Polygon> getPolygonsList() {
        return polygonsList;
    }

    public ArrayList<ParkingZone> getParkingZone() {
        return parkingZone;
    }

    public PolygonColor getColor() {
        return color;
    }

    public void setColor(PolygonColor color) {
        this.color = color;
    }
}
