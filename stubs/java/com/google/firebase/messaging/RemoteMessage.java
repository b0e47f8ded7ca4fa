// Stand-in for firebase-messaging's RemoteMessage, which no registry here serves: only what the
// app uses. A message's data are the string extras of the Intent it came in, less those Play
// services adds for itself (google.*, gcm.*, from, collapse_key).
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }
}
