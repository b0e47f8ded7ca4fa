package com.talberel.pangoandroid.network.requests;

import com.google.gson.annotations.SerializedName;

/** The request for a car's avatar, keyed by phone and car number. */
public class AvatarGetRequest {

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
    @SerializedName("signature")
    private final String signature;

    public AvatarGetRequest(String accountId, String carNumber, String key, String phoneNumber, String shopNumber,
                            String signature) {
        this.accountId = accountId;
        this.carNumber = carNumber;
        this.key = key;
        this.phoneNumber = phoneNumber;
        this.shopNumber = shopNumber;
        this.signature = signature;
    }
}
