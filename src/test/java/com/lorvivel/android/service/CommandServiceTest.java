package com.lorvivel.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.PersistableBundle;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SyncScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandServiceTest {

    @Test
    public void aCommandIntentRunsThroughCommandServiceAndAJsonCommandThroughCommandJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorvivelTestSupport.localSession(app);
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);

        // command 28 (network back) asks again for a sync only when one could not run
        Intent networkBack = new Intent(app, CommandService.class).putExtra("com.lorvivel.android.EXTRA_COMMAND", 28);
        Robolectric.buildIntentService(CommandService.class, networkBack).get().onHandleIntent(networkBack);
        assertNull(jobScheduler.getPendingJob(SyncScheduler.SYNC_JOB_ID));
        SettingsManager.getInstance(app).prefs.edit().putBoolean("KEY_SYNC_PENDING", true).commit();
        Robolectric.buildIntentService(CommandService.class, networkBack).get().onHandleIntent(networkBack);
        assertNotNull(jobScheduler.getPendingJob(SyncScheduler.SYNC_JOB_ID));

        // the keep-alive command as its job carries it, then a broken one: both jobs end
        CommandJob job = Robolectric.buildService(CommandJob.class).create().get();
        PersistableBundle extras = new PersistableBundle();
        extras.putString("EXTRA_COMMAND", "{\"command\":20}");
        assertTrue(job.onStartJob(LorvivelTestSupport.jobParameters(1, extras)));
        LorvivelTestSupport.await(() -> shadowOf(job).getIsJobFinished());
        assertEquals(KeepAliveSyncIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        CommandJob broken = Robolectric.buildService(CommandJob.class).create().get();
        extras.putString("EXTRA_COMMAND", "{command");
        assertTrue(broken.onStartJob(LorvivelTestSupport.jobParameters(1, extras)));
        LorvivelTestSupport.await(() -> shadowOf(broken).getIsJobFinished());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
