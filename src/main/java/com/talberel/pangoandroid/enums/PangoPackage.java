/*
 * Three package levels, NONE, SIMPLE and BASIC, with no attached values.
 */
package com.talberel.pangoandroid.enums;

public enum PangoPackage {
    NONE, SIMPLE, BASIC
}
