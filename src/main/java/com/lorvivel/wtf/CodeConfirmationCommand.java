package com.lorvivel.wtf;

import com.lorvivel.networkproxy.data.response.AuthenticationResponse;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a phone number with the code sent to it, for the confirmation whose token is given. The user's
 * tokens the server answers with are stored before the callback hears of them.
 */
public class CodeConfirmationCommand extends ApiTask {

    private final AuthenticationTask task;
    private final CodeConfirmationRequest request;
    private final String confirmationToken;

    public CodeConfirmationCommand(AuthenticationTask task, CodeConfirmationRequest request, String confirmationToken) {
        super(task.requestConfig);
        this.task = task;
        this.request = request;
        this.confirmationToken = confirmationToken;
    }

    @Override
    protected String getPath() {
        return task.config.path + "confirm";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject().put("code", request.code).put("confirmationToken", confirmationToken);
    }

    @Override
    protected boolean isAuthorized() {
        return false;
    }

    @Override
    protected BaseResponseData parse(JSONObject response) {
        new TokenManager().storeToken(config.context, TokenData.fromJson(response, System.currentTimeMillis()));
        return new AuthenticationResponse(response);
    }

    public void execute() {
        send();
    }
}
