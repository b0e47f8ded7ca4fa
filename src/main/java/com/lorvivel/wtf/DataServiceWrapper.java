package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;

import com.lorvivel.core.data.foreground.ForegroundService;

/**
 * The SDK's data service: the collection that runs in ForegroundService while the user has a session.
 */
public class DataServiceWrapper {

    public final Context context;
    public final DataService dataService;

    DataServiceWrapper(Context context) {
        this.context = context;
        this.dataService = new DataService();
    }

    public class DataService {

        private boolean running;

        public boolean isRunning() {
            return running;
        }

        public void start() {
            running = true;
            Intent intent = new Intent(context, ForegroundService.class);
            if (SettingsManager.getInstance(context).isForegroundEnabled()) {
                intent.setAction("com.lorvivel.START_FOREGROUND");
                intent.putExtra("activate_foreground", true);
            }
            ServiceStarter.start(context, intent);
        }

        public void stop() {
            running = false;
            context.stopService(new Intent(context, ForegroundService.class));
        }

        public void restart() {
            stop();
            start();
        }
    }
}
