/*
 * Contract for channel payloads; updateChannelData sends toJson's string form to the core.
 */
package com.lorvivel.ratatouille.channels;

import org.json.JSONObject;

public interface IRatatouilleChannelData {
    JSONObject toJson();
}
