/*
 * Job that triggers a data sync and tells the scheduler it is done only when the sync callback
 * reports its bundle complete. The job is labelled as a night sync or a regular job sync depending
 * on the local hour at start. If the callback never fires, the job stays open until the scheduler
 * stops it.
 */
package com.lorvivel.android.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.wtf.SyncCallback;
import com.lorvivel.wtf.SyncScheduler;

import java.util.Calendar;
import java.util.UUID;

@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class DataSyncJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        Context context = this.getApplicationContext();

        Calendar calendar = Calendar.getInstance();
        // The night window runs from hour 23 to hour 1. For example, 23:30 and 01:59 give
        // NightSyncJob, while 02:00 and 22:59 give DataSyncJobService.
        SyncSource source =
                calendar.get(Calendar.HOUR_OF_DAY) >= 23 || calendar.get(Calendar.HOUR_OF_DAY) < 2 ? SyncSource.NightSyncJob : SyncSource.DataSyncJobService;
        SyncScheduler.sync(context, false, source, new SyncCallback() {
            @Override
            public void onSyncBundleComplete(UUID id) {

                Logger.logWithContext(
                        getApplicationContext(),
                        Logger.Level.INFO,
                        Logger.Category.SYNC_MANAGER,
                        Logger.Type.CALLBACK,
                        DataSyncJobService.class.getSimpleName(),
                        "onStartJob",
                        "onSyncBundleComplete: " + id.toString());

                // This is the only place the job is finished. It depends on the sync layer
                // invoking the callback.
                jobFinished(params, false);
            }
        });
        // True keeps the job alive until jobFinished is called from the callback.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        String extra = String.format("JobId: %d source: %s ", params.getJobId(), SyncSource.DataSyncJobService);
        Logger.logWithContext(
                getApplicationContext(),
                Logger.Level.DEBUG,
                Logger.Category.JOB_SERVICE,
                Logger.Type.SYNC,
                this.getClass().getSimpleName(),
                "onStopJob()",
                extra);

        //True for retry mechanism and otherwise false
        return false;
    }
}
