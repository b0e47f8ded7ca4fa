package com.talberel.pangoandroid.enums;

/** The form fields a validation error can point at. */
public enum EditTextViewFieldType {
    NONE,
    FIRST_NAME,
    LAST_NAME,
    PHONE,
    ID,
    EMAIL,
    CAR
}
