/*
 * Gson model whose only field is read from the "ZaztiData" JSON key.
 */
package com.talberel.pangoandroid.entities;

import com.google.gson.annotations.SerializedName;

public class ZaztiDataObject {

    @SerializedName("ZaztiData")
    private ZaztiDataPayload mZaztiDataPayload;
}
