package com.lorvivel.core.attributes;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named user attribute of one type; set() refuses an empty name or a missing value, and toJson() gives
 * the body that is sent to the server.
 */
public abstract class UserAttribute<T> {

    public String name;
    public T value;

    public void set(String name, T value) throws InvalidUserAttributeException {
        if (TextUtils.isEmpty(name)) {
            throw new InvalidUserAttributeException("Name can't be null or empty");
        }
        if (value == null) {
            throw new InvalidUserAttributeException("Value can't be null, property: \"" + name + "\"");
        }
        this.name = name;
        this.value = value;
    }

    /** The attribute's type as the server names it. */
    public abstract String getType();

    /** The value as JSON (a plain value or an array). */
    public abstract Object getJsonValue() throws JSONException;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("type", getType());
        json.put("value", getJsonValue());
        return json;
    }
}
