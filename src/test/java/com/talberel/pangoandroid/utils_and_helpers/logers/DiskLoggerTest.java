package com.talberel.pangoandroid.utils_and_helpers.logers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DiskLoggerTest {

    @Test
    public void logLineGoesToTheDaysFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DiskLogger diskLogger = new DiskLogger(app, new LogsFileProviderDaily());
        new PLoggerImpl(diskLogger, FirebaseCrashlytics.getInstance());

        PLogger.log("BootCompletedReceiver", "onReceive", null, null,
                PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        PLogger.log("Crash", "only crashlytics", null, null, PLogger.LogService.CRASHLYTICS);

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(new File(app.getFilesDir(), "logs"), "log_" + today + ".txt");
        assertEquals(1, diskLogger.getLogFiles().size());
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text, text.contains("info-BootCompletedReceiver_onReceive"));
        assertTrue(text, !text.contains("only crashlytics"));
    }
}
