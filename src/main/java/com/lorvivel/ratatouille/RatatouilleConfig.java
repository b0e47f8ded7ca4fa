/*
 * Holds a configuration JSON object; Ratatouille sends its string form to the core and skips a
 * null object.
 */
package com.lorvivel.ratatouille;

import org.json.JSONObject;

public class RatatouilleConfig {
    private JSONObject mConfig;

    public RatatouilleConfig(JSONObject config) {
        mConfig = config;
    }

    public JSONObject toJson() { return mConfig;}
}
