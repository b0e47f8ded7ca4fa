package com.talberel.pangoandroid.entities;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A colour of the geo zone palette (the "GeoZonesPalette" param): its hex value and the opacities
 * (percent) of a zone drawn at first, when chosen, and when another zone is chosen.
 */
public class PolygonColor implements Serializable {

    @SerializedName("HexValue")
    private String hexValue;
    @SerializedName("InitialOpacity")
    private int initialOpacity;
    @SerializedName("SelectedOpacity")
    private int selectedOpacity;
    @SerializedName("UnselectedOpacity")
    private int unselectedOpacity;

    public String getHexValue() {
        return hexValue;
    }

    public void setHexValue(String hexValue) {
        this.hexValue = hexValue;
    }

    /** The colour as an int; a "#" is added in front of a bare hex value. */
    public int getHexColor() {
        return Color.parseColor(hexValue.startsWith("#") ? hexValue : "#" + hexValue);
    }

    public int getInitialOpacity() {
        return initialOpacity;
    }

    public int getSelectedOpacity() {
        return selectedOpacity;
    }

    public int getUnselectedOpacity() {
        return unselectedOpacity;
    }
}
