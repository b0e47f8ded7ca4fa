package com.talberel.pangoandroid.services;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

import java.util.Map;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/** The app's push messages: a message with a text is shown as a notification. */
public class PFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = PFirebaseMessagingService.class.getSimpleName();

    @Inject
    PangoNotificationManager pangoNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        PLogger.log(TAG, "push message: " + data.keySet());
        String text = data.get("message");
        if (text != null) {
            pangoNotificationManager.showPushNotification(this, data.get("title"), text);
        }
    }
}
