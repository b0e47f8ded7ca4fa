package com.lorvivel.wtf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.lorvivel.android.service.CommandJob;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.workers.NetworkDiscoverWorker;

import java.util.concurrent.TimeUnit;

/**
 * Hands the SDK's background work to WorkManager, and schedules its periodic jobs: the keep-alive check (a
 * CommandJob with the keep-alive command) and the discovery of the local network (on Wi-Fi while charging).
 */
public class WorkScheduler {

    public static final int KEEP_ALIVE_JOB_ID = 802160650;
    static final long KEEP_ALIVE_PERIOD_MINUTES = 15;
    static final long NETWORK_DISCOVERY_PERIOD_HOURS = 24;

    private final Context context;

    private WorkScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WorkScheduler getInstance(Context context) {
        return new WorkScheduler(context);
    }

    public void enqueueWork(String tag, long delay, TimeUnit unit, Class<? extends ListenableWorker> worker, Data data) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setInitialDelay(delay, unit).setInputData(data).addTag(tag).build();
        WorkManager workManager = workManager();
        if (workManager != null) {
            workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
        }
    }

    public void scheduleNetworkDiscovery() {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).setRequiresCharging(true).build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NetworkDiscoverWorker.class, NETWORK_DISCOVERY_PERIOD_HOURS, TimeUnit.HOURS)
                .setConstraints(constraints).build();
        WorkManager workManager = workManager();
        if (workManager != null) {
            workManager.enqueueUniquePeriodicWork("networkDiscoverWorkTag", ExistingPeriodicWorkPolicy.KEEP, request);
        }
    }

    public void scheduleKeepAlive() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null || jobScheduler.getPendingJob(KEEP_ALIVE_JOB_ID) != null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("EXTRA_COMMAND", "{\"command\":" + ServiceStarter.COMMAND_KEEP_ALIVE + "}");
        jobScheduler.schedule(new JobInfo.Builder(KEEP_ALIVE_JOB_ID, new ComponentName(context, CommandJob.class))
                .setPeriodic(TimeUnit.MINUTES.toMillis(KEEP_ALIVE_PERIOD_MINUTES)).setExtras(extras).build());
    }

    public void cancelKeepAlive() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(KEEP_ALIVE_JOB_ID);
        }
    }

    /** WorkManager, or null (logged) when the host app has not set it up. */
    private WorkManager workManager() {
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.EXECUTOR, "WorkScheduler", "workManager()", e);
            return null;
        }
    }
}
