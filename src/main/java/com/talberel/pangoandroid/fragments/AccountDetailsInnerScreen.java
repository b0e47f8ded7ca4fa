package com.talberel.pangoandroid.fragments;

/** The part of the account screen it opens on: the account itself, or its car or driver list over it. */
public enum AccountDetailsInnerScreen {
    Main,
    CarList,
    DriversList
}
