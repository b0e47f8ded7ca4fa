/*
 * Base receiver that filters broadcasts by action and hands matches to handleAction. Subclasses
 * list the accepted actions in getActions, which are compared without regard to case, and do the
 * work in handleAction.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseReceiver extends BroadcastReceiver {

    /**
     * Updated only for accepted intents, just before handleAction runs, so subclasses can read it
     * there.
     */
    public String action;

    public abstract String[] getActions();

    public abstract void handleAction(Context context, Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean supported = false;

        if (intent != null) {
            for (String action : this.getActions()) {
                if (action.equalsIgnoreCase(intent.getAction())) {
                    supported = true;
                    break;
                }
            }
        }

        // A null intent leaves supported false and returns here, so the dereference below never
        // sees null.
        if (!supported) return;

        action = intent.getAction();
        handleAction(context, intent);
    }
}
