package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The call for the reminder ringtones. Nothing in the app calls it yet, so it holds only what it is made of. */
@Singleton
public class GetRingtoneController extends AbsNetworkController {

    @Inject
    public GetRingtoneController(PApi mPApi) {
        this.mPApi = mPApi;
    }
}
