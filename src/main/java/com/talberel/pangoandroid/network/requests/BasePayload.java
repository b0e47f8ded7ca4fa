package com.talberel.pangoandroid.network.requests;

import com.google.gson.annotations.SerializedName;

/**
 * What every JSON request's payload carries: the shop, account, app version, login car, device,
 * driver, language, OS version, credentials, signature, device id, user name and command.
 */
public class BasePayload {

    @SerializedName("ShopNumber")
    private int shopNumber;
    @SerializedName("AccountId")
    private int accountId;
    @SerializedName("AppVersion")
    private String appVersion;
    @SerializedName("CarNumber")
    private String carNumber;
    @SerializedName("DeviceModel")
    private String deviceModel;
    @SerializedName("DeviceToken")
    private String deviceToken;
    @SerializedName("DriverId")
    private int driverId;
    @SerializedName("LangId")
    private int langId;
    @SerializedName("OSVersion")
    private String osVersion;
    @SerializedName("Password")
    private String password;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("Signature")
    private String signature;
    @SerializedName("UdidNumber")
    private String udidNumber;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Command")
    private String command;

    public BasePayload(int shopNumber, int accountId, String appVersion, String carNumber, String deviceModel,
                       String deviceToken, int driverId, int langId, String osVersion, String password,
                       String phoneNumber, String signature, String udidNumber, String userName, String command) {
        this.shopNumber = shopNumber;
        this.accountId = accountId;
        this.appVersion = appVersion;
        this.carNumber = carNumber;
        this.deviceModel = deviceModel;
        this.deviceToken = deviceToken;
        this.driverId = driverId;
        this.langId = langId;
        this.osVersion = osVersion;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.signature = signature;
        this.udidNumber = udidNumber;
        this.userName = userName;
        this.command = command;
    }

    /** A copy of another payload's common values. */
    public BasePayload(BasePayload other) {
        this(other.shopNumber, other.accountId, other.appVersion, other.carNumber, other.deviceModel,
                other.deviceToken, other.driverId, other.langId, other.osVersion, other.password,
                other.phoneNumber, other.signature, other.udidNumber, other.userName, other.command);
    }
}
