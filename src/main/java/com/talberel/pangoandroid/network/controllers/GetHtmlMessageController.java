package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The call for the HTML messages. Nothing in the app calls it yet, so it holds only what it is made of. */
@Singleton
public class GetHtmlMessageController extends AbsNetworkController {

    @Inject
    public GetHtmlMessageController(PApi mPApi) {
        this.mPApi = mPApi;
    }
}
