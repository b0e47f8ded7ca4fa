/*
 * One car number format of the server's number formats: a group regex, the replacement that
 * formats a number matching it (with $1, $2 ... group references), and the name of its message.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public class RegexFormatter {

    @SerializedName("GroupRegex")
    private String groupRegex;
    @SerializedName("Formatter")
    private String formatter;
    @SerializedName("MessageName")
    private String messageName;

    public RegexFormatter(String groupRegex, String formatter, String messageName) {
        this.groupRegex = groupRegex;
        this.formatter = formatter;
        this.messageName = messageName;
    }

    public String getGroupRegex() {
        return groupRegex;
    }

    public String getFormatter() {
        return formatter;
    }

    public String getMessageName() {
        return messageName;
    }

    @Override
    public String toString() {
        return groupRegex + " -> " + formatter;
    }
}
