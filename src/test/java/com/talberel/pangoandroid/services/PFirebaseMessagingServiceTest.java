package com.talberel.pangoandroid.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message, delivered as Play services delivers it to the service the manifest names for it, is shown. */
@RunWith(RobolectricTestRunner.class)
public class PFirebaseMessagingServiceTest {

    @Test
    public void pushMessageIsShownAsANotification() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("google.message_id", "0:1")
                .putExtra("title", "Parking")
                .putExtra("message", "Your parking ends in 10 minutes");
        ResolveInfo handler = app.getPackageManager().resolveService(push, 0);
        assertEquals(PFirebaseMessagingService.class.getName(), handler.serviceInfo.name);

        Robolectric.buildService(PFirebaseMessagingService.class, push).create().startCommand(0, 1);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Parking", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your parking ends in 10 minutes", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
