package com.talberel.pangoandroid.entities;

/** The page to update the account's credit card, or why it cannot be updated. */
public class CCUpdateUrl {

    public enum CCUpdateUrlResponseType { OK, CannotUpdate }

    private CCUpdateUrlResponseType responseType;
    private String url;
    private AccountType accountType;
    private int responseCode;

    public CCUpdateUrlResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(CCUpdateUrlResponseType responseType) {
        this.responseType = responseType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
