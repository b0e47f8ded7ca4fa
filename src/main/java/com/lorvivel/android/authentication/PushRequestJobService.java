package com.lorvivel.android.authentication;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.lorvivel.resources.authentication.AuthenticationState;
import com.lorvivel.wtf.AuthenticateManager;
import com.lorvivel.wtf.PushRequestCallback;

/**
 * Asks the server again to confirm the push token of a sign-in that still waits for it (job 802160651, with
 * the request code in its extras); the job is retried with back-off until the sign-in ends either way.
 */
public class PushRequestJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        final Context context = getApplicationContext();
        final AuthenticateManager authManager = AuthenticateManager.getInstance(context);
        String requestCode = params.getExtras().getString("REQUEST_CODE");
        if (authManager.state != AuthenticationState.NotAuthenticated || requestCode == null) {
            return false;
        }
        authManager.requestPush(context, requestCode, new PushRequestCallback(authManager, context) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                jobFinished(params, false);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                jobFinished(params, authManager.state == AuthenticationState.NotAuthenticated);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
