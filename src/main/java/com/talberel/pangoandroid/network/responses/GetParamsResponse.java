/*
 * The server's params: a table of named values (text as sent), the car number formats and the
 * supported languages.
 */
package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.NumberFormats;
import com.talberel.pangoandroid.entities.SupportedLanguage;

import java.util.List;
import java.util.Map;

public class GetParamsResponse {

    @SerializedName("Params")
    private Map<String, String> params;
    @SerializedName("NumberFormats")
    private NumberFormats numberFormats;
    @SerializedName("SupportedLanguages")
    private List<SupportedLanguage> supportedLanguages;

    public GetParamsResponse(Map<String, String> params, NumberFormats numberFormats,
                             List<SupportedLanguage> supportedLanguages) {
        this.params = params;
        this.numberFormats = numberFormats;
        this.supportedLanguages = supportedLanguages;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public NumberFormats getNumberFormats() {
        return numberFormats;
    }

    public List<SupportedLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }
}
