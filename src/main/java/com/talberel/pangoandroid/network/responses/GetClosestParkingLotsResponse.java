package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.ParkingLot;

import java.util.ArrayList;

/** The parking lots closest to a place. */
public class GetClosestParkingLotsResponse {

    @SerializedName("tblParkingLots")
    private ArrayList<ParkingLot> parkingLots;

    public ArrayList<ParkingLot> getParkingLots() {
        return parkingLots;
    }
}
