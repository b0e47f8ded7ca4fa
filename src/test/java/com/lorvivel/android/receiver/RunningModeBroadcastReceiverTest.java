package com.lorvivel.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.lorvivel.LorvivelTestSupport;
import com.lorvivel.android.service.RunningModeJob;
import com.lorvivel.core.data.foreground.ForegroundService;
import com.lorvivel.wtf.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunningModeBroadcastReceiverTest {

    private void switchTo(Application app, boolean running) throws InterruptedException {
        Intent mode = new Intent().putExtra("com.lorvivel.EXTRA_RUNNING_MODE", running);
        new RunningModeBroadcastReceiver().onReceive(app, new Intent("com.lorvivel.ACTION_RUNNING_MODE").putExtra("RUNNING_MODE_INTENT", mode));
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(802160648);
        RunningModeJob runningModeJob = Robolectric.buildService(RunningModeJob.class).create().get();
        assertTrue(runningModeJob.onStartJob(LorvivelTestSupport.jobParameters(job.getId(), job.getExtras())));
        LorvivelTestSupport.await(() -> shadowOf(runningModeJob).getIsJobFinished());
    }

    @Test
    public void theRunningModeIsSwitchedOffAndOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorvivelTestSupport.localSession(app);
        SettingsManager settings = SettingsManager.getInstance(app);

        switchTo(app, false);
        assertFalse(settings.isServiceEnabled());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, LorvivelTestSupport.count(app, "device_state", "key = ? AND value = ?", "runningMode", "off"));

        switchTo(app, true);
        assertTrue(settings.isServiceEnabled());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
