package com.lorvivel.core.data.collectors.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.android.service.CommandService;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SyncScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {

    @Test
    public void screenPowerBluetoothAndConnectivityEventsAreRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorvivelTestSupport.localSession(app);
        LorvivelTestSupport.initWorkManager(app);

        new ScreenBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        new ScreenBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ? AND value = ?", "screen", "on"));

        new PowerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        new PowerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ? AND value = ?", "charging", "on"));
        assertNotNull("charging asks for a sync", app.getSystemService(JobScheduler.class).getPendingJob(SyncScheduler.SYNC_JOB_ID));

        BluetoothDevice headset = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:44:55");
        new BluetoothBroadcastReceiver().onReceive(app, new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        LorvivelTestSupport.await(() -> LorvivelTestSupport.count(app, "bt_events", "event_name = ?", "ACL_CONNECTED") == 1);
        assertTrue(SettingsManager.getInstance(app).getKnownMacs().contains("00:11:22:33:44:55"));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new ConnectivityBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, LorvivelTestSupport.count(app, "routers", "connected = ?", "1"));
        assertEquals(CommandService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new ConnectivityBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, LorvivelTestSupport.count(app, "routers", "connected = ?", "0"));
    }

    @Test
    public void activityRecognitionAndTransitionResultsAreRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorvivelTestSupport.localSession(app);

        // the Intents Play services sends to the activity recognition and transition PendingIntents
        ActivityRecognitionResult walking = new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(DetectedActivity.WALKING, 80),
                new DetectedActivity(DetectedActivity.STILL, 20)), System.currentTimeMillis(), SystemClock.elapsedRealtime());
        new GoogleARReceiver().onReceive(app, new Intent(app, GoogleARReceiver.class)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(walking)));
        assertEquals(1, LorvivelTestSupport.count(app, "activities", "description = ?", "walking"));
        assertTrue(SettingsManager.getInstance(app).prefs.getLong("KEY_PROVIDER_LAST_AR", 0L) > 0);

        Intent transit = new Intent(app, TransAwarenessReceiver.class).setAction("com.lorvivel.core.data.collectors.receivers.ACTION_TRANSIT");
        SafeParcelableSerializer.serializeToIntentExtra(new ActivityTransitionResult(Collections.singletonList(new ActivityTransitionEvent(
                DetectedActivity.IN_VEHICLE, ActivityTransition.ACTIVITY_TRANSITION_ENTER, SystemClock.elapsedRealtimeNanos()))),
                transit, "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
        new TransAwarenessReceiver().onReceive(app, transit);
        assertEquals(1, LorvivelTestSupport.count(app, "transit", "type = ? AND state = ?", "in_vehicle", "start"));
        assertNotNull("a transition's start asks for a sync", app.getSystemService(JobScheduler.class).getPendingJob(SyncScheduler.SYNC_JOB_ID));
    }
}
