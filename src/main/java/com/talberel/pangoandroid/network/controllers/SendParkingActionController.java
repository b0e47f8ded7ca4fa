/*
 * Builds the form map for one parking action request and hands it to PApi.sendParkingAction,
 * returning the Single that call gives back. The constructor fills the inherited mPApi and
 * mNetworkUtils fields, which sendParkingAction then uses. It also keeps SharedPrefManager for the
 * device udid, Utils for coordinate strings and the device token, and Gson to serialize the
 * ParkingDataObject. The map is a LinkedHashMap, so getSignature and PApi see entries in the order
 * they are put. Signature is computed once Password is in, and every entry after it is added only
 * after that call.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.entities.AccountType;
import com.talberel.pangoandroid.entities.ParkingAction;
import com.talberel.pangoandroid.entities.ParkingDataObject;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.Results;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import io.reactivex.Single;

import java.util.LinkedHashMap;

import javax.inject.Inject;

public class SendParkingActionController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final Utils utils;
    private final Gson gson;

    @Inject
    public SendParkingActionController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, Utils utils, Gson gson) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.utils = utils;
        this.gson = gson;
    }

    /**
     * Sends a parking action to the server.
     */
    public Single<Results<SendParkingActionResponse>> sendParkingAction(
            String userName, String password, int langId, ParkingAction action, AccountType accountType, String phoneNumber,
            int accountId, int driverId, int carId, String carNumber, String parkingCarNumber, int parkingCity, int parkingZone,
            int operationMethod, double longitude, double latitude, boolean isZazti, int zaztiRecordId, boolean isZaztiForm,
            String zaztiTrigger, boolean isAutoContinueParking, int zoneSelectionMethod, int accountTypeRequest,
            ParkingDataObject parkingData) {


        // Insertion order is kept, so moving a put changes both the order the request carries and,
        // if it crosses the Signature line, which entries getSignature receives.
        LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();

        String mOperationMethod = Integer.toString(operationMethod);
        // A null action throws a NullPointerException here, before any request is built.
        String mParkingOperation = Integer.toString(action.getCode());
        // A null accountType also throws here, because equals is called on it.
        boolean isAccountTypePrivate = accountType.equals(AccountType.PRIVATE);
        boolean isAccountTypeCommercial = accountType.equals(AccountType.COMMERCIAL);
        // The starting "1" is always replaced by the if chain below. PRIVATE gives "1", COMMERCIAL
        // gives "2", and any other AccountType gives an empty string.
        String mAccountType = "1";
        final String IS_AUTO_CONTINUE_REGULAR = "1";

        if (isAccountTypePrivate)
            mAccountType = "1";
        else if (isAccountTypeCommercial)
            mAccountType = "2";
        else
            mAccountType = "";

        dataMap.put("ShopNumber", SHOP_NUMBER);
        dataMap.put("PhoneNumber", phoneNumber);
        dataMap.put("CarNumber", carNumber);
        dataMap.put("ParkingCarNumber", parkingCarNumber);
        dataMap.put("UdidNumber", sharedPrefManager.getUdid());
        dataMap.put("CarId", carId);
        dataMap.put("AccountId", accountId);
        dataMap.put("DriverId", driverId);
        dataMap.put("ParkingCity", parkingCity);
        dataMap.put("ParkingZone", parkingZone);
        dataMap.put("ParkingOperation", mParkingOperation);
        dataMap.put("AccountType", mAccountType);
        dataMap.put("OperationMethod", mOperationMethod);
        dataMap.put("Longitude", utils.convertDecimalToString(longitude));
        dataMap.put("Latitude", utils.convertDecimalToString(latitude));
        // isZaztiForm matters only when isZazti is true. For example, isZazti=true with
        // isZaztiForm=false gives "1", isZazti=true with isZaztiForm=true gives "3", and
        // isZazti=false always gives "0".
        dataMap.put("IsZazti", isZazti ? (isZaztiForm ? "3" : "1") : "0");
        dataMap.put("ZaztiRecordID", zaztiRecordId);
        dataMap.put("UserName", userName);
        dataMap.put("Password", password);
        // At this point the map holds the 19 entries from ShopNumber through Password.
        // IsAutoContinueParking and everything put later is not in the map when getSignature runs.
        dataMap.put("Signature", mNetworkUtils.getSignature(dataMap));
        dataMap.put("IsAutoContinueParking", isAutoContinueParking ? IS_AUTO_CONTINUE_REGULAR : "0");

        // A null trigger sends "0" and an empty ZaztiTrigger. Any non-null trigger, even an empty
        // string, selects "29" or "27" depending on PSettings.useAlternateZaztiOperationMethod at
        // call time.
        String automaticZaztiOperationMethod = "0";
        String parsedZaztiTrigger = "";
        if (zaztiTrigger != null) {
            automaticZaztiOperationMethod = PSettings.useAlternateZaztiOperationMethod ? "29" : "27";
            parsedZaztiTrigger = zaztiTrigger;
        }

        dataMap.put("AutomaticZaztiOperationMethod", automaticZaztiOperationMethod);
        dataMap.put("ZaztiTrigger", parsedZaztiTrigger);
        dataMap.put("ZoneSelectionMethod", zoneSelectionMethod);
        dataMap.put("LangId", langId);
        dataMap.put("DeviceToken", utils.getDeviceToken());

        String parsedParkingData;

        try {
            // Gson turns a null parkingData into the text "null" rather than throwing.
            parsedParkingData = gson.toJson(parkingData);
        } catch (Exception e) {
            // A serialization failure is logged and then rethrown, so the method throws directly
            // instead of returning a failing Single, and PApi is never called.
            PLogger.error(this.getClass().getSimpleName(), "Unable to parse ParkingDataObject into Json string", e, null, PLogger.LogService.CRASHLYTICS);
            throw e;
        }

        dataMap.put("ParkingData", parsedParkingData);
        dataMap.put("AccountTypeRequest", accountTypeRequest);

        return mPApi.sendParkingAction(dataMap);
    }

}
