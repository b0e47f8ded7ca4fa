package com.lorvivel.wtf;

import android.content.Context;

public class SituationRequest extends ApiRequest {

    public SituationRequest(Context context) {
        super(context);
    }
}
