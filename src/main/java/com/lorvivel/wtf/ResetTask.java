package com.lorvivel.wtf;

import android.net.Uri;

/**
 * Asks the server to delete the user and their data. The user's tokens are already wiped when it runs, so
 * it is signed with the app's credentials.
 */
public class ResetTask extends ApiTask {

    private final String userId;

    public ResetTask(RequestConfig config, String userId) {
        super(config);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "user?userId=" + Uri.encode(String.valueOf(userId));
    }

    @Override
    protected boolean isAuthorized() {
        return false;
    }
}
