package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;

/** The answer to adding or editing a car: whether the request went through and the answer code. */
public class SendCarResponse extends BaseResponse {

    @SerializedName("isSuccess")
    private boolean isSuccess;
    @SerializedName("payload")
    private Payload payload;

    public boolean isSuccess() {
        return isSuccess;
    }

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        @SerializedName("answerCode")
        private int answerCode;

        public int getAnswerCode() {
            return answerCode;
        }
    }
}
