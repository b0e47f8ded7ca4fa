/*
 * The server's display strings, by key. The same shape is read from the strings bundled with the
 * app (hard_coded_strings.json).
 */
package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.ServerData;

import java.util.Map;

public class GetStringsResponse extends ServerData {

    @SerializedName("Strings")
    private Map<String, String> strings;

    public GetStringsResponse(Map<String, String> strings) {
        this.strings = strings;
    }

    public Map<String, String> getStrings() {
        return strings;
    }
}
