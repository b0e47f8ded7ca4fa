package com.lorvivel.wtf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvivel.sdk.object.BaseResponseData;

/**
 * How one sign-in request is made: its group of requests, its Volley method (0 GET, 1 POST) and who hears
 * the result, which is handed over on the main thread.
 */
public class AuthenticationTask {

    public final AuthenticationConfig config;
    public final RequestConfig requestConfig;

    public AuthenticationTask(Context context, AuthenticationConfig config, int method, final ResponseCallback callback) {
        this.config = config;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        this.requestConfig = new RequestConfig(context, ApiConfigHolder.getDeviceInfo(context), method, null, new RequestResultListener() {
            @Override
            public void onResultError(final String errorMessage, final Object containerMetadata) {
                mainHandler.post(() -> callback.onResultError(errorMessage, containerMetadata));
            }

            @Override
            public void onResultSuccess(final BaseResponseData baseResponseData, final Object containerMetadata) {
                mainHandler.post(() -> callback.onResultSuccess(baseResponseData, containerMetadata));
            }
        });
    }
}
