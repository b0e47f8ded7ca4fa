package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A travel time as the maps service gives it: seconds and the text to show. */
public class Duration implements Serializable {

    @SerializedName("value")
    private long value;
    @SerializedName("text")
    private String text;

    public long getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
