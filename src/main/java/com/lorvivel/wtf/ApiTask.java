package com.lorvivel.wtf;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * One call of the SDK's API on the Volley queue. A call signed with the user's access token refreshes the
 * token first when it has expired, and once more when the server refuses it.
 */
public abstract class ApiTask {

    public final RequestConfig config;

    protected ApiTask(RequestConfig config) {
        this.config = config;
    }

    /** The address below the API's base address. */
    protected abstract String getPath();

    protected JSONObject getBody() throws JSONException {
        return null;
    }

    /** True when the call is signed with the user's access token, false when with the app's credentials. */
    protected boolean isAuthorized() {
        return true;
    }

    protected BaseResponseData parse(JSONObject response) {
        return new BaseResponseData<>(response);
    }

    /** Makes the call on this thread (never the main thread) and gives the server's answer. */
    public JSONObject call() throws VolleyError {
        Context context = config.context;
        String base = ApiConfigHolder.getApiUrl(context);
        if (TextUtils.isEmpty(base)) {
            throw new VolleyError("The API address is unknown: no route discovery yet");
        }
        JSONObject body;
        try {
            body = getBody();
        } catch (JSONException e) {
            throw new ParseError(e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Uid", String.valueOf(config.appUid));
        headers.put("X-Sdk-Version", SdkInfo.getInstance().version);
        if (config.deviceInfo != null && config.deviceInfo.deviceId != null) {
            headers.put("X-Device-Id", config.deviceInfo.deviceId);
        }
        if (!isAuthorized()) {
            headers.put("X-App-Secret", String.valueOf(AppIdentity.getAppSecret(context)));
            return execute(context, config.method, base + getPath(), body, headers);
        }
        headers.put("Authorization", "Bearer " + TokenManager.getValidAccessToken(context));
        try {
            return execute(context, config.method, base + getPath(), body, headers);
        } catch (AuthFailureError refused) {
            TokenManager tokenManager = new TokenManager();
            TokenData tokenData = tokenManager.refreshToken(context);
            if (tokenData == null) {
                throw refused;
            }
            tokenManager.storeToken(context, tokenData);
            headers.put("Authorization", "Bearer " + tokenData.accessToken);
            return execute(context, config.method, base + getPath(), body, headers);
        }
    }

    /** Makes the call on the SDK's executor and tells the config's listener how it ended. */
    public void send() {
        TaskExecutor.getInstance().execute(config.context, getClass().getSimpleName(), () -> {
            RequestResultListener listener = config.listener;
            try {
                JSONObject response = call();
                if (listener != null) {
                    listener.onResultSuccess(parse(response), config.containerMetadata);
                }
            } catch (VolleyError error) {
                if (listener != null) {
                    listener.onResultError(describe(error), config.containerMetadata);
                }
            }
        });
    }

    /** A request on the SDK's queue, waited for on this thread. */
    public static JSONObject execute(Context context, int method, String url, JSONObject body,
                                     final Map<String, String> headers) throws VolleyError {
        RequestQueueManager queueManager = RequestQueueManager.getInstance(context);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, future, future) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setTag(queueManager);
        future.setRequest(request);
        queueManager.requestQueue.add(request);
        try {
            return future.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof VolleyError) {
                throw (VolleyError) e.getCause();
            }
            throw new VolleyError(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new VolleyError(e);
        } catch (java.util.concurrent.TimeoutException e) {
            throw new TimeoutError();
        }
    }

    /** What went wrong, with the server's own words when it gave any. */
    public static String describe(VolleyError error) {
        if (error.networkResponse != null) {
            String text = new String(error.networkResponse.data != null ? error.networkResponse.data : new byte[0], StandardCharsets.UTF_8);
            try {
                text = new JSONObject(text).optString("error", text);
            } catch (JSONException ignored) {
                // not JSON: keep the text
            }
            return error.networkResponse.statusCode + ": " + text;
        }
        return String.valueOf(error);
    }
}
