package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.networkproxy.sync.SyncSource;
import com.lorvivel.networkproxy.sync.SyncType;

import java.util.Arrays;

/**
 * Asks for a sync of the collection after the given kinds of data were collected; the sync sends all that is
 * collected.
 */
public class SyncManager {

    private static final SyncManager sInstance = new SyncManager();

    public static SyncManager getInstance() {
        return sInstance;
    }

    public void syncWithSources(Context context, boolean immediate, SyncSource source, SyncType[] types) {
        Logger.logWithContext(context, Logger.Level.DEBUG, Logger.Category.SYNC_MANAGER, Logger.Type.SYNC, "SyncManager",
                "syncWithSources()", source + " " + Arrays.toString(types));
        SyncScheduler.requestSync(context, immediate, source, null);
    }
}
