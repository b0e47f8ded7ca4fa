package com.lorvivel.wtf;

import com.lorvivel.networkproxy.data.response.AuthenticationResponse;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server the signed-in user approved an app's permissions; the answer holds the app's access token.
 */
public class PermissionApprovalRunner extends ApiTask {

    private final AuthenticationTask task;
    private final AuthenticationRequest request;

    public PermissionApprovalRunner(AuthenticationTask task, AuthenticationRequest request) {
        super(task.requestConfig);
        this.task = task;
        this.request = request;
    }

    @Override
    protected String getPath() {
        return task.config.path + "app/approve";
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
