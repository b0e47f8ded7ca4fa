package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** The answer row of the editable cars and drivers list ("3": the account has too many cars). */
public class EditableCarsAndDriversTblAnswer {

    @SerializedName("p_OutIntAnswer")
    private String outIntAnswer;

    public String getOutIntAnswer() {
        return outIntAnswer;
    }
}
