package com.lorvivel.wtf;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;

import org.json.JSONObject;

/**
 * Fetches the user's details on this thread: the server's answer, or null when the call failed.
 */
public class UserDetailsFetcher {

    private final UserDetailsRequest request;

    public UserDetailsFetcher(UserDetailsRequest request) {
        this.request = request;
    }

    public JSONObject fetch() {
        if (!request.isReady() || request.task == null) {
            return null;
        }
        try {
            return request.task.call();
        } catch (VolleyError error) {
            Logger.logWithContext(request.context, Logger.Level.ERROR, Logger.Category.NETWORK, Logger.Type.DEFAULT, "UserDetailsFetcher", "fetch()", ApiTask.describe(error));
            return null;
        }
    }
}
