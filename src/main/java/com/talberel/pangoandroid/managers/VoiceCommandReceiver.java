package com.talberel.pangoandroid.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talberel.pangoandroid.PangoLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice commands for the parking screen: a broadcast carries the command (one of the names below)
 * and its data (the city's name, the area's place in the list, true or false for a confirmation),
 * and every screen registered hears it.
 */
public class VoiceCommandReceiver extends BroadcastReceiver {

    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_DATA = "extra_data";

    public static final String START_PARKING = "start_parking";
    public static final String STOP_PARKING = "stop_parking";
    public static final String CITY_SELECTED = "city_selected";
    public static final String AREA_SELECTED = "area_selected";
    public static final String CONFIRM_ACTION = "confirm_action";

    public interface IVoiceCommand {
        void onVoiceCommand(String command, String extraData);
    }

    private static final List<IVoiceCommand> sListeners = new ArrayList<>();

    public static synchronized void registerListener(IVoiceCommand listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void unregisterListener(IVoiceCommand listener) {
        sListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command == null) {
            return;
        }
        PangoLogger.i("voice command: " + command);
        List<IVoiceCommand> listeners;
        synchronized (VoiceCommandReceiver.class) {
            listeners = new ArrayList<>(sListeners);
        }
        for (IVoiceCommand listener : listeners) {
            listener.onVoiceCommand(command, intent.getStringExtra(EXTRA_DATA));
        }
    }
}
