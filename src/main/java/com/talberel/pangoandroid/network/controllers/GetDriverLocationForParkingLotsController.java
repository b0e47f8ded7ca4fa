package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The call for the driver's location towards the parking lots. Nothing in the app calls it yet, so it holds only what it is made of. */
@Singleton
public class GetDriverLocationForParkingLotsController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;

    @Inject
    public GetDriverLocationForParkingLotsController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, AccountManager accountManager) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
    }
}
