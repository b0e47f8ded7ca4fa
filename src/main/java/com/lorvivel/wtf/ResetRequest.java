package com.lorvivel.wtf;

import android.content.Context;

public class ResetRequest extends ApiRequest {

    public ResetRequest(Context context) {
        super(context);
    }
}
