package com.talberel.pangoandroid.network.requests;

import com.google.gson.annotations.SerializedName;

/** The request to store a car's avatar value, keyed by phone and car number. */
public class AvatarSetRequest {

    @SerializedName("AccountID")
    private final String accountId;
    @SerializedName("CarNumber")
    private final String carNumber;
    @SerializedName("Key")
    private final String key;
    @SerializedName("PhoneNumber")
    private final String phoneNumber;
    @SerializedName("shopNumber")
    private final String shopNumber;
    @SerializedName("Value")
    private final String value;
    @SerializedName("signature")
    private final String signature;

    public AvatarSetRequest(String accountId, String carNumber, String key, String phoneNumber, String shopNumber,
                            String value, String signature) {
        this.accountId = accountId;
        this.carNumber = carNumber;
        this.key = key;
        this.phoneNumber = phoneNumber;
        this.shopNumber = shopNumber;
        this.value = value;
        this.signature = signature;
    }
}
