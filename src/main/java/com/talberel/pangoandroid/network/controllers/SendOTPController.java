package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;

/** The call for the one-time password's sending. Nothing in the app calls it yet, so it holds only what it is made of. */
public class SendOTPController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public SendOTPController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }
}
