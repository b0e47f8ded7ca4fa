package com.talberel.pangoandroid.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.talberel.pangoandroid.ScreenRig;
import com.talberel.pangoandroid.entities.ZaztiData;
import com.talberel.pangoandroid.enums.ZaztiState;
import com.talberel.pangoandroid.zazti.ActivityRecognitionBroadcastReceiver;
import com.talberel.pangoandroid.zazti.ZaztiPreOrderedParkingWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;

/**
 * The automatic parking service as the app starts it, logged in: in the foreground with its notification,
 * it follows Play services' activity results (delivered to the manifest's receiver as Play
 * services sends them) and reports the car driven away to the server; a pre-ordered parking is
 * left to its worker, which asks the server at the parking's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ZaztiServiceTest {

    private static final long HOUR = 3_600_000L;

    private ScreenRig rig;

    @Before
    public void setUp() throws Exception {
        rig = ScreenRig.start(true);
        ScreenRig.testWorkManager();
        shadowOf(rig.app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void drivingAwayIsReportedToTheServerAndEndsZazti() throws Exception {
        zaztiOn(new ZaztiData(ZaztiState.FULL_SET, true, false, 0L, HOUR));
        ZaztiService service = start();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        deliver(DetectedActivity.ON_FOOT, 95);
        deliver(DetectedActivity.IN_VEHICLE, 85);
        assertTrue(rig.server.zaztiMessages().isEmpty());
        deliver(DetectedActivity.IN_VEHICLE, 90);

        rig.await(() -> !rig.server.zaztiMessages().isEmpty());
        Map<String, String> message = rig.server.zaztiMessages().get(0);
        assertEquals(ScreenRig.CAR, message.get("CarNumber"));
        assertTrue(message.get("ZaztiTrigger").contains("\"cause\":\"ACTIVITY_RECOGNITION\""));
        assertFalse(rig.prefs.isZaztiActive());
    }

    @Test
    public void screenTurningOnIsTheIgnitionAndTheServiceEndsCleanly() throws Exception {
        zaztiOn(new ZaztiData(ZaztiState.FULL_SET, false, false, 0L, HOUR));
        Intent intent = new Intent(rig.app, ZaztiService.class).setAction(ZaztiService.Actions.ACTION_START_ZAZTI_WHEN_POSSIBLE);
        ServiceController<ZaztiService> controller = Robolectric.buildService(ZaztiService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        rig.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        rig.await(() -> !rig.server.zaztiMessages().isEmpty());
        assertTrue(rig.server.zaztiMessages().get(0).get("ZaztiTrigger").contains("\"cause\":\"IGNITION\""));
        // The screen-on receiver let itself go after its broadcast; the service's end lets go of the rest.
        controller.destroy();
    }

    @Test
    public void preOrderedParkingStartsThroughItsWorkerWhichAsksTheServer() throws Exception {
        zaztiOn(new ZaztiData(ZaztiState.FULL_SET, true, true, System.currentTimeMillis() + HOUR, HOUR));
        start();

        WorkManager workManager = WorkManager.getInstance(rig.app);
        List<WorkInfo> works = workManager.getWorkInfosByTag(ZaztiPreOrderedParkingWorker.getTag()).get();
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
        WorkManagerTestInitHelper.getTestDriver(rig.app).setInitialDelayMet(works.get(0).getId());

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(works.get(0).getId()).get().getState());
        // The stand-in server has no parking for the car: zazti ends instead of starting.
        assertFalse(rig.prefs.isZaztiActive());
        assertNull(rig.prefs.getZaztiData());
    }

    @Test
    public void aStickyRestartWithoutAnIntentEndsTheService() throws Exception {
        zaztiOn(new ZaztiData(ZaztiState.FULL_SET, true, false, 0L, HOUR));
        ZaztiService service = Robolectric.buildService(ZaztiService.class, null).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Zazti on for a parking, as the parking screens leave it. */
    private void zaztiOn(ZaztiData data) {
        rig.prefs.setZaztiData(data);
        rig.prefs.setZaztiActive(true);
    }

    private ZaztiService start() {
        Intent intent = new Intent(rig.app, ZaztiService.class).setAction(ZaztiService.Actions.ACTION_START_ZAZTI_WHEN_POSSIBLE);
        ZaztiService service = Robolectric.buildService(ZaztiService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** An activity result as Play services delivers it to the app's receiver. */
    private void deliver(int activity, int confidence) {
        ActivityRecognitionResult result = new ActivityRecognitionResult(new DetectedActivity(activity, confidence),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        rig.app.sendBroadcast(new Intent(rig.app, ActivityRecognitionBroadcastReceiver.class)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(result)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
