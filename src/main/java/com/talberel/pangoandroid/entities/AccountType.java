/*
 * Two account kinds. toMyEnum maps an ordinal back to a constant: 0 gives PRIVATE, 1 gives
 * COMMERCIAL, and any other index, such as -1 or 5, falls back to PRIVATE.
 */
package com.talberel.pangoandroid.entities;

public enum AccountType {

    PRIVATE,
    COMMERCIAL;

    public static AccountType toMyEnum(int i) {
        try {
            return AccountType.values()[i];
        } catch (Exception e) {
            return AccountType.PRIVATE;
        }
    }
}
