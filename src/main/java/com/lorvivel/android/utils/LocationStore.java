package com.lorvivel.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;

import com.lorvivel.sdk.service.SimulateEventCallBack;
import com.lorvivel.sdk.util.LorvivelTimeStampUtil;
import com.lorvivel.wtf.EventLogger;
import com.lorvivel.wtf.EventRecord;
import com.lorvivel.wtf.SettingsManager;
import com.lorvivel.wtf.SimulateEventTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the location fixes the collection sends at the next data sync, in the SDK's locations table; and the
 * events that happened to the user, which go to the server as events between their time and the time they are
 * sent: held in the settings until one is to be sent now, then all are sent.
 */
public class LocationStore {

    private static LocationStore sInstance;

    private final Context context;

    private LocationStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationStore getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new LocationStore(context);
        }
        return sInstance;
    }

    public void save(Location location) {
        ContentValues values = new ContentValues();
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("accuracy", location.getAccuracy());
        values.put("altitude", location.getAltitude());
        values.put("bearing", location.getBearing());
        values.put("speed", location.getSpeed());
        values.put("provider", location.getProvider());
        values.put("time", location.getTime());
        values.put("timestamp", LorvivelTimeStampUtil.getInstance().getTime(context) / 1000);
        EventLogger.insert(context, "locations", values);
    }

    public synchronized void addEvent(EventRecord event, boolean sendNow) {
        SettingsManager settings = SettingsManager.getInstance(context);
        try {
            JSONArray pending = new JSONArray(settings.prefs.getString("KEY_PENDING_EVENTS", "[]"));
            pending.put(event.toJson());
            if (!sendNow) {
                settings.prefs.edit().putString("KEY_PENDING_EVENTS", pending.toString()).apply();
                return;
            }
            settings.prefs.edit().remove("KEY_PENDING_EVENTS").apply();
            long now = LorvivelTimeStampUtil.getInstance().getTime(context) / 1000;
            for (int i = 0; i < pending.length(); i++) {
                final JSONObject json = pending.getJSONObject(i);
                new SimulateEventTask(json.optLong("timestamp"), now, json.optString("eventName"), new SimulateEventCallBack() {
                    @Override
                    public void onSuccess(String eventName) {
                    }

                    @Override
                    public void onFailure(String jsonString, String eventName) {
                        Logger.logWithContext(context, Logger.Level.ERROR, Logger.Category.DATA, Logger.Type.DEFAULT,
                                "LocationStore", "addEvent()", "not sent: " + eventName);
                    }
                }).run(context, json);
            }
        } catch (JSONException e) {
            Logger.logExceptionWithContext(context, Logger.Level.ERROR, Logger.Category.DATA, "LocationStore", "addEvent()", e);
        }
    }
}
