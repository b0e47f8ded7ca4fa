package com.lorvivel.wtf;

import android.content.Context;

public class UserDetailsRequest extends ApiRequest {

    public UserDetailsRequest(Context context) {
        super(context);
    }

    /** A request that brings its own task, for the app uid given (the device's info when none is given). */
    public UserDetailsRequest(Context context, String appUid, int method, DeviceInfo deviceInfo, RequestResultListener listener) {
        super(context);
        task = new UserDetailsTask(new RequestConfig(this.context, appUid,
                deviceInfo != null ? deviceInfo : ApiConfigHolder.getDeviceInfo(this.context), method, listener));
    }
}
