package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

/** The token the first step of a login without a car gives, which the second step sends back. */
public class ValidationToken {

    @SerializedName("ValidationToken")
    private String validationToken;

    public String getValidationToken() {
        return validationToken;
    }
}
