/*
 * Service base that queues each start command as a task on its own Actor, named "Actor@" plus the
 * service name. The Actor is created in attachBaseContext after the parent has bound the
 * application. Each task passes the intent and its startId to the subclass's handleIntent.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import org.fenberex.dialmyapp.util.Actor;

/**
 * Parent class for intent handling application services. Intents are handled one by one on an actor.
 */
public abstract class AppAwareIntentService extends AppAwareService {


    public AppAwareIntentService(String name) {
        super(name);
    }

    private Actor actor;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        actor = new Actor(this, "Actor@"+name);
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        i( startId + " " + getClass().getSimpleName() + ".onStartCommand " + intent.toString());
        actor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable from handleIntent is logged through e(t) and not rethrown out
                    // of the queued task.
                    handleIntent(intent, startId);
                } catch (Throwable t) {
                    e(t);
                }
            }
            @Override
            public String toString() {
                return super.toString() + " -> " + AppAwareIntentService.this.getClass().getName();
            }
        });
        // With START_NOT_STICKY, Android does not recreate a killed service unless new intents
        // arrive.
        return START_NOT_STICKY;
    }

    protected abstract void handleIntent(Intent intent, int startId);

}
