package com.talberel.pangoandroid.entities;

/** The server's answer to a logout. */
public class Logout {

    public enum LogoutResponseType { Success, Failed }

    private LogoutResponseType responseType;

    public LogoutResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(LogoutResponseType responseType) {
        this.responseType = responseType;
    }
}
