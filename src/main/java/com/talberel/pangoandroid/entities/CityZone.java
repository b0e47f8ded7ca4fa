package com.talberel.pangoandroid.entities;

import java.io.Serializable;

/** A parking zone of a city as the static city list names it. */
public class CityZone implements Serializable {

    private int cityId;
    private String cityName;
    private int zoneId;
    private String zoneName;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
