/*
 * Fetches the user's details from the server and caches them locally in encrypted form. A
 * UserDetailsRequest is built from the app key and passed to UserDetailsFetcher. When a JSON
 * object comes back, it is turned into a string, encrypted with the SettingsManager's encryptor
 * and saved under "KEY_USER_DETAILS".
 */
package com.lorvivel.android.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.lorvivel.wtf.AppIdentity;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.UserDetailsFetcher;
import com.lorvivel.wtf.UserDetailsRequest;

import org.json.JSONObject;

public class UserDetailsWorker extends Worker {

    public UserDetailsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The request uses the app key, a GET and two nulls; the fetcher does the network call on
        // this worker thread.
        UserDetailsRequest userDetailsRequest = new UserDetailsRequest(getApplicationContext(), AppIdentity.getAppKey(getApplicationContext()), Request.Method.GET, null, null);
        JSONObject userDetails = new UserDetailsFetcher(userDetailsRequest).fetch();
        // A null result leaves the cached value unchanged, and the worker still reports success,
        // so a failed fetch is not retried.
        if (userDetails != null) {
            SettingsManager settingsManager = SettingsManager.getInstance(getApplicationContext());
            String encryptedDetails = settingsManager.cipher.encrypt(userDetails.toString());
            // apply() writes in the background, so the value may not be on disk yet when doWork
            // returns.
            settingsManager.prefs.edit().putString("KEY_USER_DETAILS", encryptedDetails).apply();
        }
        return Result.success();
    }
}
