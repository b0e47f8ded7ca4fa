package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

/** The call for the driver's location sent to the police session. Nothing in the app calls it yet, so it holds only what it is made of. */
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
}
