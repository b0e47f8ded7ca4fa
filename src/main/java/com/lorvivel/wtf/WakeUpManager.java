package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.object.wakeup.WakeupBase;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;

/**
 * Detects the user's wake-up from the first signs of activity in the morning (activity recognition, transitions,
 * screen on, charger): the first sign in the morning window of a day is the wake-up.
 */
public class WakeUpManager extends WakeupBase {

    private static final WakeUpManager sInstance = new WakeUpManager();

    public final String tag = "WakeUpManager";

    public static WakeUpManager getInstance() {
        return sInstance;
    }

    /** The userWokeUp moment is on and no wake-up was recorded yet in this morning's window. */
    public boolean isWakeUpEnabled(Context context) {
        return new MomentConfig(SettingsManager.getInstance(context).getRemoteConfig(), context).isMomentEnabled("userWokeUp")
                && canDetectWakeUp(context);
    }

    /** True once a morning: the first call in the window records the wake-up time. */
    public boolean canDetectWakeUp(Context context) {
        return isSuspiciousSleepTime(context);
    }

    public WakeupEvent createWakeUpEvent(Context context, String source) {
        return new WakeupEvent(context, source);
    }

    public void onScreenChanged(Context context) {
        note(context, "KEY_LAST_SCREEN_ON");
        if (isWakeUpEnabled(context)) {
            logState(context, com.lorvivel.android.utils.Logger.Category.DEFAULT, StateValues.screenWasTurnedOn, "onScreenChanged()");
            onWakeUpDetected(context, createWakeUpEvent(context, "screen_on"));
        }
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
