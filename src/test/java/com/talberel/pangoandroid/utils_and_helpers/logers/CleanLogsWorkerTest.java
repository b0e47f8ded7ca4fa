package com.talberel.pangoandroid.utils_and_helpers.logers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.talberel.pangoandroid.ScreenRig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** WorkManager, with the app's worker factory, runs the log cleaning: old disk logs go, recent ones stay. */
@RunWith(RobolectricTestRunner.class)
public class CleanLogsWorkerTest {

    @Before
    public void setUp() {
        ScreenRig.testWorkManager();
    }

    @Test
    public void oldLogsAreRemoved() throws Exception {
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        logs.mkdirs();
        File old = new File(logs, "log_2020-01-01.txt");
        File recent = new File(logs, "log_2020-01-07.txt");
        Files.write(old.toPath(), "old".getBytes());
        Files.write(recent.toPath(), "recent".getBytes());
        long now = System.currentTimeMillis();
        old.setLastModified(now - TimeUnit.DAYS.toMillis(CleanLogsWorker.KEEP_DAYS + 1));
        recent.setLastModified(now - TimeUnit.DAYS.toMillis(CleanLogsWorker.KEEP_DAYS - 1));

        OneTimeWorkRequest request = OneTimeWorkRequest.from(CleanLogsWorker.class);
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        workManager.enqueue(request).getResult().get();

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
