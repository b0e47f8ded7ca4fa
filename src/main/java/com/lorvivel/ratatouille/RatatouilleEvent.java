/*
 * Describes an engine event as a code, a timestamp and optional metadata. A metadata value is
 * stored as a parsed JSON object when it parses as one, and otherwise as the raw string. toString
 * renders everything on one line for logging.
 */
package com.lorvivel.ratatouille;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RatatouilleEvent {
    private String name;
    private Map<String, Object> metadata;
    private double confidence;
    private long timestamp;
    private String eventCode;

    public RatatouilleEvent(String eventCode){
        this.eventCode = eventCode;
    }

    /**
     * Tries to parse the value as a JSON object first. For example, "{\"a\":1}" is stored as a
     * JSONObject, while "home" fails to parse and is stored as the string. A repeated name
     * replaces the earlier value.
     */
    public void addMetadata(String name, String value) {
        // The map is created on the first call, so getMetadata returns null until a value has been
        // added.
        if(metadata==null)
            metadata = new HashMap<>();
        try {
            JSONObject valueJson = new JSONObject(value);
            metadata.put(name, valueJson);
        }
        catch (JSONException e) {
            metadata.put(name, value);
        }
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Produces, for example, "E1 at 5 {k:v}", with the braces omitted when there is no
        // metadata. HashMap iteration order is unspecified, so the order of the pairs can vary.
        String eventStr = eventCode + " at " + timestamp;
        if (metadata!=null && metadata.size()>0) {
            eventStr += " {";
            boolean isFirstParam = true;
            for(Map.Entry<String, Object> currMetadataParam : metadata.entrySet()) {
                if(isFirstParam) {
                    isFirstParam = false;
                }
                else {
                    eventStr += ", ";
                }
                eventStr += currMetadataParam.getKey() + ":" + currMetadataParam.getValue();
            }
            eventStr += "}";
        }
        return eventStr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventCode() {
        return eventCode;
    }

    /**
     * No code in this class assigns confidence or name, so these getters return 0.0 and null.
     */
    public double getConfidence() {
        return confidence;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
