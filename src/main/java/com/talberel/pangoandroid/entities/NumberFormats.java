/*
 * The server's car number rules: what to strip from a typed number, what a valid number looks
 * like, how to format it, and which keyboard to type it on.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NumberFormats {

    @SerializedName("CleanRegex")
    private String cleanRegex;
    @SerializedName("ValidationRegex")
    private String validationRegex;
    @SerializedName("MobileInputTypeId")
    private int mobileInputTypeId;
    @SerializedName("RegexFormatters")
    private List<RegexFormatter> regexFormatters;

    public NumberFormats(String cleanRegex, String validationRegex, int mobileInputTypeId,
                         List<RegexFormatter> regexFormatters) {
        this.cleanRegex = cleanRegex;
        this.validationRegex = validationRegex;
        this.mobileInputTypeId = mobileInputTypeId;
        this.regexFormatters = regexFormatters;
    }

    public String getCleanRegex() {
        return cleanRegex;
    }

    public String getValidationRegex() {
        return validationRegex;
    }

    public int getMobileInputTypeId() {
        return mobileInputTypeId;
    }

    public List<RegexFormatter> getRegexFormatters() {
        return regexFormatters;
    }
}
