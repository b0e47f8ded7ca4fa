package com.lorvivel.wtf;

import com.lorvivel.networkproxy.data.response.AppMetadataResponse;
import com.lorvivel.sdk.object.BaseResponseData;

import org.json.JSONObject;

/**
 * Asks the server for an app's details (name, icon, package), signed with the host app's credentials.
 */
public class AppMetadataCommand extends ApiTask {

    private final AuthenticationTask task;
    private final String appId;

    public AppMetadataCommand(AuthenticationTask task, String appId) {
        super(task.requestConfig);
        this.task = task;
        this.appId = appId;
    }

    @Override
    protected String getPath() {
        return task.config.path + "apps/" + appId;
    }

    @Override
    protected boolean isAuthorized() {
        return false;
    }

    @Override
    protected BaseResponseData parse(JSONObject response) {
        return new AppMetadataResponse(response);
    }

    public void execute() {
        send();
    }
}
