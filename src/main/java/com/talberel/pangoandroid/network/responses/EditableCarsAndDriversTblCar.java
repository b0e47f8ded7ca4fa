package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** A car row of the editable cars and drivers list, its values as the server sends them. */
public class EditableCarsAndDriversTblCar {

    @SerializedName("p_OutIntCarId")
    private String outIntCarId;
    @SerializedName("p_OutStrCarNumber")
    private String outStrCarNumber;
    @SerializedName("p_OutStrCarNumberFormatted")
    private String outStrCarNumberFormatted;
    @SerializedName("p_OutStrBusinessNickname")
    private String outStrBusinessNickname;
    @SerializedName("p_OutbitPersonalReminderCar")
    private String outbitPersonalReminderCar;
    @SerializedName("p_OutIntInsuranceRenewalMonth")
    private int outIntInsuranceRenewalMonth;
    @SerializedName("p_OutIntCarShtifomatType")
    private String outIntCarShtifomatType;

    public String getOutIntCarId() {
        return outIntCarId;
    }

    public String getOutStrCarNumber() {
        return outStrCarNumber;
    }

    public String getOutStrCarNumberFormatted() {
        return outStrCarNumberFormatted;
    }

    public String getOutStrBusinessNickname() {
        return outStrBusinessNickname;
    }

    public String getOutbitPersonalReminderCar() {
        return outbitPersonalReminderCar;
    }

    public int getOutIntInsuranceRenewalMonth() {
        return outIntInsuranceRenewalMonth;
    }

    public String getOutIntCarShtifomatType() {
        return outIntCarShtifomatType;
    }
}
