/*
 * Wraps persisted engine state as a JSON object. Ratatouille sends its string to the core at
 * start-up; the no-argument form holds null, which Ratatouille skips.
 */
package com.lorvivel.ratatouille;

import org.json.JSONException;
import org.json.JSONObject;

public class RatatouillePersistence {
    private JSONObject mJson;

    public RatatouillePersistence() {}

    /**
     * Throws JSONException when the string is not a JSON object.
     */
    public RatatouillePersistence(String jsonString) throws JSONException {
        this(new JSONObject(jsonString));
    }

    public RatatouillePersistence(JSONObject json) {
        mJson = json;
    }

    public JSONObject toJson() {
        return mJson;
    }
}
