/*
 * Represents one situation entry, made of a state and an activity with a start timestamp and an
 * optional nested SubPlace, and maps it to and from JSON. Key names come from private helpers
 * shared by fromJson, toJson and toString. The place is parsed, serialised and printed by
 * delegating to SubPlace.
 */
package com.lorvivel.resources.situation;

import com.lorvivel.wtf.DateFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class SubSituationData {

    private String state, activity;
    private SubPlace place;
    private long startTimestamp;

    /**
     * Null input returns an instance with null strings, timestamp 0 and no place.
     */
    public static SubSituationData fromJson(JSONObject json){

        SubSituationData subSituationData = new SubSituationData();
        if(json == null){
            return subSituationData;
        }

        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(json.toString());
            subSituationData.startTimestamp = (dataJson.optLong(getStartTimestampString()) * 1000L);
            subSituationData.state =           dataJson.optString(getStateString());
            subSituationData.activity =    dataJson.optString(getActivityString());
            // The stored timestamp is the raw startTimestamp value, or 0 when it is missing or not
            // numeric; toJson writes it back unchanged.
            subSituationData.startTimestamp =   dataJson.optLong(getStartTimestampString(), 0);
            // place is parsed only when the key exists; getJSONObject throws if the value is not
            // an object, the catch swallows it, and place stays null while the fields set earlier
            // keep their values.
            if (dataJson.has(getPlaceString())) {
                subSituationData.place =    SubPlace.fromJson(dataJson.getJSONObject(getPlaceString())); }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subSituationData;
    }

    public JSONObject toJson(){

        JSONObject returnedJson = new JSONObject();
        
        try {
            returnedJson.put(getStateString(), state);
            returnedJson.put(getStartTimestampString(), startTimestamp);
            returnedJson.put(getActivityString(), activity);
            // Without a place the key is omitted, so a round trip keeps an absent place absent.
            if (place != null)
                returnedJson.put(getPlaceString(), place.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return returnedJson;
    }

    @Override
    public String toString() {

        final String equals = ": ";
        final String spaces = "     ";
        final String next = "\n";

        StringBuilder sb = new StringBuilder();


        sb.append(spaces + getStateString()).append(equals).append(getState()).append(next);
        sb.append(spaces + getActivityString()).append(equals).append(getActivity()).append(next);
        // The stored value is multiplied by 1000 before formatting, i.e. treated as seconds; e.g.
        // 1600000000 is passed to the formatter as 1600000000000.
        sb.append(spaces + getStartTimestampString()).append(equals).append(DateFormatter.format(getStartTimestamp() * 1000L, "yyyy-MM-dd HH:mm:ss"));

        if (getPlace() != null) {
            // Goes on its own line, and SubPlace's toString supplies the place text.
            sb.append(next + spaces + getPlaceString()).append(equals).append(getPlace());
        }

        return sb.toString();
    }

    private static String getActivityString(){
        return ("activity");
    }

    private static String getPlaceString(){
        return ("place");
    }

    private static String getStartTimestampString(){
        return ("startTimestamp");
    }

    private static String getStateString(){
        return ("state");
    }

    public String getActivity() {
        return activity;
    }

    public SubPlace getPlace() {
        return place;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getState() {
        return state;
    }

}
