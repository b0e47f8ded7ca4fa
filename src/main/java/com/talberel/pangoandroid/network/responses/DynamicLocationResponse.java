package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.City;

import java.util.ArrayList;

/** The cities, geo zones and parking zones around the user's place. */
public class DynamicLocationResponse {

    @SerializedName("Cities")
    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }
}
