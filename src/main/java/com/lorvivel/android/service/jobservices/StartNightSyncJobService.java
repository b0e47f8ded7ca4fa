/*
 * Runs the night sync from a scheduled job. It logs the start, has NightSyncManager prepare and
 * then start the sync on the application context, and reports the job as finished with no
 * reschedule.
 */
package com.lorvivel.android.service.jobservices;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.lorvivel.android.service.NightSyncManager;
import com.lorvivel.android.utils.Logger;

/**
 * Job service that prepares and starts the night sync.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class StartNightSyncJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Logger.log(this,
                Logger.Level.DEBUG,
                Logger.Category.JOB_SERVICE,
                Logger.Type.SYNC,
                getClass().getSimpleName(),
                "onStartJob()",
                null);
        // onStartJob runs on the main thread, so preparation always completes its call before the
        // start call is made.
        NightSyncManager.prepareNightSync(getApplicationContext());

        NightSyncManager.startNightSync(getApplicationContext(), true);

        // Passing false here and returning false both tell the scheduler the job is done and needs
        // no retry; onStopJob's false likewise asks for no reschedule.
        jobFinished(jobParameters, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
