/*
 * Receives GCM broadcasts and passes only data messages with non-empty extras to a GCMManager that
 * is created the first time it is needed. Intents without extras, and other GCM message types, are
 * dropped.
 */
package org.fenberex.dialmyapp.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class DMAGCMBroadcastReceiver extends BroadcastReceiver {

    private GCMManager gcmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) return;
        if(null == intent.getExtras()) return;

        if (null == gcmManager) {
            gcmManager = new GCMManager(context);
        }

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);

        // getMessageType reports the kind of GCM intent, and only MESSAGE_TYPE_MESSAGE is
        // forwarded.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            gcmManager.onMessage(intent);
        }

    }
}
