package com.lorvivel.wtf;

import android.os.Bundle;

import com.lorvivel.resources.situation.SituationCallbacks;
import com.lorvivel.resources.situation.SituationData;
import com.lorvivel.sdk.object.BaseResponseData;

public class SituationCallbackAdapter extends CallbackAdapter {

    private final SituationCallbacks callback;

    public SituationCallbackAdapter(SituationRequest request, SituationCallbacks callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    protected void onSuccess(BaseResponseData data) {
        callback.onSuccess((SituationData) data);
    }

    @Override
    protected void onFailure(Bundle extras, int errorCode) {
        callback.onFailure(extras, errorCode);
    }
}
