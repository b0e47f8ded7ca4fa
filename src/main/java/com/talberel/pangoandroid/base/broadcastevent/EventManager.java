package com.talberel.pangoandroid.base.broadcastevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's in-process event bus over LocalBroadcastManager. Registering a listener for an action
 * returns an id, which unregisters it again; events are built with createEvent(action) and sent
 * with BroadcastEvent.send.
 */
public class EventManager {

    private static EventManager instance;

    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public static BroadcastEvent.Builder builder() {
        return new BroadcastEvent.Builder();
    }

    public BroadcastEvent.Builder createEvent(String action) {
        return builder().setAction(action);
    }

    public BroadcastEvent.Builder newEvent(String action) {
        return createEvent(action);
    }

    public BroadcastEvent.Builder newIntentBuilder(String action) {
        return createEvent(action);
    }

    /** Registers the listener for events of the action; returns the id to unregister it with. */
    public synchronized String register(Context context, final BroadcastEvent.BroadcastListener listener, String action) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        String id = action + ":" + UUID.randomUUID();
        receivers.put(id, receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        return id;
    }

    public String registerListener(Context context, BroadcastEvent.BroadcastListener listener, String action) {
        return register(context, listener, action);
    }

    public String registerReceiver(Context context, BroadcastEvent.BroadcastListener listener, String action) {
        return register(context, listener, action);
    }

    /** Stops the listener registered under the id; an unknown or null id does nothing. */
    public synchronized void unregister(Context context, String id) {
        BroadcastReceiver receiver = id == null ? null : receivers.remove(id);
        if (receiver != null && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public void unregisterListener(Context context, String id) {
        unregister(context, id);
    }

    public void unregisterReceiver(Context context, String id) {
        unregister(context, id);
    }
}
