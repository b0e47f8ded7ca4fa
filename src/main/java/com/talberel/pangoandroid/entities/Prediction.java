package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

/** A place suggestion of the places service: its text and place id. */
public class Prediction {

    @SerializedName("description")
    private String description;
    @SerializedName("place_id")
    private String placeId;

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }
}
