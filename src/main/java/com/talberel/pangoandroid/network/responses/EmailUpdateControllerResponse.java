package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** The answer to an email change: its answer row ("1" done, "321" the address has to be confirmed). */
public class EmailUpdateControllerResponse {

    @SerializedName("tblAnswer")
    private TblAnswer tblAnswer;

    public TblAnswer getTblAnswer() {
        return tblAnswer;
    }

    public static class TblAnswer {
        @SerializedName("p_OutIntAnswer")
        private String answerCode;

        public String getAnswerCode() {
            return answerCode;
        }
    }
}
