package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.utils.Logger;

import org.json.JSONObject;

/**
 * Notes an uncaught exception (with the app's info) in the SDK's log and settings, then hands it on to the
 * handler that was there before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private final LorvivelSdkManager manager;
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(LorvivelSdkManager manager, Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.manager = manager;
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Logger.logExceptionWithContext(context, Logger.Level.ASSERT, Logger.Category.SYSTEM, "CrashReportHandler", "uncaughtException()", throwable);
            JSONObject report = manager.appInfoCollector != null ? manager.appInfoCollector.collect(context) : new JSONObject();
            report.put("exception", String.valueOf(throwable));
            report.put("thread", thread.getName());
            SettingsManager.getInstance(context).prefs.edit().putString("KEY_LAST_CRASH", report.toString()).commit();
        } catch (Throwable ignored) {
            // reporting must never hide the crash itself
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace();
        }
    }
}
