package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The call for the zones' prices. Nothing in the app calls it yet, so it holds only what it is made of. */
@Singleton
public class GetPricesController extends AbsNetworkController {

    @Inject
    public GetPricesController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }
}
