package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

/** A plain answer of the server: its code and text. */
public class GeneralAnswer {

    @SerializedName("AnswerCode")
    private int answerCode;
    @SerializedName("AnswerDetails")
    private String answerDetails;

    public int getAnswerCode() {
        return answerCode;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }
}
