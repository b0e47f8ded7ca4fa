/*
 * Filters log entries by a configured level and hands the ones that pass to a single background
 * thread for writing. Callers go through the static log and logException methods or the instance
 * ones; each builds a LogEntry, stamped with time, process id and thread id, and calls dispatch.
 * dispatch reads the "log_level" preference and the logging-enabled setting, and queues a
 * LogWriteTask holding the formatted line on the shared executor. Exceptions are flattened into
 * one message string, with the type forced to EXCEPTION.
 */
package com.lorvivel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.SettingsManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Logger {

    /**
     * Order matters: dispatch compares ordinals, so a lower position means more severe, from
     * ASSERT at 0 to VERBOSE at 5.
     */
    public enum Level {
        ASSERT, ERROR, WARNING, INFO, DEBUG, VERBOSE
    }

    public enum Category {
        DEFAULT, SERVICE, JOB_SERVICE, COMMAND, RECEIVER, AUTHENTICATION, DATABASE, DATA, SUBSCRIPTION, GEOFENCE,
        UTILS, EXECUTOR, NETWORK, ENGAGEMENT, SYNC_MANAGER, SYSTEM, EXTERNALS, ENCRYPTION, CREDENTIALS
    }

    public enum Type {
        DEFAULT, CALLBACK, LOCATION, EXCEPTION, SCAN, SYNC, PENDING_COMMAND, WAKEUP, AR, STORAGE, SENSOR, STATE, LORVIVEL, NETWORK, MONITORING, TAPPI
    }

    /**
     * Fields are public and set by the logging methods after construction; unset class, method or
     * message are left out of toString.
     */
    public static class LogEntry {
        public Level level = Level.VERBOSE;
        public Category category = Category.DEFAULT;
        public Type type = Type.DEFAULT;
        public String className, methodName, message;
        public long timestamp; // Seconds
        public int pid; // Process Id
        public long threadId;// Thread Id
        public final Object lock = new Object();

        /**
         * The time source gives milliseconds, so dividing by 1000 stores whole seconds; for
         * example, 5,432 ms becomes 5.
         */
        public LogEntry(@NonNull Context context) {
            this.timestamp = LorvivelTimeStampUtil.getInstance().getTime(context) / 1000;
            this.pid = Process.myPid();
            this.threadId = Thread.currentThread().getId();
        }

        /**
         * Any exception, including a failed preference read, is caught and printed, so logging
         * never throws into the caller.
         */
        public void dispatch(@NonNull Context context) {
            try {
                synchronized (lock) {
                    String category = this.category.name();
                    final Logger logger = Logger.getInstance(context);
                    final SettingsManager settingsManager = SettingsManager.getInstance(context);
                    // An empty or missing value, or one that is not a Level name such as "warn",
                    // falls back to WARNING.
                    String logLevel = settingsManager.prefs.getString("log_level", null);
                    Level systemLogLevel;
                    if (TextUtils.isEmpty(logLevel)) {
                        systemLogLevel = Level.WARNING;
                    } else {
                        try {
                            systemLogLevel = Level.valueOf(logLevel);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            systemLogLevel = Level.WARNING;
                        }
                    }
                    boolean loggingEnabled = SettingsManager.getInstance(context).isLoggingEnabled();
                    // An entry passes when its ordinal is at most the configured one; with WARNING
                    // (2), ERROR (1) is written and INFO (3) is not. Logging must also be enabled.
                    if (this.level.ordinal() <= systemLogLevel.ordinal() && loggingEnabled) {
                        String levelName = this.level.name();
                        String data = this.toString();
                        Category logCategory = this.category;
                        // Queuing keeps file writes off the calling thread; the string is built
                        // here, so later changes to the entry's fields do not affect it.
                        logger.executor.execute(new LogWriteTask(logger, data, logCategory, levelName));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Produces lines like "5 : 1234-2 : ERROR : UTILS : LOCATION : StateAlertManager :
         * handleLocationRequest : text".
         */
        @NonNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(String.valueOf(timestamp));
            builder.append(" : ").append(String.valueOf(pid)).append("-").append(String.valueOf(threadId)).append(" : ").append(level)
                    .append(" : ").append(category).append(" : ").append(type).append(" : ");
            if (!TextUtils.isEmpty(className)) {
                builder.append(className).append(" : ");
            }
            if (!TextUtils.isEmpty(methodName)) {
                builder.append(methodName).append(" : ");
            }
            if (!TextUtils.isEmpty(message)) {
                builder.append(message);
            }
            return builder.toString();
        }
    }

    public static Logger sInstance;

    public ThreadPoolExecutor executor;
    public String logDirectory;
    public Context appContext;

    public Logger(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        this.logDirectory = context.getFilesDir().getAbsolutePath() + "/logs/";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // One worker and a 500-slot queue keep writes in submission order; once the queue is full,
        // new tasks are dropped silently by the empty handler.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(500), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Entries that do not fit in the queue are dropped
            }
        });
    }

    /**
     * The first caller's application context is kept for the whole process; later contexts are
     * ignored.
     */
    public static synchronized Logger getInstance(@NonNull Context context) {
        Logger instance = sInstance;
        if (instance == null) {
            instance = new Logger(context);
            sInstance = instance;
        }
        return instance;
    }

    public synchronized static void logWithContext(@NonNull Context context, @NonNull Level level, @NonNull Category category, @NonNull Type type,
                                                   @NonNull String className, @NonNull String methodName, @NonNull String message) {
        LogEntry logEntry = new LogEntry(context);
        logEntry.level = level;
        logEntry.category = category;
        logEntry.type = type;
        logEntry.className = className;
        logEntry.methodName = methodName;
        logEntry.message = message;
        logEntry.dispatch(context.getApplicationContext());
    }

    public synchronized static void logExceptionWithContext(@NonNull Context context, @NonNull Level level, @NonNull Category category,
                                                            @NonNull String className, @NonNull String methodName, @NonNull Throwable ex) {
        StringBuilder stringBuilder = new StringBuilder(ex.toString());
        // Frames are appended with a tab and "at" but no newline, so the whole trace stays on one
        // log line.
        for (StackTraceElement stackTraceElement : ex.getStackTrace()) {
            stringBuilder.append("\tat ").append(stackTraceElement);
        }
        logWithContext(context, level, category, Type.EXCEPTION, className, methodName, stringBuilder.toString());
    }

    public static void log(@NonNull Context context, @NonNull Level level, @NonNull Category category, @NonNull Type type,
                           @NonNull String className, @NonNull String methodName, String message) {
        logWithContext(context, level, category, type, className, methodName, message);
    }

    public static void logException(@NonNull Context context, @NonNull Level level, @NonNull Category category,
                                    @NonNull String className, @NonNull String methodName, @NonNull Throwable ex) {
        logExceptionWithContext(context, level, category, className, methodName, ex);
    }

    /**
     * Uses the application context stored at construction, so callers need no Context of their
     * own.
     */
    public synchronized void log(@NonNull Level level, @NonNull Category category, @NonNull Type type,
                                        @NonNull String className, @NonNull String methodName, @NonNull String message) {
        LogEntry logEntry = new LogEntry(appContext);
        logEntry.level = level;
        logEntry.category = category;
        logEntry.type = type;
        logEntry.className = className;
        logEntry.methodName = methodName;
        logEntry.message = message;
        logEntry.dispatch(appContext);
    }

    public void logException(@NonNull Level level, @NonNull Category category,
                                    @NonNull String className, @NonNull String methodName, @NonNull Throwable ex) {
        logExceptionWithContext(appContext, level, category, className, methodName, ex);
    }
}
