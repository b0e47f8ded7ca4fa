package com.talberel.pangoandroid.data;

/** Thrown when no app link matches the key looked up. */
public class AppLinkNotFoundException extends Exception {

    public AppLinkNotFoundException(String message) {
        super(message);
    }
}
