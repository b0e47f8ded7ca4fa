package com.talberel.pangoandroid.entities;

/** Why a request to the server failed, as the listeners are told. */
public enum CommError {
    OTHER,
    NO_CONNECTION,
    SERVER_BUSY,
    EMPTY_DATA,
    USER_DOES_NOT_EXIST,
    CAR_INACTIVE,
    CREDIT_CARD,
    BAD_LOCATION
}
