package com.talberel.pangoandroid.entities;

/** The server's answer to joining the extra services package. */
public class PangoExtraReg {

    public enum PangoExtraRegResponseType { Success, CannotRegister, AlreadyRegistred, DBError, OldVersion, ServiceError }

    private PangoExtraRegResponseType responseType;

    public PangoExtraRegResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(PangoExtraRegResponseType responseType) {
        this.responseType = responseType;
    }
}
