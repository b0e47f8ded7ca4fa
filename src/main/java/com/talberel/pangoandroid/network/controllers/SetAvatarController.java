/*
 * Builds and sends a signed request that stores an avatar value for one phone and car pair.
 * setAvatar first hands the AvatarList to the inherited setExtra. It then fills an ordered map of
 * the request fields and has NetworkUtils sign it. The same values, plus the URL-decoded
 * signature, go into an AvatarSetRequest, which Gson turns into a JSON body for
 * PApi.setAvatarParams.
 */
package com.talberel.pangoandroid.network.controllers;

import com.google.gson.Gson;
import com.talberel.pangoandroid.entities.AvatarList;
import com.talberel.pangoandroid.network.AbsNetworkController;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.network.requests.AvatarSetRequest;

import io.reactivex.Single;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetAvatarController extends AbsNetworkController
{
    @Inject
    public SetAvatarController(PApi api, NetworkUtils networkUtils)
    {
        mPApi = api;
        mNetworkUtils = networkUtils;
    }

    public Single<String> setAvatar(AvatarList extra, String accountId,
                                    String phone, String carNumber, String value)
    {
        setExtra(extra);

        // LinkedHashMap keeps insertion order, so createSignature sees the fields in exactly this
        // order; reordering these puts may change the signature.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ShopNumber", SHOP_NUMBER);
        params.put("AccountId", accountId);
        params.put("PhoneNumber", phone);
        params.put("CarNumber", carNumber);
        // Key joins phone and car with a hyphen, e.g. phone 555 and car 12 give "555-12"; the
        // request body below rebuilds the same string, so the two must stay in step.
        params.put("Key", String.format("%s-%s", phone, carNumber));
        params.put("Value", value);

        String signature = mNetworkUtils.createSignature(params);

        try
        {
            // If UTF-8 were reported unsupported, the exception is only printed and the signature
            // is sent undecoded.
            signature = URLDecoder.decode(signature, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // The argument order differs from the map order above, but the values are the same, with
        // SHOP_NUMBER turned into a String.
        AvatarSetRequest rParams = new AvatarSetRequest(accountId, carNumber, String.format("%s-%s", phone, carNumber),
                phone, String.valueOf(SHOP_NUMBER), value, signature);

        final Gson gson = new Gson();

        String sRequest = gson.toJson(rParams);

        //noinspection ConstantConditions
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), sRequest);

        return mPApi.setAvatarParams(json);
    }

}
