// Stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only what the app calls.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/**
 * There is no push service here: registration fails as it does on a device without one.
 */
public class GoogleCloudMessaging {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
