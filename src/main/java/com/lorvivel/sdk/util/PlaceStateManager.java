package com.lorvivel.sdk.util;

import android.content.Context;

import com.lorvivel.wtf.SettingsManager;

/**
 * Whether the user is at a saved place: an arrival moment is posted once per entrance, and not again while the
 * last entrance is less than an hour old.
 */
public class PlaceStateManager {

    static final long ENTRANCE_HOLD_MILLIS = 3600000L;

    private final Context context;

    private PlaceStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlaceStateManager getInstance(Context context) {
        return new PlaceStateManager(context);
    }

    public boolean shouldAllow() {
        long entrance = SettingsManager.getInstance(context).prefs.getLong("KEY_PLACE_ENTRANCE", 0L);
        return entrance == 0L || LorvivelTimeStampUtil.getInstance().getTime(context) - entrance >= ENTRANCE_HOLD_MILLIS;
    }

    public void setEntrance(boolean entered) {
        SettingsManager.getInstance(context).prefs.edit()
                .putLong("KEY_PLACE_ENTRANCE", entered ? LorvivelTimeStampUtil.getInstance().getTime(context) : 0L).apply();
    }
}
