package com.talberel.pangoandroid.enums;

/** Where the app is sent when the session has to start over. */
public enum RouterEnum {
    SPLASH,
    LOGIN,
    NO_CAR_LOGIN,
    SMS,
    PERMISSIONS
}
