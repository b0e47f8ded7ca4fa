package com.talberel.pangoandroid.entities;

/** The rate of a city zone: the zone and the rate text. */
public class ZoneRate {

    private int zoneId;
    private String rate;

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
