package com.lorvivel.networkproxy.data.response;

import com.lorvivel.resources.authentication.AuthenticateData;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

/**
 * The answer to a sign-in request. Signing in with a phone gives the token of the confirmation the code
 * was sent for, or, once the phone is confirmed, the user's access token and id (and the user's data);
 * authorizing an app gives its data: the access token (empty until the user approved the app) and the user.
 */
public class AuthenticationResponse extends BaseResponseData<JSONObject> {

    public final String confirmationToken;
    public final String accessToken;
    public final String userId;
    public final String userData;
    public final AuthenticateData data;

    public AuthenticationResponse(JSONObject json) {
        super(json);
        confirmationToken = json.optString("confirmationToken", null);
        accessToken = json.optString("accessToken", null);
        userId = json.optString("userId", null);
        JSONObject user = json.optJSONObject("userData");
        userData = user == null ? null : user.toString();
        JSONObject appData = json.optJSONObject("data");
        data = appData == null ? null : new AuthenticateData(appData.optString("accessToken", null),
                appData.optString("lorvivelUserId", null), null);
    }
}
