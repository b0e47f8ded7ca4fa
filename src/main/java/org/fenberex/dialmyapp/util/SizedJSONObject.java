package org.fenberex.dialmyapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object that remembers the length of the text it was read from, as its size in caches.
 */
public class SizedJSONObject extends JSONObject {
    private final int size;

    public SizedJSONObject(String text) throws JSONException {
        super(text);
        this.size = text.length();
    }

    public int getSize() {
        return size;
    }
}
