package com.lorvivel.wtf;

import android.os.Bundle;

import com.lorvivel.resources.insights.SleepProfileCallbacks;
import com.lorvivel.resources.object.SleepData;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Hands the host the nights of the server's "data" array. */
public class SleepProfileCallbackAdapter extends CallbackAdapter {

    private final SleepProfileCallbacks callback;

    public SleepProfileCallbackAdapter(SleepProfileRequest request, SleepProfileCallbacks callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    protected void onSuccess(BaseResponseData data) {
        List<SleepData> nights = new ArrayList<>();
        JSONArray array = ((JSONObject) data.mResponse).optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            nights.add(SleepData.fromJson(array.optJSONObject(i)));
        }
        callback.onSuccess(nights);
    }

    @Override
    protected void onFailure(Bundle extras, int errorCode) {
        callback.onFailure(extras, errorCode);
    }
}
