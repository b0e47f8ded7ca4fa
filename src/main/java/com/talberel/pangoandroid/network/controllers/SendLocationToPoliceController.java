package com.talberel.pangoandroid.network.controllers;

import android.location.Location;

import com.talberel.pangoandroid.entities.PoliceSendLocation;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * The call for the driver's location sent to the police session: the first report (no token yet),
 * each following one with the token the server last gave, and the stop with the stop token. The
 * server answers the token for the next report.
 */
public class SendLocationToPoliceController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;
    private final Utils utils;

    @Inject
    public SendLocationToPoliceController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, AccountManager accountManager, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
        this.utils = utils;
    }

    public static final int ACTION_START = 1;
    public static final int ACTION_CONTINUE = 2;
    public static final int ACTION_STOP = 3;

    public Single<PoliceSendLocation> sendLocation(String userName, String password, String sessionKey, String token,
                                                   Location location, int action) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ShopNumber", SHOP_NUMBER);
        params.put("PhoneNumber", sharedPrefManager.getPhoneNumber());
        params.put("AccountId", accountManager.getAccountId());
        params.put("SessionKey", sessionKey);
        params.put("Token", token == null ? "" : token);
        params.put("Latitude", location.getLatitude());
        params.put("Longitude", location.getLongitude());
        params.put("LocationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        params.put("Action", action);
        params.put("UserName", userName);
        params.put("Password", password);
        params.put("Signature", mNetworkUtils.getSignature(params));
        utils.printParams(SendLocationToPoliceController.class.getSimpleName(), params);
        return mPApi.sendLocationToPolice(params);
    }
}
