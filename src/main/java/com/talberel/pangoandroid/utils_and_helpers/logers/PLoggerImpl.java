/*
 * The injected logger: the same logging as PLogger, with THIRD_PARTY_LOG lines written to the
 * daily log files of the given DiskLogger.
 */
package com.talberel.pangoandroid.utils_and_helpers.logers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

public class PLoggerImpl extends PLogger {

    private final DiskLogger diskLogger;
    private final FirebaseCrashlytics crashlytics;

    @Inject
    public PLoggerImpl(DiskLogger diskLogger, FirebaseCrashlytics crashlytics) {
        this.diskLogger = diskLogger;
        this.crashlytics = crashlytics;
        setDiskLogger(diskLogger);
    }
}
