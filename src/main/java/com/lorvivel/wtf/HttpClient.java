package com.lorvivel.wtf;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends an HttpRequest on the SDK's queue and hands the answer to its listener.
 */
public class HttpClient {

    public static void send(Context context, final HttpRequest request) {
        RequestQueueManager queueManager = RequestQueueManager.getInstance(context);
        StringRequest stringRequest = new StringRequest(request.method, request.url,
                response -> {
                    if (request.listener != null) {
                        request.listener.onResponse(response);
                    }
                },
                error -> {
                    if (request.listener != null) {
                        int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                        request.listener.onError(status, String.valueOf(error));
                    }
                });
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        stringRequest.setTag(queueManager);
        queueManager.requestQueue.add(stringRequest);
    }
}
