/*
 * Forwards a place lookup straight to PApi and returns its Single without building any parameter
 * map or signature.
 */
package com.talberel.pangoandroid.network.controllers;

import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.PlaceInfoResponse;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetPlaceInfoController extends AbsNetworkController {
    @Inject
    public GetPlaceInfoController(PApi mPApi) {
        this.mPApi = mPApi;
    }

    public Single<PlaceInfoResponse> fetchPlaceInfo(String apiKey, String placeId) {
        // Arguments are swapped on the way through: PApi receives placeId first and apiKey second.
        return mPApi.getPlaceInfo(placeId, apiKey);
    }
}
