package com.talberel.pangoandroid.entities;

/** A place shown on a store map: its key, name and position. */
public interface StoreItem {

    String getKey();

    String getName();

    double getLatitude();

    double getLongitude();

    void setKey(String key);

    void setLatitude(double latitude);

    void setLongitude(double longitude);
}
