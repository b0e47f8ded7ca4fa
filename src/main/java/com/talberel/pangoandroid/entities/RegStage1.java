package com.talberel.pangoandroid.entities;

/** The server's answer to the first registration step: whether it passed, the new account and the answer text. */
public class RegStage1 {

    public enum RegStage1ResponseType { Ok, Fail }

    private RegStage1ResponseType responseType;
    private int accountId;
    private String answerDetails;

    public RegStage1ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(RegStage1ResponseType responseType) {
        this.responseType = responseType;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAnswerDetails() {
        return answerDetails;
    }

    public void setAnswerDetails(String answerDetails) {
        this.answerDetails = answerDetails;
    }
}
