package com.lorvivel.wtf;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Hands the SDK's background work to WorkManager.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class WorkScheduler {

    private final Context context;

    private WorkScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WorkScheduler getInstance(Context context) {
        return new WorkScheduler(context);
    }

    public void enqueueWork(String tag, long delay, TimeUnit unit, Class<? extends ListenableWorker> worker, Data data) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setInitialDelay(delay, unit).setInputData(data).addTag(tag).build();
        WorkManager.getInstance(context).enqueueUniqueWork(tag, ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }
}
