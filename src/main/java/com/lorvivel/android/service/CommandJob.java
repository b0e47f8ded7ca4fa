/*
 * Job that reads a JSON command from its extras, parses it and passes it to the service starter.
 * The work runs on the shared thread pool, and the job is finished from that thread whether it
 * succeeds or fails.
 */
package com.lorvivel.android.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.CommandParser;
import com.lorvivel.wtf.Command;
import com.lorvivel.wtf.ServiceStarter;
import com.lorvivel.wtf.ThreadPool;

import org.json.JSONObject;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CommandJob extends JobService {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean onStartJob(final JobParameters params) {

        // The work is handed off so that onStartJob, which runs on the main thread, returns at
        // once.
        ThreadPool.getInstance().execute(getApplicationContext(), "CommandJobThread", new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing extra or malformed JSON throws here. The catch below logs it, and
                    // the job still finishes.
                    String commandString = params.getExtras().getString("EXTRA_COMMAND");
                    JSONObject commandJson = new JSONObject(commandString);
                    Command command = CommandParser.fromJson(getApplicationContext(), commandJson);
                    ServiceStarter.start(getApplicationContext(), command);
                } catch (Exception e) {
                    Logger.logExceptionWithContext(
                            Logger.getInstance(getApplicationContext()).appContext,
                            Logger.Level.ERROR,
                            Logger.Category.SERVICE,
                            "CommandJob",
                            "onHandleWork()",
                            e);
                } finally {
                    // Called in finally so the scheduler is always released. Passing false means a
                    // failed command is not retried.
                    jobFinished(params, false);
                }
            }
        });

        // True tells the scheduler the work continues asynchronously until the jobFinished call in
        // the worker.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // False means a job stopped early is dropped rather than rescheduled.
        return false;
    }
}
