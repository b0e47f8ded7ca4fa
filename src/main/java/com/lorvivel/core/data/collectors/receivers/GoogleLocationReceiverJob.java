/*
 * Runs a scheduled job that reads a location and an action string from the job's extras and passes
 * both to LocationReceiverHelper.handleLocation. The location arrives as a persistable bundle
 * under EXTRA_DATA and is rebuilt through LocationBundle before use. All work happens
 * synchronously inside onStartJob, so the job reports itself finished before returning.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.location.Location;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.LocationBundle;
import com.lorvivel.wtf.LocationReceiverHelper;

@RequiresApi
public class GoogleLocationReceiverJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Logger.log(this, Logger.Level.INFO, Logger.Category.JOB_SERVICE, Logger.Type.LOCATION, "GoogleLocationReceiverJob", "onStartJob", null);

        PersistableBundle pb = jobParameters.getExtras().getPersistableBundle("EXTRA_DATA");

        LocationBundle locationBundle = LocationBundle.fromPersistableBundle(pb);

        Location location = locationBundle.getLocation();

        String action = jobParameters.getExtras().getString("EXTRA_ACTION");

        LocationReceiverHelper.handleLocation(getApplicationContext(), action, location);

        // Returning false signifies that no extra work needs to be done.
        jobFinished(jobParameters, false);

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells the scheduler not to reschedule a job that is stopped early.
        return false;
    }
}
