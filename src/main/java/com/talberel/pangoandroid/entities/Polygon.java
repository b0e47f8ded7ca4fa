package com.talberel.pangoandroid.entities;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape of a geo zone on the map: a closed polygon or a line, its points, and the palette colour
 * of the zone it belongs to.
 */
public class Polygon implements Serializable {

    /** Server type ids 1 (polygon) and 2 (line). */
    public enum PolygonType { POLYGON, POLYLINE }

    /** A point of the shape as the server sends it. */
    public static class Coordinate implements Serializable {
        @SerializedName("Lat")
        private double lat;
        @SerializedName("Lng")
        private double lng;
    }

    @SerializedName("PolygonTypeId")
    private String serverPolygonTypeId;
    @SerializedName("Coordinates")
    private ArrayList<Coordinate> coordinates;

    private PolygonType polygonType = PolygonType.POLYGON;
    private PolygonColor color;

    public String getServerPolygonTypeId() {
        return serverPolygonTypeId;
    }

    /** Sets the type from the server's id: 2 is a line, any other a polygon. */
    public void setPolygonTypeByServer(int typeId) {
        polygonType = typeId == 2 ? PolygonType.POLYLINE : PolygonType.POLYGON;
    }

    public PolygonType getPolygonType() {
        return polygonType;
    }

    public List<LatLng> getCoordinatesList() {
        List<LatLng> list = new ArrayList<>();
        if (coordinates != null) {
            for (Coordinate c : coordinates) {
                list.add(new LatLng(c.lat, c.lng));
            }
        }
        return list;
    }

    public PolygonColor getColor() {
        return color;
    }

    public void setColor(PolygonColor color) {
        this.color = color;
    }

    public int getHexColorValue() {
        return color.getHexColor();
    }

    public int getInitialOpacity() {
        return color.getInitialOpacity();
    }

    public int getUnselectedOpacity() {
        return color.getUnselectedOpacity();
    }
}
