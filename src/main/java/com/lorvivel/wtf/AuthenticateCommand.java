package com.lorvivel.wtf;

import android.text.TextUtils;

import com.lorvivel.networkproxy.data.response.AuthenticationResponse;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with a phone number, signed with the host app's credentials. The server sends a code to the
 * phone and answers with the confirmation's token; a phone it already knows on this device gets the user's
 * tokens, which are stored before the callback hears of them.
 */
public class AuthenticateCommand extends ApiTask {

    private final AuthenticationTask task;
    private final AuthenticationRequest request;

    public AuthenticateCommand(AuthenticationTask task, AuthenticationRequest request) {
        super(task.requestConfig);
        this.task = task;
        this.request = request;
    }

    @Override
    protected String getPath() {
        return task.config.path + "phone";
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
        AuthenticationResponse authResponse = new AuthenticationResponse(response);
        if (!TextUtils.isEmpty(authResponse.accessToken)) {
            new TokenManager().storeToken(config.context, TokenData.fromJson(response, System.currentTimeMillis()));
        }
        return authResponse;
    }

    public void execute() {
        send();
    }
}
