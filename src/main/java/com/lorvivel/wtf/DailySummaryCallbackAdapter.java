package com.lorvivel.wtf;

import android.os.Bundle;

import com.lorvivel.resources.insights.DailySummaryCallbacks;
import com.lorvivel.resources.object.ActivityPlace;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Hands the host the places of the server's "data" array. */
public class DailySummaryCallbackAdapter extends CallbackAdapter {

    private final DailySummaryCallbacks callback;

    public DailySummaryCallbackAdapter(DailySummaryRequest request, DailySummaryCallbacks callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    protected void onSuccess(BaseResponseData data) {
        List<ActivityPlace> places = new ArrayList<>();
        JSONArray array = ((JSONObject) data.mResponse).optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            places.add(ActivityPlace.fromJson(array.optJSONObject(i)));
        }
        callback.onSuccess(places);
    }

    @Override
    protected void onFailure(Bundle extras, int errorCode) {
        callback.onFailure(extras, errorCode);
    }
}
