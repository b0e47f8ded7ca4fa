package com.talberel.pangoandroid.entities;

/** The server's answer to a change of the marketing mails consent. */
public class MarketingEmails {

    public enum MarketingEmailsResponseType { OK, Failed }

    private MarketingEmailsResponseType responseType;

    public MarketingEmailsResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(MarketingEmailsResponseType responseType) {
        this.responseType = responseType;
    }
}
