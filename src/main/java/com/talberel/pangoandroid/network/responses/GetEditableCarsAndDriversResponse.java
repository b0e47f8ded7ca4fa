package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The account's cars and drivers that its user may edit, with the answer rows. */
public class GetEditableCarsAndDriversResponse extends BaseResponse {

    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("answerCode")
    private int answerCode;
    @SerializedName("payload")
    private Payload payload;

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getAnswerCode() {
        return answerCode;
    }

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        @SerializedName("tblAnswer")
        private List<EditableCarsAndDriversTblAnswer> editableCarsAndDriversTblAnswer;
        @SerializedName("tblDrivers")
        private List<EditableCarsAndDriversTblDriver> tblDrivers;
        @SerializedName("tblCars")
        private List<EditableCarsAndDriversTblCar> editableCarsAndDriversTblCars;

        public List<EditableCarsAndDriversTblAnswer> getEditableCarsAndDriversTblAnswer() {
            return editableCarsAndDriversTblAnswer;
        }

        public List<EditableCarsAndDriversTblDriver> getTblDrivers() {
            return tblDrivers;
        }

        public List<EditableCarsAndDriversTblCar> getEditableCarsAndDriversTblCars() {
            return editableCarsAndDriversTblCars;
        }
    }
}
