package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

/**
 * Notes the user's first signs of activity (screen on, charger) from which the wake-up is detected.
 * (Written with the public API part: only what the classes it brings in call; the collection part adds the rest.)
 */
public class WakeUpManager {

    private static final WakeUpManager sInstance = new WakeUpManager();

    public static WakeUpManager getInstance() {
        return sInstance;
    }

    public void onScreenChanged(Context context) {
        note(context, "KEY_LAST_SCREEN_ON");
    }

    public void onPowerChanged(Context context) {
        note(context, "KEY_LAST_POWER_CHANGE");
    }

    /** Forgets the signs noted so far (the day's detection starts again). */
    public void refresh(Context context) {
        SettingsManager.getInstance(context).prefs.edit().remove("KEY_LAST_SCREEN_ON").remove("KEY_LAST_POWER_CHANGE").apply();
    }

    private void note(Context context, String key) {
        SettingsManager.getInstance(context).prefs.edit().putLong(key, LorvivelTimeStampUtil.getInstance().getTime(context)).apply();
    }
}
