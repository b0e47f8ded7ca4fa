package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.utils.PermissionChecker;
import com.lorvivel.core.data.providers.DataProvider;
import com.lorvivel.core.data.providers.ProviderTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts and stops the data providers the foreground service registered, and keeps which kinds of data were
 * asked for ("collection.[type]" in the settings) so that receivers in a later process know what to collect.
 */
public class DataCollectionController {

    private static final DataCollectionController sInstance = new DataCollectionController();

    private final List<DataProvider> providers = new ArrayList<>();
    private Context context;

    public static DataCollectionController getInstance() {
        return sInstance;
    }

    /** The user has a session and the SDK runs with its collection on. */
    public static boolean isCollectionEnabled(Context context) {
        SettingsManager settings = SettingsManager.getInstance(context);
        return settings.isServiceEnabled() && settings.isDataCollectionActive();
    }

    /** The collection is on and may use the location (which Wi-Fi and Bluetooth scans need). */
    public static boolean canCollect(Context context) {
        return isCollectionEnabled(context) && PermissionChecker.hasRequiredPermissions(context);
    }

    /** A scan may run: the user has a session and the location permission. */
    public static boolean isScanAllowed(Context context) {
        return SettingsManager.getInstance(context).hasActiveSession() && PermissionChecker.hasRequiredPermissions(context);
    }

    public synchronized void registerProviders(DataProvider... newProviders) {
        providers.addAll(Arrays.asList(newProviders));
        if (newProviders.length > 0) {
            context = newProviders[0].context;
        }
    }

    public synchronized void addTracker(ProviderTracker tracker) {
        registerProviders(tracker);
    }

    public synchronized void start() {
        for (DataProvider provider : providers) {
            if (!provider.running) {
                provider.start();
            }
        }
    }

    public synchronized void stop() {
        for (DataProvider provider : providers) {
            provider.stop();
        }
        providers.clear();
    }

    /** Asks for a kind of data: noted in the settings, the collection marked active, its providers started. */
    public synchronized void startCollection(boolean force, DataProvider.DataType type, ProviderCallback callback) {
        if (context == null) {
            return;
        }
        SettingsManager.getInstance(context).prefs.edit().putBoolean("collection." + type.name(), true).apply();
        PermissionChecker.updateState(true, context);
        for (DataProvider provider : providers) {
            if ((provider.type == type || force) && !provider.running) {
                provider.start();
            }
        }
        if (callback != null) {
            callback.fetch();
        }
    }

    /** -1 when the kind of data was not asked for, 0 when asked for and no provider of it runs, 1 when one runs. */
    public synchronized int getRequestState(boolean any, DataProvider.DataType type, ProviderCallback callback) {
        for (DataProvider provider : providers) {
            if (provider.type == type && provider.running) {
                return 1;
            }
        }
        if (context != null && SettingsManager.getInstance(context).prefs.getBoolean("collection." + type.name(), false)) {
            return 0;
        }
        return any && context != null && isCollectionEnabled(context) ? 0 : -1;
    }

    /** 1 when the kind of data was asked for and the collection is on, else 0. */
    public synchronized int checkEnabled(boolean any, DataProvider.DataType type, ProviderCallback callback) {
        return getRequestState(any, type, callback) >= 0 && context != null && isCollectionEnabled(context) ? 1 : 0;
    }
}
