package com.lorvivel.wtf;

import android.content.Context;

/**
 * Who the host app is to the server.
 */
public class AppIdentity {

    /** The app uid the host passed to getClient. */
    public static String getAppKey(Context context) {
        return new AppCredentialsStore().get(context, AppCredentialsStore.APP_UID);
    }

    public static String getAppSecret(Context context) {
        return new AppCredentialsStore().get(context, AppCredentialsStore.APP_SECRET);
    }
}
