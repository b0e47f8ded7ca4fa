package com.lorvivel.wtf;

import android.content.Context;

/**
 * One use of an API of the SDK: the task that makes the call, unless the server blocked this API for the
 * app (it names the blocked APIs in the "KEY_BLOCKED_APIS" setting, by their request's name).
 */
public abstract class ApiRequest {

    public final Context context;
    public ApiTask task;

    protected ApiRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isReady() {
        String blocked = SettingsManager.getInstance(context).prefs.getString("KEY_BLOCKED_APIS", "");
        for (String name : blocked.split(",")) {
            if (name.trim().equals(getClass().getSimpleName())) {
                return false;
            }
        }
        return true;
    }

    public void execute() {
        if (task != null) {
            task.send();
        }
    }
}
