package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's API work off the caller's thread; a failure is logged under the task's name.
 */
public class TaskExecutor {

    private static TaskExecutor sInstance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public void execute(final Context context, final String name, final Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.EXECUTOR, "TaskExecutor", name, e);
            }
        });
    }
}
