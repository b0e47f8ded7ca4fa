package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** A driver row of the editable cars and drivers list, its values as the server sends them. */
public class EditableCarsAndDriversTblDriver {

    @SerializedName("p_OutIntDriverId")
    private String outIntDriverId;
    @SerializedName("p_OutAccountType")
    private String outAccountType;
    @SerializedName("p_OutStrDriverIDNumber")
    private String outStrDriverIDNumber;
    @SerializedName("p_OutFavoriteCarId")
    private String outFavoriteCarId;
    @SerializedName("p_OutStrFirstName")
    private String outStrFirstName;
    @SerializedName("p_OutStrLastName")
    private String outStrLastName;
    @SerializedName("p_OutStrPhoneNumber")
    private String outStrPhoneNumber;
    @SerializedName("p_OutStrPhoneNumber2")
    private String outStrPhoneNumber2;
    @SerializedName("p_OutGender")
    private String outGender;

    public String getOutIntDriverId() {
        return outIntDriverId;
    }

    public String getOutAccountType() {
        return outAccountType;
    }

    public String getOutStrDriverIDNumber() {
        return outStrDriverIDNumber;
    }

    public String getOutFavoriteCarId() {
        return outFavoriteCarId;
    }

    public String getOutStrFirstName() {
        return outStrFirstName;
    }

    public String getOutStrLastName() {
        return outStrLastName;
    }

    public String getOutStrPhoneNumber() {
        return outStrPhoneNumber;
    }

    public String getOutStrPhoneNumber2() {
        return outStrPhoneNumber2;
    }

    public String getOutGender() {
        return outGender;
    }
}
