package com.lorvivel.wtf;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.resources.user.UserDetails;

import org.json.JSONObject;

/**
 * Fetches the user's details on this thread, in the form UserDetailsAdapter keeps them (both store them under
 * "KEY_USER_DETAILS"), or null when the call failed or held no details.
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
            UserDetails details = UserDetails.fromJson(request.task.call());
            return details.getData() == null ? null : details.toJson();
        } catch (VolleyError error) {
            Logger.logWithContext(request.context, Logger.Level.ERROR, Logger.Category.NETWORK, Logger.Type.DEFAULT, "UserDetailsFetcher", "fetch()", ApiTask.describe(error));
            return null;
        }
    }
}
