package com.lorvivel.wtf;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.sdk.object.BaseResponseData;

/** Tells the reset's listener whether the server deleted the user. */
public class ResetResultHandler implements RequestResultListener {

    private final ResetRequest request;
    private final ResetCompleteListener listener;

    public ResetResultHandler(ResetRequest request, ResetCompleteListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onResultError(String errorMessage, Object containerMetadata) {
        Logger.logWithContext(request.context, Logger.Level.ERROR, Logger.Category.NETWORK, Logger.Type.CALLBACK, "ResetResultHandler", "onResultError()", errorMessage);
        listener.onResult(false);
    }

    @Override
    public void onResultSuccess(BaseResponseData baseResponseData, Object containerMetadata) {
        listener.onResult(true);
    }
}
