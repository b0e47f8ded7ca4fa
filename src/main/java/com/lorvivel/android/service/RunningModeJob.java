/*
 * Job that reads a boolean running mode from its extras and applies it on the shared thread pool.
 * It then finishes the job from that thread.
 */
package com.lorvivel.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lorvivel.wtf.RunningModeHelper;
import com.lorvivel.wtf.ThreadPool;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class RunningModeJob extends JobService {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean onStartJob(final JobParameters params) {

        ThreadPool.getInstance().execute(getApplicationContext(), "RunningModeJobThread", new Runnable() {
            @Override
            public void run() {
                // getBoolean returns false when the extra is missing, so a job without it sets
                // running mode to false.
                boolean runningMode = params.getExtras().getBoolean("com.lorvivel.EXTRA_RUNNING_MODE");
                RunningModeHelper.setRunningMode(getApplicationContext(), runningMode);
                jobFinished(params, false);
            }
        });

        // True keeps the job open until jobFinished runs in the worker.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        return false;
    }
}
