package com.talberel.pangoandroid.entities;

import java.util.Date;

/** The parking button's times: the parking's start and end, the server's time, and whether the parking is booked ahead. */
public class ParkingButtonData {

    private final Date startTime;
    private final Date endTime;
    private final Date serverTime;
    private final boolean reservedParking;

    public ParkingButtonData(Date startTime, Date endTime, Date serverTime, boolean reservedParking) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.serverTime = serverTime;
        this.reservedParking = reservedParking;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public boolean isReservedParking() {
        return reservedParking;
    }
}
