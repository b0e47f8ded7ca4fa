/*
 * Broadcast receiver that does nothing unless the library is both running and intercepting;
 * otherwise it binds to the application, injects itself and forwards the intent to
 * ReceivingManager. Actions in Constants.ALWAYS_HANDLING_ACTIONS are always forwarded. Any other
 * action goes on only when discoveryManager.isVersionLatest() returns true, and is dropped with a
 * log line otherwise.
 */
package org.fenberex.dialmyapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.userdata.Constants;

/**
 * Application intent receiver. Prevents to start up application while it is stopped.
 */
public final class AppReceiver extends BroadcastReceiver {

    /**
     * Cached reference to the discovery manager.
     */
    private DiscoveryManager discoveryManager;

    @Override
    public final void onReceive(Context context, Intent intent) {

        // do not do anything when application is stopped!
        boolean stopped = DMAController.getStoppedState(context) || !DMAController.getInterceptingState( context );

        // Either condition blocks: a stopped state, or intercepting turned off, means no
        // injection, logging or forwarding.
        if (!stopped) {

            BaseApplication application = InjectingRef.getApplicationInstance(context);

            application.inject(this);

            BaseApplication.i("@AppReceiver action: " + intent.getAction() + " data: " + intent.getData());

            if( Constants.ALWAYS_HANDLING_ACTIONS.contains(intent.getAction() )) {
                BaseApplication.i("@AppReceiver action is processed. ALWAYS_HANDLING_ACTIONS");
                application.get(ReceivingManager.class).onReceive(this, intent);
            } else {
                // discoveryManager is assigned nowhere in this class, so this call depends on
                // inject(this) above having set it.
                boolean isLatest = discoveryManager.isVersionLatest();
                if( isLatest ) {
                    discoveryManager.getAppPackage();
                    BaseApplication.i("@AppReceiver action is processed. version is the latest one");
                    application.get(ReceivingManager.class).onReceive(this, intent);
                } else {
                    BaseApplication.i("@AppReceiver action was skipped, because there is an application with newer version");
                }
            }

        }
    }
}
