package com.lorvivel.wtf;

import android.content.Context;

/**
 * How an API request is made: for which app, from which device, with which Volley method (0 GET, 1 POST,
 * 3 DELETE), and who hears the result.
 */
public class RequestConfig {

    public final Context context;
    public final String appUid;
    public final DeviceInfo deviceInfo;
    public final int method;
    public final Object containerMetadata;
    public final RequestResultListener listener;

    public RequestConfig(Context context, DeviceInfo deviceInfo, int method, Object containerMetadata, RequestResultListener listener) {
        this(context, AppIdentity.getAppKey(context), deviceInfo, method, containerMetadata, listener);
    }

    public RequestConfig(Context context, String appUid, DeviceInfo deviceInfo, int method, RequestResultListener listener) {
        this(context, appUid, deviceInfo, method, null, listener);
    }

    private RequestConfig(Context context, String appUid, DeviceInfo deviceInfo, int method, Object containerMetadata, RequestResultListener listener) {
        this.context = context.getApplicationContext();
        this.appUid = appUid;
        this.deviceInfo = deviceInfo;
        this.method = method;
        this.containerMetadata = containerMetadata;
        this.listener = listener;
    }
}
