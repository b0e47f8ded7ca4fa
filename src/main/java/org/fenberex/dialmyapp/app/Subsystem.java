/*
 * Base for named app components. It forwards wakeup scheduling and broadcasts to the application
 * under the subsystem's name, and offers lifecycle hooks that by default only log. Intents are
 * processed by handleIntent, which subclasses must override, and it can be deferred through
 * handleIntentAsync. A first-launch flag is stored in the shared preferences.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

public class Subsystem extends AppAware {

    protected final PreferencesHolder preferences;
	public static final String FIRST_LAUNCH = "firstLaunch";

    public Subsystem(Context context, String name) {
        super(context, name);
        preferences = this.application.preferences;
    }

    public void scheduleWakeup(long wakeupTime, Bundle extra) {
        application.scheduleWakeup(name, wakeupTime, extra);
    }

    public boolean checkIfWakeupSetup() {
        return application.checkIfWakeupSetup(name);
    }

    public void scheduleRepeatingWakeup(long repeatInterval, Bundle extra) {
        // The second argument is an absolute start time, here one second from now.
        application.scheduleRepeatingWakeup(name, System.currentTimeMillis() + 1000, repeatInterval, extra);
    }

    /**
     * firstInterval is forwarded unchanged as the start time; ValueReportingSubsystem passes an
     * absolute timestamp here.
     */
    public void scheduleRepeatingWakeup(long firstInterval, long repeatInterval, Bundle extra) {
        application.scheduleRepeatingWakeup(name, firstInterval, repeatInterval, extra);
    }

    protected void postConfigure() {
        i("postConfigure");
    }

	protected void configure() {
            i("configure");
    }

	protected void onStartup() {
		i("onStartup");
	}



    public void debugBroadcast(String... args) {
        application.debugBroadcast(args);
    }

    public void localBroadcast(Intent intent) {
        application.localBroadcast(intent);
    }

    /**
     * By default every incoming message is logged as unexpected.
     */
    public void onMessage(JSONObject reply) {
        e("Unexpected Message:\t" + reply.toString());
    }

    /**
     * The default throws, so a subclass that receives intents without overriding this fails inside
     * the deferred task.
     */
    protected void handleIntent(Intent intent) {
        throw new UnsupportedOperationException();
    }

    /**
     * Wraps handleIntent in a Runnable handed to execute, instead of calling it on the caller's
     * thread.
     */
    public void handleIntentAsync(final Intent intent) {
        execute(new Runnable(){
            @Override
            public void run() {
                handleIntent(intent);
            }
        });
    }

    /**
     * Defaults to true when the key is absent, so a fresh install reports a first launch until
     * setFirstLaunch(false) is called.
     */
    public boolean isFirstLaunch() {
	    return preferences.getBoolean(FIRST_LAUNCH, true);
    }

	public void setFirstLaunch(boolean value) {
		preferences.putBoolean(FIRST_LAUNCH, value);
	}

}
