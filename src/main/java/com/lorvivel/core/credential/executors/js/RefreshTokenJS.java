/*
 * JobService variant of the token refresh, for API levels that schedule jobs. onStartJob hands the
 * refresh to ThreadPool and returns at once. The pooled task calls TokenManager.refreshToken and
 * storeToken, logs the outcome, and then calls jobFinished itself. Unlike RefreshTokenIS it sends
 * no result broadcast; success or failure only shows up in the log.
 */
package com.lorvivel.core.credential.executors.js;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.annotation.RequiresApi;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.ThreadPool;
import com.lorvivel.wtf.TokenData;
import com.lorvivel.wtf.TokenManager;

@RequiresApi
public class RefreshTokenJS extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        // onStartJob runs on the main thread, so the blocking network refresh is moved onto the
        // pool.
        ThreadPool.getInstance().execute(getApplicationContext(), "RefreshTokenJS", new Runnable() {
            @Override
            public void run() {
                TokenManager tokenManager = new TokenManager();
                try {
                    TokenData tokenData = tokenManager.refreshToken(getApplicationContext());
                    if (tokenData != null) {
                        tokenManager.storeToken(RefreshTokenJS.this.getApplicationContext(), tokenData);

                        Logger.logWithContext(getApplicationContext(), Logger.Level.DEBUG, Logger.Category.CREDENTIALS, Logger.Type.DEFAULT, "RefreshTokenJS", "onStartJob()", "Token has been refreshed successfully");
                    }
                } catch (VolleyError volleyError) {
                    Logger.logWithContext(getApplicationContext(), Logger.Level.ERROR, Logger.Category.CREDENTIALS, Logger.Type.DEFAULT, "RefreshTokenJS", "onStartJob()", volleyError.getMessage());
                }

                // Called on every path, including after a caught VolleyError, so the job always
                // ends; false asks the scheduler not to reschedule it.
                jobFinished(jobParameters, false);
            }
        });

        // True tells the scheduler the work goes on in the background until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a job stopped by the system is dropped, not retried.
        return false;
    }
}
