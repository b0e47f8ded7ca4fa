package com.lorvivel.wtf;

import com.lorvivel.core.data.providers.DataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts and stops the data providers the foreground service registered.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class DataCollectionController {

    private static final DataCollectionController sInstance = new DataCollectionController();

    private final List<DataProvider> providers = new ArrayList<>();

    public static DataCollectionController getInstance() {
        return sInstance;
    }

    public synchronized void registerProviders(DataProvider... newProviders) {
        providers.addAll(Arrays.asList(newProviders));
    }

    public synchronized void start() {
        for (DataProvider provider : providers) {
            provider.start();
        }
    }

    public synchronized void stop() {
        for (DataProvider provider : providers) {
            provider.stop();
        }
        providers.clear();
    }
}
