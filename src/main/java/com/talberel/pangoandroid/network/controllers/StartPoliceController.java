package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import javax.inject.Inject;

/** The call for the police session's start. Nothing in the app calls it yet, so it holds only what it is made of. */
public class StartPoliceController extends AbsNetworkController {

    private final SharedPrefManager sharedPrefManager;
    private final AccountManager accountManager;

    @Inject
    public StartPoliceController(PApi mPApi, NetworkUtils mNetworkUtils, SharedPrefManager sharedPrefManager, AccountManager accountManager) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.sharedPrefManager = sharedPrefManager;
        this.accountManager = accountManager;
    }
}
