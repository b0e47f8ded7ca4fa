/*
 * JobService variant of the token upgrade. onStartJob hands the work to ThreadPool and returns
 * true. The pooled task calls upgradeToken and, when data comes back, stores it with
 * storeUpgradedToken. If nothing was stored, it restarts the DataServiceHolder service, then ends
 * the job. It mirrors UpgradeTokenIS but does not set the isUpgrading flag.
 */
package com.lorvivel.core.credential.executors.js;

import android.app.job.JobParameters;
import android.app.job.JobService;

import androidx.annotation.RequiresApi;

import com.android.volley.VolleyError;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.DataServiceHolder;
import com.lorvivel.wtf.ThreadPool;
import com.lorvivel.wtf.TokenData;
import com.lorvivel.wtf.TokenManager;

@RequiresApi
public class UpgradeTokenJS extends JobService {

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        // The upgrade does a blocking network call, so it runs on the pool rather than on the main
        // thread where onStartJob is called.
        ThreadPool.getInstance().execute(getApplicationContext(), "UpgradeTokenJS", new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                TokenManager tokenManager = new TokenManager();

                try {
                    TokenData tokenData = tokenManager.upgradeToken(getApplicationContext());
                    if (tokenData != null) {
                        tokenManager.storeUpgradedToken(UpgradeTokenJS.this.getApplicationContext(), tokenData);
                        success = true;

                        Logger.logWithContext(getApplicationContext(), Logger.Level.DEBUG, Logger.Category.CREDENTIALS, Logger.Type.DEFAULT, "UpgradeTokenJS", "onStartJob()", "Token has been Upgraded successfully");

                    }
                } catch (VolleyError volleyError) {
                    Logger.logWithContext(getApplicationContext(), Logger.Level.ERROR, Logger.Category.CREDENTIALS, Logger.Type.DEFAULT, "UpgradeTokenJS", "onStartJob", volleyError.getMessage());
                }

                // success is true only once the token was stored, so a null result and a caught
                // VolleyError both trigger the restart.
                if (!success) {
                    DataServiceHolder.getInstance(UpgradeTokenJS.this.getApplicationContext()).dataService.restart();
                }

                // Reached after the restart as well, so the job always finishes, with no
                // reschedule.
                jobFinished(jobParameters, false);

            }
        });

        // True keeps the job open until jobFinished is called from the pooled task.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // A job interrupted by the system is not retried.
        return false;
    }
}
