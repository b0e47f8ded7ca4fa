package com.lorvivel.wtf;

import android.content.Context;

import com.android.volley.Request;
import com.lorvivel.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a moment the SDK detected (arrival, wake-up, ...) to the server: its start and end (seconds), name and
 * data, whether it is a test, and the place and service it names.
 */
public class MomentPoster {

    public static void post(Context context, long startTimestamp, long endTimestamp, final String name, final JSONObject data,
                            final boolean test, final String placeId, final String serviceId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("eventName", name).put("startTimestamp", startTimestamp).put("endTimestamp", endTimestamp)
                    .put("data", data == null ? new JSONObject() : data).put("test", test)
                    .put("placeId", placeId).put("serviceId", serviceId);
        } catch (JSONException ignored) {
            // plain values
        }
        final Context appContext = context.getApplicationContext();
        RequestConfig config = new RequestConfig(appContext, ApiConfigHolder.getDeviceInfo(appContext), Request.Method.POST, null,
                new RequestResultListener() {
                    @Override
                    public void onResultError(String errorMessage, Object containerMetadata) {
                        Logger.logWithContext(appContext, Logger.Level.ERROR, Logger.Category.ENGAGEMENT, Logger.Type.DEFAULT,
                                "MomentPoster", "post()", name + ": " + errorMessage);
                    }

                    @Override
                    public void onResultSuccess(com.lorvivel.sdk.object.BaseResponseData baseResponseData, Object containerMetadata) {
                        Logger.logWithContext(appContext, Logger.Level.DEBUG, Logger.Category.ENGAGEMENT, Logger.Type.DEFAULT,
                                "MomentPoster", "post()", name + " posted");
                    }
                });
        new ApiTask(config) {
            @Override
            protected String getPath() {
                return "moments";
            }

            @Override
            protected JSONObject getBody() {
                return body;
            }
        }.send();
    }
}
