/*
 * Fetches a user's avatar through a JSON request body. It fills an ordered map with shop, account,
 * phone, car and a combined key, and signs that map through NetworkUtils. It then URL-decodes the
 * signature and packs the same values into an AvatarGetRequest, which Gson serialises and PApi
 * posts as application/json.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.requests.AvatarGetRequest;

import io.reactivex.Single;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Singleton
public class GetAvatarController extends AbsNetworkController {

    @Inject
    public GetAvatarController(PApi mPApi, NetworkUtils mNetworkUtils) {
        this.mPApi = mPApi;
        this.mNetworkUtils = mNetworkUtils;
    }

    public Single<String> getAvatar(String accountId, String phoneNumber, String carNumber) {
        final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("shopNumber", SHOP_NUMBER);
        params.put("AccountID", accountId);
        params.put("PhoneNumber", phoneNumber);
        params.put("CarNumber", carNumber);
        // The key joins phone and car with a hyphen; for example, phone "555" and car "12" give
        // "555-12". The same string is rebuilt for the request model below.
        params.put("Key", String.format("%s-%s", phoneNumber, carNumber));
        String signature = mNetworkUtils.getSignature(params);
        params.put("signature", signature);
        try {
            // The JSON body carries the decoded signature. On the catch path the still-encoded
            // value from getSignature is kept instead.
            signature = URLDecoder.decode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        AvatarGetRequest model = new AvatarGetRequest(accountId, carNumber,
                String.format("%s-%s", phoneNumber, carNumber),
                phoneNumber, String.valueOf(SHOP_NUMBER), signature);
        // Only the model is serialised and sent; the map's role here ends once the signature has
        // been produced.
        String json = new Gson().toJson(model);
        return mPApi.getAvatarParams(RequestBody.create(MediaType.parse("application/json"), json));
    }
}
