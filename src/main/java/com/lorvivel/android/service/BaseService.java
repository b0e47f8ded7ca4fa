/*
 * Started service that moves every start request onto its own background looper thread, where
 * subclasses override handleIntent to do the work. onCreate must run before onStartCommand because
 * it creates the handler that onStartCommand posts to. When a start intent carries scheduler job
 * parameters, they are kept and reported finished through the SDK's job handler when the service
 * is destroyed. This ties the job's lifetime to the service's lifetime.
 */
package com.lorvivel.android.service;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.Nullable;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.LorvivelSdkManager;

public class BaseService extends Service {
    /**
     * Handler bound to the background looper. All started intents are queued through it, so
     * handleIntent calls run one at a time in arrival order.
     */
    public IntentHandler handler;
    public Looper looper;
    public Logger logger;
    /**
     * Job parameters from the most recent start intent. Each start overwrites the previous value,
     * and onDestroy finishes only the one held at that time.
     */
    public JobParameters jobParameters = null;
    public boolean jobParametersEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();

        this.logger = Logger.getInstance(getApplicationContext());
        logger.log(
                Logger.Level.DEBUG,
                Logger.Category.SERVICE,
                Logger.Type.DEFAULT,
                this.getClass().getSimpleName(),
                "onCreate()", null);

        // We're creating a new thread on which this service will run on.
        // This way we're not blocking the main thread in case we have long processing to do.
        HandlerThread handlerThread  = new HandlerThread("BaseService", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        this.looper  = handlerThread.getLooper();
        // The handler is created after the thread has started, so the looper it is given already
        // exists.
        handler      = new IntentHandler(looper);
    }

    @Override
    public void onDestroy() {
        logger.log(
                Logger.Level.DEBUG,
                Logger.Category.SERVICE,
                Logger.Type.DEFAULT,
                this.getClass().getSimpleName(),
                "onDestroy()", null);

        // Finishing the job here lets the scheduler release it once the service goes away.
        // Clearing the field keeps it from being finished twice.
        if (jobParameters != null) {
            LorvivelSdkManager.getInstance().jobHandler.jobFinished(jobParameters, false);
            jobParameters = null;
        }

        looper.quit();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        logger.log(
                Logger.Level.DEBUG,
                Logger.Category.SERVICE,
                Logger.Type.DEFAULT,
                this.getClass().getSimpleName(),
                "onStartCommand()",
                "intent = " + intent + " Redelivery Flag: " + ((flags & START_FLAG_REDELIVERY) == START_FLAG_REDELIVERY));

        // Subclasses can turn off job tracking through jobParametersEnabled. A null intent, as on
        // a sticky restart, leaves the earlier parameters in place.
        if (jobParametersEnabled && intent != null) {
            jobParameters = intent.getParcelableExtra("job_parameters");
        }
        {
            // The start id and the intent travel in the message to the handler thread. A null
            // intent is still posted, so handleIntent must accept null.
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            handler.sendMessage(msg);
        }

        // Sticky restart means the system may recreate the service and call onStartCommand with a
        // null intent.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void handleIntent(Intent intent) {
        // Called on the handler thread for each started intent; empty by default
    }

    public final class IntentHandler extends Handler {
        public IntentHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // Runs on the background looper, never on the main thread.
            handleIntent((Intent) msg.obj);
        }
    }
}
