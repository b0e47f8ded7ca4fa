package com.lorvivel.core.data.collectors.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.LocationResult;
import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.android.object.LocationRecord;
import com.lorvivel.wtf.SyncScheduler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GoogleLocationReceiverTest {

    @Test
    public void aLocationFixIsStoredAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LorvivelTestSupport.localSession(app);
        LorvivelTestSupport.initWorkManager(app);
        Location fix = new Location("fused");
        fix.setLatitude(32.0853);
        fix.setLongitude(34.7818);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());

        // the Intent fused location sends to the receiver's PendingIntent
        Intent delivered = new Intent(app, GoogleLocationReceiver.class)
                .setAction("com.lorvivel.android.receiver.LorvivelGoogleApiClientReceiver.LOCATION_UPDATE");
        SafeParcelableSerializer.serializeToIntentExtra(LocationResult.create(Collections.singletonList(fix)), delivered,
                "com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES");
        new GoogleLocationReceiver().onReceive(app, delivered);

        // the worker hands the fix to the location job
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        LorvivelTestSupport.await(() -> jobScheduler.getPendingJob(802160646) != null);
        JobInfo job = jobScheduler.getPendingJob(802160646);
        GoogleLocationReceiverJob locationJob = Robolectric.buildService(GoogleLocationReceiverJob.class).create().get();
        locationJob.onStartJob(LorvivelTestSupport.jobParameters(job.getId(), job.getExtras()));

        assertEquals(1, LorvivelTestSupport.count(app, "locations", null));
        assertEquals(1, LorvivelTestSupport.count(app, "locations_log", "source = ?", "continuous"));
        LocationRecord last = LocationRecord.fromJson(new JSONObject(app.getSharedPreferences("LOCATION_PREFS_NAME", Context.MODE_PRIVATE)
                .getString("KEY_LOCATION", null)));
        assertEquals(32.0853, last.latitude, 1e-6);
        assertNotNull("reported with a sync", jobScheduler.getPendingJob(SyncScheduler.SYNC_JOB_ID));

        // the same place again is stored but not reported again
        jobScheduler.cancel(SyncScheduler.SYNC_JOB_ID);
        locationJob.onStartJob(LorvivelTestSupport.jobParameters(job.getId(), job.getExtras()));
        assertEquals(2, LorvivelTestSupport.count(app, "locations", null));
        assertTrue(jobScheduler.getPendingJob(SyncScheduler.SYNC_JOB_ID) == null);
    }
}
