// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// The Application the agent was started in, or none before a start.
package com.soltefen.mobile;

import android.app.Application;
import android.content.Context;

public final class ContextHelper {

    private static Application application;

    private ContextHelper() {
    }

    static synchronized void remember(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            application = (Application) app;
        }
    }

    public static synchronized Application getApplicationObject() {
        return application;
    }
}
