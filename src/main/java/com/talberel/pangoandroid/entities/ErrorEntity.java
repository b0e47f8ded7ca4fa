package com.talberel.pangoandroid.entities;

import com.talberel.pangoandroid.enums.EditTextViewFieldType;

/** A validation error: its message and the form field it belongs to. */
public class ErrorEntity {

    private final String error;
    private final EditTextViewFieldType type;

    public ErrorEntity(String error, EditTextViewFieldType type) {
        this.error = error;
        this.type = type;
    }

    public String getError() {
        return error;
    }

    public EditTextViewFieldType getType() {
        return type;
    }
}
