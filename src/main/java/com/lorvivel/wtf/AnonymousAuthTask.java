package com.lorvivel.wtf;

import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user in anonymously. The tokens the server gives are stored before the listener hears of it.
 */
public class AnonymousAuthTask extends ApiTask {

    private final AnonymousAuthRequest request;

    public AnonymousAuthTask(RequestConfig config, AnonymousAuthRequest request) {
        super(config);
        this.request = request;
    }

    @Override
    protected String getPath() {
        return "auth/anonymous";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return request.toJson();
    }

    @Override
    protected boolean isAuthorized() {
        return false;
    }

    @Override
    protected BaseResponseData parse(JSONObject response) {
        AuthResponse authResponse = new AuthResponse(response);
        new TokenManager().storeToken(config.context, authResponse.tokenData);
        return authResponse;
    }
}
