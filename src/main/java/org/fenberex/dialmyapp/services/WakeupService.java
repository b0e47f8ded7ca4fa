package org.fenberex.dialmyapp.services;

import android.content.Intent;

import org.fenberex.dialmyapp.app.AppAwareIntentService;
import org.fenberex.dialmyapp.app.Subsystem;

/**
 * Started by the subsystems' alarms: the intent's action is the name of the subsystem to wake,
 * which then handles the intent.
 */
public class WakeupService extends AppAwareIntentService {
    public WakeupService() {
        super("WakeupService");
    }

    @Override
    protected void handleIntent(Intent intent, int startId) {
        final Subsystem subsystem = application.subsystemsByName.get(intent.getAction());
        if (subsystem == null) {
            w("No subsystem to wake: " + intent.getAction());
        } else {
            subsystem.handleIntentAsync(intent);
        }
        stopSelf(startId);
    }
}
