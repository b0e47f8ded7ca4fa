package com.lorvivel.wtf;

import android.content.Context;

public class SleepProfileRequest extends ApiRequest {

    public SleepProfileRequest(Context context) {
        super(context);
    }
}
