package com.lorvivel.wtf;

import android.content.Context;

import com.lorvivel.android.consts.Consts;
import com.lorvivel.android.database.ContentValuesFactory;
import com.lorvivel.android.utils.ContentWriter;

/**
 * The SDK's running mode, which the host switches with ACTION_RUNNING_MODE: on, the SDK runs its collection
 * for a signed-in user; off, it stops it and keeps it stopped (the setting KEY_SDK_ENABLED).
 */
public class RunningModeHelper {

    public static void setRunningMode(Context context, boolean running) {
        SettingsManager.getInstance(context).prefs.edit().putBoolean("KEY_SDK_ENABLED", running).commit();
        ContentWriter.write(context, ContentValuesFactory.create(context, "runningMode", running ? "on" : "off", Consts.Source.onChange.name()));
        if (running) {
            LorvivelSdkManager.getInstance().start(context);
        } else {
            ServiceCleaner.cleanup(context);
        }
    }
}
