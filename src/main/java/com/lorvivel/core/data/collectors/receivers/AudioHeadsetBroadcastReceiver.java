/*
 * Collects the headset-plug broadcast; BaseBroadcastReceiver does all the filtering and extras
 * handling.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.media.AudioManager;

public class AudioHeadsetBroadcastReceiver extends BaseBroadcastReceiver {
    @Override
    public String[] getActions() {
        return new String[]{AudioManager.ACTION_HEADSET_PLUG};
    }
}
