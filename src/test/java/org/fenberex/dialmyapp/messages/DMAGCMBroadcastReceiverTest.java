package org.fenberex.dialmyapp.messages;

import static org.fenberex.dialmyapp.DmaTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.fenberex.dialmyapp.DmaTestSupport;
import org.fenberex.dialmyapp.activities.InboxActivity;
import org.fenberex.dialmyapp.activities.PopupActivity;
import org.fenberex.dialmyapp.activities.ViewChatActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.dialmyapp.DmaServer;

@RunWith(RobolectricTestRunner.class)
public class DMAGCMBroadcastReceiverTest {
    private DmaServer server;
    private MessageManager messages;

    @After
    public void tearDown() {
        DmaTestSupport.stop(server);
    }

    private Intent pushOpens(String from, String subject, final int unread) throws Exception {
        JSONObject push = new JSONObject().put("type", "notification").put("from", from).put("subject", subject).put("message1", "Open to read");
        context().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context().getPackageName())
                .putExtra("data", URLEncoder.encode(push.toString(), "UTF-8")));
        final NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        DmaTestSupport.await(() -> messages.unreadNotifications().size() == unread && shadowOf(notifications).getNotification(1) != null
                && shadowOf(notifications).getNotification(1).number == (unread > 1 ? unread : 0));
        Notification shown = shadowOf(notifications).getNotification(1);
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void pushIsKeptUnreadAndItsNotificationOpensTheRightScreen() throws Exception {
        server = new DmaServer();
        String root = "http://" + server.host() + "/acme/";
        server.putProfile(DmaTestSupport.company("Acme", "+15550100", root).put("profile-view", "profile.html"));
        server.putProfile(DmaTestSupport.company("Beta", "+15550150", "http://" + server.host() + "/beta/"));
        messages = DmaTestSupport.startWithCompany(server, "Acme", "Beta").get(MessageManager.class);

        Intent one = pushOpens("Acme", "Your bill", 1);
        assertEquals(PopupActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(root + "profile.html", one.getStringExtra("url"));
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, one).setup().get();
        WebView web = (WebView) popup.getWebView().getView();
        assertEquals(root + "profile.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Your bill", new JSONObject(popup.platformConnector.getPushData()).getString("subject"));
        JSONObject inbox = messages.getMessages(new JSONObject(), "Acme");
        assertEquals(1, inbox.getInt(MessageManager.UNREAD_IN_PROFILE));
        assertEquals("Your bill", inbox.getJSONArray(MessageManager.MESSAGES).getJSONObject(0).getString("subject"));

        // two of one company open its chat, of several companies the inbox
        assertEquals(ViewChatActivity.class.getName(), pushOpens("Acme", "Paid, thanks", 2).getComponent().getClassName());
        assertEquals(InboxActivity.class.getName(), pushOpens("Beta", "Welcome", 3).getComponent().getClassName());
    }
}
