package com.lorvivel.wtf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.lorvivel.sdk.object.BaseResponseData;
import com.lorvivel.sdk.service.SimulateEventCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has the server act as if an event happened to the user between two times (in seconds).
 */
public class SimulateEventTask {

    private final long startTimestamp, endTimestamp;
    private final String eventName;
    private final SimulateEventCallBack callback;

    public SimulateEventTask(long startTimestamp, long endTimestamp, String eventName, SimulateEventCallBack callback) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.eventName = eventName;
        this.callback = callback;
    }

    public void run(Context context, final JSONObject data) {
        RequestConfig config = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), Request.Method.POST, null,
                new RequestResultListener() {
                    @Override
                    public void onResultError(String errorMessage, Object containerMetadata) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(data.toString(), eventName));
                    }

                    @Override
                    public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
                        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(eventName));
                    }
                });
        new ApiTask(config) {
            @Override
            protected String getPath() {
                return "events/simulate";
            }

            @Override
            protected JSONObject getBody() throws JSONException {
                JSONObject body = new JSONObject();
                body.put("eventName", eventName);
                body.put("startTimestamp", startTimestamp);
                body.put("endTimestamp", endTimestamp);
                body.put("data", data);
                return body;
            }
        }.send();
    }
}
