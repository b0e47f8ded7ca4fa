package com.lorvivel.wtf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.object.BaseResponseData;

/**
 * Turns the end of an API request into the host's callback, on the main thread: a failure carries the
 * server's words under "result" and the code ERROR_SERVER_ERROR.
 */
public abstract class CallbackAdapter implements RequestResultListener {

    protected final ApiRequest request;

    protected CallbackAdapter(ApiRequest request) {
        this.request = request;
    }

    protected abstract void onSuccess(BaseResponseData data);

    protected abstract void onFailure(Bundle extras, int errorCode);

    @Override
    public void onResultSuccess(final BaseResponseData data, Object containerMetadata) {
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(data));
    }

    @Override
    public void onResultError(String errorMessage, Object containerMetadata) {
        final Bundle extras = new Bundle();
        extras.putString("result", errorMessage);
        new Handler(Looper.getMainLooper()).post(() -> onFailure(extras, LorvivelConsts.ERROR_SERVER_ERROR));
    }
}
