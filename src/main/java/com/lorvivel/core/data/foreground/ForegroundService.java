package com.lorvivel.core.data.foreground;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.service.BaseService;
import com.lorvivel.android.statealert.SensorsManager;
import com.lorvivel.android.utils.ContentWriter;
import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.core.data.collectors.receivers.AudioHeadsetBroadcastReceiver;
import com.lorvivel.core.data.collectors.receivers.BluetoothBroadcastReceiver;
import com.lorvivel.core.data.collectors.receivers.ConnectivityBroadcastReceiver;
import com.lorvivel.core.data.collectors.receivers.PowerBroadcastReceiver;
import com.lorvivel.core.data.collectors.receivers.ScreenBroadcastReceiver;
import com.lorvivel.core.data.providers.ActivityProvider;
import com.lorvivel.core.data.providers.BtWifiProvider;
import com.lorvivel.core.data.providers.ConnectionProvider;
import com.lorvivel.core.data.providers.DataProvider;
import com.lorvivel.core.data.providers.LocationProvider;
import com.lorvivel.core.data.providers.ProviderTracker;
import com.lorvivel.core.data.providers.SystemStateProvider;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.resources.sensors.SensorType;
import com.lorvivel.standalonesdk.R;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.ServiceCleaner;
import com.lorvivel.wtf.WakeUpManager;
import com.lorvivel.wtf.DataCollectionController;
import com.lorvivel.wtf.SyncScheduler;
import com.lorvivel.wtf.StateHandler;

import java.util.List;

import org.json.JSONArray;

@RequiresApi
public class ForegroundService extends BaseService {

    public static final int DEFAULT_FLAG = 0;

    public boolean foregroundActive;
    public BroadcastReceiver bluetoothReceiver;
    public BroadcastReceiver screenReceiver;
    public BroadcastReceiver powerReceiver;
    public BroadcastReceiver deviceStateReceiver;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver headsetReceiver;

    public DataCollectionController providerManager;

    public ContentObserver mobileDataObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            ContentResolver cr = getContentResolver();
            int flag = -1;
            if (cr != null) {
                flag = Settings.Global.getInt(cr, "mobile_data", -1);
            }
            String value = null;
            switch (flag) {
                case 0:
                    SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.network, false);
                    value = "off";
                    break;
                case 1:
                    SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.network, true);
                    value = "on";
                    break;
                default:
                    return;
            }

            ContentWriter.write(getApplicationContext(), ContentValuesFactory.create(getApplication(), "mobileData", value, Consts.Source.onChange.name()));
        }
    };

    public ForegroundService() {
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String key = null;
            String value = null;

            if ("com.lorvivel.LOG_DEVICE_STATE".equals(intent.getAction()) && intent.hasExtra("com.lorvivel.EXTRA_ACTION_NAME")) {

                String action = intent.getStringExtra("com.lorvivel.EXTRA_ACTION_NAME");
                if (action != null) {
                    boolean offlineMode = SettingsManager.getInstance(getApplicationContext()).isOfflineMode();
                    if (offlineMode) {
                        if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                            if (locationManager != null) {
                                JSONArray providers = new JSONArray();
                                List<String> enabledLocationProviders = null;
                                try {
                                    enabledLocationProviders = locationManager.getProviders(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (enabledLocationProviders != null && enabledLocationProviders.size() > 0) {
                                    for (String provider : enabledLocationProviders) {
                                        providers.put(provider);
                                    }
                                }
                                value = providers.toString();
                                SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.location, !SensorsManager.getInstance().isLocationDisconnected(getApplicationContext()));
                                key = "enabledLocationProviders";
                            }

                        } else if (action.equals(Intent.ACTION_SHUTDOWN)) {
                            //device is shutting down
                            key = "device";
                            value = "off";
                        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equalsIgnoreCase(Intent.ACTION_LOCKED_BOOT_COMPLETED)) {
                            key = "device";
                            value = "on";
                        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                            key = "wifiState";
                            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

                            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                                value = "off";
                                SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.wifi, false);

                            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                                SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.wifi, true);
                                value = "on";
                            }
                        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                            key = "btState";
                            final int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                            switch (btState) {
                                case BluetoothAdapter.STATE_ON:
                                    value = "on";
                                    SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.bluetooth, true);
                                    break;
                                case BluetoothAdapter.STATE_OFF:
                                    value = "off";
                                    SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.bluetooth, false);
                                    break;
                            }
                        } else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                            // handle airplane mode intent
                            if (intent.hasExtra("state")) {
                                boolean state = intent.getBooleanExtra("state", false);
                                if (!state) {
                                    SyncScheduler.schedule(getApplicationContext(), true, SyncSource.SyncAirplaneModeNotActive, null);
                                }
                                WakeUpManager.getInstance().refresh(getApplicationContext());
                                StateHandler.getInstance().onAirplaneModeChanged(getApplicationContext(), state, Consts.Source.onChange);
                            }
                            return;//no need in contentWriter,in this case
                        }
                        ContentWriter.write(getApplicationContext(), ContentValuesFactory.create(getApplicationContext(), key, value, Consts.Source.onChange.name()));
                    } else {

                        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                            key = "wifiState";
                            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

                            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                                value = "off";
                                SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.wifi, false);

                            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                                SensorsManager.getInstance().broadcastSensorState(getApplicationContext(), SensorType.wifi, true);
                                value = "on";
                            }
                            ContentWriter.write(getApplicationContext(), ContentValuesFactory.create(getApplicationContext(), key, value, Consts.Source.onChange.name()));
                        }
                    }
                }
            } else if ("com.lorvivel.LOG_ALL_DEVICE_STATES".equals(intent.getAction()))
                ContentWriter.writeAllDeviceStates(getApplicationContext());
            else if ("com.lorvivel.START_FOREGROUND".equals(intent.getAction())) {
                if (intent.hasExtra("activate_foreground")) {
                    boolean newState = intent.getBooleanExtra("activate_foreground", false);
                    if (newState) {
                        if (!foregroundActive) {
                            foregroundActive = true;
                            startForegroundNotification();
                            ContentWriter.write(this, ContentValuesFactory.create(this.getApplicationContext(), "foregroundService", "on", Consts.Source.onChange.name()));
                        }
                    } else {
                        stopForeground(true);
                        ContentWriter.write(this, ContentValuesFactory.create(this.getApplicationContext(), "foregroundService", "off", Consts.Source.onChange.name()));
                        foregroundActive = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            stopSelf();
                            return;
                        }
                    }
                    intent.removeExtra("activate_foreground");
                }

            }
        }
    }

    public final Notification buildNotification() {
        String packageName = this.getPackageName();

        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String notificationTxt = this.getString(R.string.foreground_notification_label);
        String appName = getString(R.string.app_name);
        notificationTxt = String.format(notificationTxt, appName);
        String channelId =
                appName + " Running channel";
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(this.getApplicationContext(), channelId);
        notificationBuilder
                .setGroupSummary(false)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setGroup("foreground_service")
                .setShowWhen(false)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (null == channel) {
                    channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setSummaryText(notificationTxt);
        inboxStyle.setBigContentTitle(getString(R.string.foreground_notification_action_label));
        notificationBuilder.setStyle(inboxStyle);

        return notificationBuilder.build();
    }

    public final void startForegroundNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            mNotificationManager.cancel(23);
        }
        startForeground(23, buildNotification());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final Context context = getApplicationContext();
        //service enabled
        if (!SettingsManager.getInstance(this).isServiceEnabled()) {
            if (PermissionChecker.hasRequiredPermissions(context)) {
                startForegroundNotification();
            }
            stopSelf();
        }
        ContentResolver cr = getContentResolver();
        if (cr != null) {
            cr.registerContentObserver(Settings.Global.getUriFor("mobile_data"), false, mobileDataObserver);
        }
        if (SettingsManager.getInstance(context).isForegroundEnabled()) {
            startForeground(23, buildNotification());
            foregroundActive = true;
            ContentWriter.write(this, ContentValuesFactory.create(context, "foregroundService", "on", Consts.Source.onChange.name()));
            screenReceiver = new ScreenBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, filter);
            if (PermissionChecker.hasRequiredPermissions(getApplicationContext())) {
                bluetoothReceiver = new BluetoothBroadcastReceiver();
                IntentFilter btFilter = new IntentFilter();
                btFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                btFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

                powerReceiver = new PowerBroadcastReceiver();
                IntentFilter powerFilter = new IntentFilter();
                powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
                powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

                deviceStateReceiver = new DeviceStateReceiver();
                IntentFilter deviceStateFilter = new IntentFilter();
                deviceStateFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                deviceStateFilter.addAction(Intent.ACTION_SHUTDOWN);
                deviceStateFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                deviceStateFilter.addAction(Intent.ACTION_LOCKED_BOOT_COMPLETED);
                deviceStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                deviceStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                deviceStateFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                deviceStateFilter.addAction(Intent.ACTION_BATTERY_LOW);
                deviceStateFilter.addAction(Intent.ACTION_BATTERY_OKAY);
                headsetReceiver = new AudioHeadsetBroadcastReceiver();
                IntentFilter headsetFilter = new IntentFilter();
                headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);

                registerReceiver(bluetoothReceiver, btFilter);
                registerReceiver(powerReceiver, powerFilter);
                registerReceiver(deviceStateReceiver, deviceStateFilter);
                registerReceiver(headsetReceiver, headsetFilter);

                connectivityReceiver = new ConnectivityBroadcastReceiver();
                IntentFilter connectivityFilter = new IntentFilter();
                connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

                registerReceiver(connectivityReceiver, connectivityFilter);
            }

            BtWifiProvider btWiFi = new BtWifiProvider(this.getApplicationContext(), DataProvider.DataType.BT_WIFI);
            ProviderTracker providerTracker = new ProviderTracker(context);
            LocationProvider location = new LocationProvider(context, DataProvider.DataType.LOCATION);
            ConnectionProvider connection = new ConnectionProvider(context);
            ActivityProvider activity = new ActivityProvider(context);
            SystemStateProvider systemState = new SystemStateProvider(context);

            providerManager = DataCollectionController.getInstance();
            providerManager.registerProviders(btWiFi, providerTracker, location, connection, systemState, activity);
            providerManager.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (providerManager != null) {
            providerManager.stop();
        }
        ContentWriter.write(this, ContentValuesFactory.create(getApplicationContext(), "foregroundService", "off", Consts.Source.onChange.name()));
        ContentResolver cr = getContentResolver();
        if (cr != null) {
            cr.unregisterContentObserver(mobileDataObserver);
        }
        ServiceCleaner.clean(getApplicationContext());
        unregisterSafely(bluetoothReceiver);
        unregisterSafely(screenReceiver);
        unregisterSafely(powerReceiver);
        unregisterSafely(deviceStateReceiver);
        unregisterSafely(headsetReceiver);
        unregisterSafely(connectivityReceiver);
    }

    public final void unregisterSafely(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalStateException ignore) {
                // receiver was not registered
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SettingsManager.getInstance(getApplicationContext()).isForegroundEnabled()) {
            startForegroundNotification();
        }
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    public class DeviceStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SettingsManager.getInstance(context.getApplicationContext()).isServiceEnabled()) {
                Intent msgIntent = new Intent();
                msgIntent.setAction("com.lorvivel.LOG_DEVICE_STATE");
                msgIntent.putExtras(intent);
                msgIntent.putExtra("com.lorvivel.EXTRA_ACTION_NAME", intent.getAction());
                // hand the state change over to the service's handler thread
                Message message = handler.obtainMessage();
                message.obj = msgIntent;
                handler.sendMessage(message);
            }
        }
    }

}
