package com.talberel.pangoandroid.entities;

/** The server's answer to the second registration step: whether it passed and the answer text. */
public class RegStage2 {

    public enum RegStage2ResponseType { Ok, Fail }

    private RegStage2ResponseType responseType;
    private String answerDetails;

    public RegStage2ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(RegStage2ResponseType responseType) {
        this.responseType = responseType;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }

    public void setAnswerDetails(String answerDetails) {
        this.answerDetails = answerDetails;
    }
}
