package org.fenberex.dialmyapp.app;

import android.content.Context;

/**
 * Usage events (calls let through, errors, permissions). No analytics service is bundled: the
 * events are logged and, in tests, sent as debug broadcasts.
 */
public class GAManager extends Subsystem {
    public static final String GA_EVENT = "ga event";

    public GAManager(Context app) {
        super(app, "GAManager");
    }

    public void sendEvent(String category, String action, String label, String value, String extra) {
        debugBroadcast(GA_EVENT, "category", category, "action", action, "label", label, "value", value, "extra", extra);
    }

    private static GAManager get(BaseApplication application) {
        return application == null ? null : application.get(GAManager.class);
    }

    public static void sendEventStatic(BaseApplication application, String category, String action, String label, String value, String extra) {
        GAManager manager = get(application);
        if (manager != null)
            manager.sendEvent(category, action, label, value, extra);
    }

    public static void sendErrorStatic(BaseApplication application, String name, String message) {
        sendEventStatic(application, "error", name, message, null, null);
    }

    public static void sendPermissionsStatic(BaseApplication application, String name, String value) {
        sendEventStatic(application, "permissions", name, value, null, null);
    }
}
