package com.lorvivel.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvivel.wtf.RunningModeHelper;

/**
 * Sets the running mode from EXTRA_RUNNING_MODE, where Android has no job scheduler for RunningModeJob.
 */
public class RunningModeService extends IntentService {

    public RunningModeService() {
        super("RunningModeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            RunningModeHelper.setRunningMode(getApplicationContext(), intent.getBooleanExtra("com.lorvivel.EXTRA_RUNNING_MODE", false));
        }
    }
}
