/*
 * Holds one sleep record (length, deep and light sleep, efficiency, bed and wake-up times) and
 * moves it between JSON and object form. fromJson reads each key leniently, toJson writes the same
 * keys back, and toString lists them as indented key/value lines.
 */
package com.lorvivel.resources.object;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepData {

    private int length, deepSleep, lightSleep;
    private double efficiency;
    private String bedTime, wakeUpTime;

    /**
     * A null argument returns null rather than an empty instance, so callers must null-check the
     * result.
     */
    public static SleepData fromJson(JSONObject json){

        SleepData sleepObject = null;
        if (json == null){
            return sleepObject;
        }

        sleepObject = new SleepData();

        sleepObject.length = json.optInt("length");
        sleepObject.deepSleep = json.optInt("deepSleep");
        sleepObject.lightSleep = json.optInt("lightSleep");
        // optDouble gives NaN for a missing or non-numeric efficiency, while the int fields
        // default to 0 and the strings to an empty string.
        sleepObject.efficiency = json.optDouble("efficiency");
        sleepObject.bedTime = json.optString("bedTime");
        sleepObject.wakeUpTime = json.optString("wakeUpTime");
        
        return sleepObject;
    }

    public JSONObject toJson(){
        JSONObject returnedJson = new JSONObject();
        
        try {
            returnedJson.put("length", length);
            returnedJson.put("deepSleep", deepSleep);
            returnedJson.put("lightSleep", lightSleep);
            // A NaN would make put throw and skip bedTime and wakeUpTime, so efficiency is omitted
            // instead; e.g. input {"length":420} serialises back with length 420, zero deep and
            // light sleep, empty times and no efficiency key.
            if (!Double.isNaN(efficiency)) {
                returnedJson.put("efficiency", efficiency);
            }
            returnedJson.put("bedTime", bedTime);
            returnedJson.put("wakeUpTime", wakeUpTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return returnedJson;
    }

    @Override
    public String toString() {

        final String equals = " : ";
        final String spaces = "    ";
        final String next = "\n";

        StringBuilder sb = new StringBuilder();

        sb.append(spaces + "length").append(equals).append(getLength()).append(next);
        sb.append(spaces + "deepSleep").append(equals).append(getDeepSleep()).append(next);
        sb.append(spaces + "lightSleep").append(equals).append(getLightSleep()).append(next);
        // Prints NaN when efficiency was absent from the parsed JSON.
        sb.append(spaces + "efficiency").append(equals).append(getEfficiency()).append(next);
        sb.append(spaces + "bedTime").append(equals).append(getBedTime()).append(next);
        sb.append(spaces + "wakeUpTime").append(equals).append(getWakeUpTime()).append(next);

        return sb.toString();
    }

    public String getBedTime() {
        return bedTime;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public double getEfficiency() {
        return efficiency;
    }

    public int getLength() {
        return length;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public String getWakeUpTime() {
        return wakeUpTime;
    }

}
