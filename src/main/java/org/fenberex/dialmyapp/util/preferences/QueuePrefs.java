package org.fenberex.dialmyapp.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A first-in first-out queue of strings kept in the shared preferences "QueuePrefs_" + name, so
 * that reports wait across restarts until they are sent.
 */
public class QueuePrefs {
    private static final String HEAD = "head";
    private static final String TAIL = "tail";
    private final SharedPreferences prefs;

    public QueuePrefs(Context context, String name) {
        prefs = context.getSharedPreferences("QueuePrefs_" + name, Context.MODE_PRIVATE);
    }

    public synchronized void put(String value) {
        long tail = prefs.getLong(TAIL, 0);
        prefs.edit().putString("item" + tail, value).putLong(TAIL, tail + 1).commit();
    }

    /**
     * @return the oldest item, or null when the queue is empty
     */
    public synchronized String get() {
        long head = prefs.getLong(HEAD, 0);
        if (head >= prefs.getLong(TAIL, 0))
            return null;
        return prefs.getString("item" + head, null);
    }

    /**
     * Drops the oldest item.
     */
    public synchronized void remove() {
        long head = prefs.getLong(HEAD, 0);
        if (head >= prefs.getLong(TAIL, 0))
            return;
        prefs.edit().remove("item" + head).putLong(HEAD, head + 1).commit();
    }

    public synchronized boolean isEmpty() {
        return prefs.getLong(HEAD, 0) >= prefs.getLong(TAIL, 0);
    }
}
