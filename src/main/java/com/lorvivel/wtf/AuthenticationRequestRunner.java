package com.lorvivel.wtf;

import com.lorvivel.networkproxy.data.response.AuthenticationResponse;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to authorize an app for the signed-in user. The answer's access token is empty while the
 * user has not approved the app's permissions.
 */
public class AuthenticationRequestRunner extends ApiTask {

    private final AuthenticationTask task;
    private final AuthenticationRequest request;

    public AuthenticationRequestRunner(AuthenticationTask task, AuthenticationRequest request) {
        super(task.requestConfig);
        this.task = task;
        this.request = request;
    }

    @Override
    protected String getPath() {
        return task.config.path + "app";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return request.toJson();
    }

    @Override
    protected BaseResponseData parse(JSONObject response) {
        return new AuthenticationResponse(response);
    }

    public void execute() {
        send();
    }
}
