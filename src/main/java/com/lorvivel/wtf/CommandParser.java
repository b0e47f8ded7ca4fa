package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a command for ServiceStarter from a service's Intent (EXTRA_COMMAND and the other extras) or from a job's
 * JSON ({"command": number, "extras": {name: value}}).
 */
public class CommandParser {

    public static Command fromIntent(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        return new Command(intent.getIntExtra("com.lorvivel.android.EXTRA_COMMAND", -1), extras);
    }

    public static Command fromJson(Context context, JSONObject json) throws JSONException {
        Bundle extras = new Bundle();
        JSONObject values = json.optJSONObject("extras");
        if (values != null) {
            for (Iterator<String> names = values.keys(); names.hasNext(); ) {
                String name = names.next();
                Object value = values.get(name);
                if (value instanceof Integer) {
                    extras.putInt(name, (Integer) value);
                } else if (value instanceof Boolean) {
                    extras.putBoolean(name, (Boolean) value);
                } else if (value instanceof Long) {
                    extras.putLong(name, (Long) value);
                } else {
                    extras.putString(name, String.valueOf(value));
                }
            }
        }
        return new Command(json.getInt("command"), extras);
    }
}
