/*
 * A language the server supports: its id (sent with every request), its code, the text shown for
 * it, and whether it is the default one.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public class SupportedLanguage {

    @SerializedName("Id")
    private String id;
    @SerializedName("Code")
    private String code;
    @SerializedName("DisplayText")
    private String displayText;
    @SerializedName("IsDefault")
    private boolean isDefault;

    public SupportedLanguage(String id, String code, String displayText, boolean isDefault) {
        this.id = id;
        this.code = code;
        this.displayText = displayText;
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayText() {
        return displayText;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /** The language's short name, its code (e.g. "he"). */
    public String getLangShortName() {
        return code;
    }
}
