package com.lorvivel.wtf;

import android.content.Context;

public class DailySummaryRequest extends ApiRequest {

    public DailySummaryRequest(Context context) {
        super(context);
    }
}
