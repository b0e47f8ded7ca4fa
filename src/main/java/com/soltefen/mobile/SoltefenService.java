/*
 * A background intent service that hands each intent it processes to IntentDispatcher and lets
 * local clients bind to reach the running instance.
 */
package com.soltefen.mobile;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

public final class SoltefenService extends BackgroundIntentService {

    public static final Logger LOGGER = LogFactory.getLogger(SoltefenService.class);
    public static final String THREAD_NAME = "Soltefen.BackgroundWorker.Thread";

    /**
     * The no-argument constructor lets the platform create the service, naming its worker thread
     * THREAD_NAME.
     */
    @SuppressWarnings("unused")
    public SoltefenService() {
        this(THREAD_NAME);
    }

    @SuppressWarnings("WeakerAccess")
    public SoltefenService(String name) {
        super(name);
        LOGGER.log('d', "SoltefenService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        IntentDispatcher.dispatch(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.log('d', "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOGGER.log('d', "onCreate");
    }

    public class ServiceBinder extends Binder {
        public SoltefenService getService() {
            return SoltefenService.this;
        }
    }

    /**
     * One binder per service instance, returned to every bind; its getService gives the service
     * object itself.
     */
    public IBinder binder = new ServiceBinder();
}
