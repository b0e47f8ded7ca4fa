package org.fenberex.dialmyapp.sync;

import android.content.Intent;

import org.fenberex.dialmyapp.app.AppAwareService;

/**
 * Runs the contacts sync that SyncManager schedules: of the profiles named in the intent, or of
 * all of them.
 */
public class SyncService extends AppAwareService {
    public SyncService() {
        super("SyncService");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final String profiles = intent == null ? null : intent.getStringExtra(SyncManager.SYNC_PROFILES_EXTRA);
        execute(new Runnable() {
            @Override
            public void run() {
                application.get(SyncManager.class).doSyncContacts(profiles, profiles == null);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
