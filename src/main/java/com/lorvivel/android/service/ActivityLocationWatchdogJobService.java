/*
 * Job service that only logs when the scheduler starts or stops it, tagged as an AR job event.
 * Both callbacks report that no work is pending, so the scheduler considers the job finished as
 * soon as it has been logged.
 */
package com.lorvivel.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lorvivel.android.utils.Logger;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ActivityLocationWatchdogJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.logWithContext(
                getApplicationContext(),
                Logger.Level.DEBUG,
                Logger.Category.JOB_SERVICE,
                Logger.Type.AR,
                this.getClass().getSimpleName(),
                "onStartJob()",
                null);

        // Returning false tells the scheduler the job is already complete, so no later jobFinished
        // call is owed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.logWithContext(
                getApplicationContext(),
                Logger.Level.DEBUG,
                Logger.Category.JOB_SERVICE,
                Logger.Type.AR,
                this.getClass().getSimpleName(),
                "onStopJob()",
                null);
        // Returning false asks the scheduler not to reschedule the job after an early stop.
        return false;
    }
}
