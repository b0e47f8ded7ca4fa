/*
 * Looks up address suggestions from a places service. It reads the current app language,
 * normalises its code and passes it to PApi together with the search text, a country component
 * filter and the caller's key.
 */
package com.talberel.pangoandroid.network.controllers;

import android.text.TextUtils;

import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.responses.GooglePlacesResponse;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GetAddressesController extends AbsNetworkController {

    private final LanguageManager languageManager;

    @Inject
    public GetAddressesController(PApi mPApi, LanguageManager languageManager) {
        this.mPApi = mPApi;
        this.languageManager = languageManager;
    }

    public Single<GooglePlacesResponse> getAddresses(String placesKey, String address, String country) {
        String languageShortcut = languageManager.getCurrentLanguage().getLanguageShortcut();
        // The places service expects the legacy "iw" code for Hebrew
        if (TextUtils.equals(languageShortcut.toLowerCase(), "he")) {
            languageShortcut = "iw";
        }
        // The code is lower-cased again here because only the comparison above lowered it. For
        // example, a shortcut of "EN" is sent as "en", and a country of "fr" becomes the filter
        // "country:fr".
        return mPApi.getAddressList(address, languageShortcut.toLowerCase(), "country:" + country, placesKey);
    }
}
