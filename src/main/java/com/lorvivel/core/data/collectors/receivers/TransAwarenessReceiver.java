package com.lorvivel.core.data.collectors.receivers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.lorvivel.android.database.DatabaseManager;
import com.lorvivel.android.utils.Logger;
import com.lorvivel.android.utils.ContextUtils;
import com.lorvivel.core.data.providers.BluetoothProvider;
import com.lorvivel.core.data.providers.DataProvider;
import com.lorvivel.core.data.providers.LocationProvider;
import com.lorvivel.core.data.providers.ProviderTracker;
import com.lorvivel.core.data.providers.WifiProvider;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.networkproxy.sync.SyncType;
import com.lorvivel.sdk.config.LorvivelConsts;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SyncManager;
import com.lorvivel.wtf.WakeUpManager;
import com.lorvivel.wtf.LocationTracker;
import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.DataCollectionController;
import com.lorvivel.wtf.ProviderCallback;
import com.lorvivel.wtf.WifiCallback;
import com.lorvivel.wtf.BluetoothCallback;
import com.lorvivel.wtf.TransitEventRecord;

public class TransAwarenessReceiver extends BaseReceiver {

    @RequiresApi
    @Override
    public void handleAction(Context context, Intent intent) {
        ContextUtils.prepare(context, 2);
        switch (action) {

            case "com.lorvivel.core.data.collectors.receivers.ACTION_AWARENESS":
                break;
            case "com.lorvivel.core.data.collectors.receivers.ACTION_TRANSIT":
                if (ActivityTransitionResult.hasResult(intent)) {
                    ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                    ProviderTracker.trackProvider(context, "TAAPI");
                    if (result != null) {
                        for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                            TransitEventRecord recorder = new TransitEventRecord(context, event);
                            DatabaseManager.getInstance();
                            ContentValues values = new ContentValues();
                            values.put("type", recorder.type);
                            values.put("state", recorder.state);
                            values.put("timestamp", Long.valueOf(recorder.timestamp));
                            values.put("real_time", Long.valueOf(recorder.realTime));
                            EventLogger.insert(context, "transit", values);
                            triggerScanAndSyncIfNeeded(context, recorder.type, recorder.state);
                            WakeUpManager wakeUpManager = WakeUpManager.getInstance();
                            // a "still" event only wakes up when it ends
                            boolean shouldWakeUp = true;
                            if (recorder.type.equalsIgnoreCase("still")) {
                                shouldWakeUp = recorder.state.equals("end");
                            }
                            if (shouldWakeUp && wakeUpManager.isWakeUpEnabled(context)) {
                                wakeUpManager.onWakeUpDetected(context,
                                        wakeUpManager.createWakeUpEvent(context, "tapi_event"));
                                Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.DATA,
                                        Logger.Type.WAKEUP, wakeUpManager.tag, "tapiEvent()", "call to onWakeUpDetected");
                            }
                            Logger.getInstance(context).log(Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.TAPPI,
                                    "TransAwarenessReceiver", "handleBroadcast",
                                    "Transit " + recorder.type + "-" + recorder.state + " was received");
                        }
                    }
                    return;
                }
        }
    }

    private void triggerScanAndSyncIfNeeded(Context context, String eventType, String eventState) {
        Context applicationContext = context.getApplicationContext();
        if (!TextUtils.isEmpty(eventType) && !eventState.equals("end")) {
            // the same event type may trigger a sync at most once a minute
            if (LorvivelTimeStampUtil.getInstance().getTime(applicationContext)
                    - SettingsManager.getInstance(applicationContext).prefs.getLong(eventType, 0L) < LorvivelConsts.ONE_MINUTE) {
                Logger.getInstance(applicationContext).log(Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.TAPPI,
                        "TransAwarenessReceiver", "triggerScanAndSyncIfNeeded",
                        eventType + " was rejected - same event already triggered sync in the last minute");
            } else {
                SyncType[] endSyncTypes = {SyncType.CHANNELS, SyncType.WIFI};
                SyncSource source = SyncSource.Tappi;
                SyncManager.getInstance().syncWithSources(applicationContext, true, source, endSyncTypes);
                SettingsManager settings = SettingsManager.getInstance(applicationContext);
                settings.prefs.edit()
                        .putLong(eventType, LorvivelTimeStampUtil.getInstance().getTime(settings.context)).commit();
                Logger.getInstance(applicationContext).log(Logger.Level.DEBUG, Logger.Category.DATA, Logger.Type.TAPPI,
                        "TransAwarenessReceiver", "triggerScanAndSyncIfNeeded",
                        eventType + "of type Start triggered Sync");

                DataCollectionController ctrl = DataCollectionController.getInstance();

                // Location-------------------------------------------------------------
                DataProvider.DataType locationType = DataProvider.DataType.LOCATION;
                if (ctrl.getRequestState(true, locationType, null) != -1) {
                    ProviderCallback locationCallback = new LocationProvider(applicationContext, locationType).callback;
                    if (null != locationCallback) {
                        ((LocationTracker) locationCallback).requestUpdate(true, source);
                    }
                }

                // Wifi-------------------------------------------------------------------
                WifiCallback wifiCallback = new WifiCallback(this, applicationContext);
                WifiProvider wifiProvider = new WifiProvider(applicationContext, DataProvider.DataType.WIFI);
                wifiProvider.listener = wifiCallback;

                // BT----------------------------------------------------------------------
                BluetoothCallback bluetoothCallback = new BluetoothCallback(this, applicationContext);
                BluetoothProvider bluetoothProvider = new BluetoothProvider(applicationContext, DataProvider.DataType.BLUETOOTH);
                bluetoothProvider.listener = bluetoothCallback;

                Context wifiContext = wifiProvider.context;
                if (null != wifiContext && DataCollectionController.canCollect(wifiContext)) {
                    wifiProvider.startScan(true);
                }

                Context bluetoothContext = bluetoothProvider.context;
                if (null != bluetoothContext && DataCollectionController.canCollect(bluetoothContext)) {
                    bluetoothProvider.startScan(true);
                }
            }
        }
    }

    @Override
    public String[] getActions() {
        return new String[]{
                "com.lorvivel.core.data.collectors.receivers.ACTION_AWARENESS",
                "com.lorvivel.core.data.collectors.receivers.ACTION_TRANSIT"
        };
    }

}
