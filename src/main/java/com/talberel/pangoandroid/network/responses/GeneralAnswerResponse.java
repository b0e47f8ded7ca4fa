package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.IUtils;

/** A plain answer of the server: its code, and for a parking status request whether the car is parked (as flag text). */
public class GeneralAnswerResponse {

    @SerializedName("AnswerCode")
    private int answerCode;
    @SerializedName("AnswerDetails")
    private String answerDetails;
    @SerializedName("IsParked")
    private String isParked;

    public int getAnswerCode() {
        return answerCode;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }

    public boolean isParked(IUtils utils) {
        return Boolean.TRUE.equals(utils.PangoServerStringToBoolean(isParked));
    }
}
