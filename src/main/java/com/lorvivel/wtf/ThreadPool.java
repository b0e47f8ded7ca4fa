package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the SDK's job services hand their work to, since a job starts on the main thread.
 */
public class ThreadPool {

    private static ThreadPool sInstance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized ThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPool();
        }
        return sInstance;
    }

    public void execute(final Context context, final String name, final Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.EXECUTOR, "ThreadPool", name, e);
            }
        });
    }
}
