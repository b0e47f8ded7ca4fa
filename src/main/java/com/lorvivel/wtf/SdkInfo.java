package com.lorvivel.wtf;

/**
 * What this SDK is: its version, sent with each request.
 */
public class SdkInfo {

    private static SdkInfo sInstance;

    public final String version = "5.6.28";
    public final String platform = "android";

    public static synchronized SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }
}
