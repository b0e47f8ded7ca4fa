package org.fenberex.dialmyapp.userdata;

import android.content.Context;

import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.StringResponseParser;

/**
 * Reports the user data to the server ("/phone.client", action "userdata") when it changed or the
 * update period passed.
 */
public class UserDataManager extends ValueReportingSubsystem {
    public static final long DEFAULT_UPDATE_PERIOD = 24L * 3600 * 1000;

    public UserDataManager(Context context) {
        super(context, "UserDataManager", "/phone.client");
    }

    @Override
    protected Long getDefaultUpdatePeriod() {
        return DEFAULT_UPDATE_PERIOD;
    }

    @Override
    protected Object wantToSend() {
        return wantToSend(new UserData(application).toJson(true, true).toString());
    }

    @Override
    protected boolean doSend(Object data) throws Exception {
        final String currentData = (String) data;
        final long now = System.currentTimeMillis();
        CommonHttpRequest<String> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, url, new StringResponseParser(), true);
        request.setParameter("action", "userdata");
        request.setParameter("data", application.encriptJson(new org.json.JSONObject(currentData)).toString());
        if (request.runSyncTask() == null)
            return false;
        scheduleNextUpdate(currentData, now);
        return true;
    }
}
