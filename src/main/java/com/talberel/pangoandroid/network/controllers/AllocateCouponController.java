package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The call for a coupon's allocation. Nothing in the app calls it yet, so it holds only what it is made of. */
@Singleton
public class AllocateCouponController extends AbsNetworkController {

    private final Utils utils;

    @Inject
    public AllocateCouponController(PApi mPApi, NetworkUtils mNetworkUtils, Utils utils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
        this.utils = utils;
    }
}
