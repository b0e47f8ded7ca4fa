/*
 * Holds per-place activity totals (steps, calories, heart rate, visits, and walking, workout and
 * running counts and times) and converts them between JSON and object form. fromJson fills every
 * field with org.json's lenient opt getters, toJson writes the same keys back, and toString
 * renders an indented key/value listing through the getters. There are no setters, so an instance
 * only gets its values from fromJson and is read-only afterwards.
 */
package com.lorvivel.resources.object;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlace {

    /**
     * Time and count fields keep whatever units the JSON carries; nothing here converts or
     * validates them.
     */
    private int activeTime, numOfWalking, numOfWorkouts, numOfRunning, totalWalkingTime, totalWorkoutTime, totalRunningTime;
    private int heartRate, numOfVisits, timeSpentAtPlace, steps;
    /**
     * Holds NaN after parsing when the calories key is absent or not numeric, because optDouble
     * defaults to NaN; an instance built from null JSON holds 0.0 instead.
     */
    private double calories;
    private String name, label;

    /**
     * A null argument yields an empty object with null strings and zero numbers rather than null,
     * so callers can always call getters on the result.
     */
    public static ActivityPlace fromJson(JSONObject json) {

        ActivityPlace activityData = new ActivityPlace();
        if (json == null){
            return activityData;
        }
        
        // optString returns an empty string for a missing key, so parsed names and labels are
        // never null.
        activityData.name   =   json.optString("name");
        activityData.label  =   json.optString("label");

        // optInt yields 0 for missing or unparseable values, so an absent count cannot be told
        // apart from a real zero.
        activityData.steps          =   json.optInt("steps");
        activityData.calories       =   json.optDouble("calories");
        activityData.heartRate = json.optInt("heartRate");
        activityData.timeSpentAtPlace = json.optInt("timeSpentAtPlace");
        activityData.numOfVisits = json.optInt("numOfVisits");

        activityData.activeTime = json.optInt("activeTime");
        activityData.numOfWalking = json.optInt("numOfWalking");
        activityData.totalWalkingTime = json.optInt("totalWalkingTime");
        activityData.numOfWorkouts = json.optInt("numOfWorkouts");
        activityData.totalWorkoutTime = json.optInt("totalWorkoutTime");
        activityData.numOfRunning = json.optInt("numOfRunning");
        activityData.totalRunningTime = json.optInt("totalRunningTime");

        return activityData;
    }

    public JSONObject toJson(){
        JSONObject returnedJson = new JSONObject();
        
        try {
            
            // Putting a null value removes the key, so an object built from null JSON serialises
            // without name and label.
            returnedJson.put("name", name);
            returnedJson.put("label", label);

            returnedJson.put("steps", steps);
            // JSONObject.put throws on NaN, which would skip every later key in this try, so
            // calories is left out instead; e.g. parsing {"steps":5} and serialising gives steps
            // 5, zeros for the other counts and no calories key.
            if (!Double.isNaN(calories)) {
                returnedJson.put("calories", calories);
            }
            returnedJson.put("heartRate", heartRate);
            returnedJson.put("timeSpentAtPlace", timeSpentAtPlace);
            returnedJson.put("numOfVisits", numOfVisits);

            returnedJson.put("activeTime",  activeTime);
            returnedJson.put("numOfWalking",  numOfWalking);
            returnedJson.put("totalWalkingTime", totalWalkingTime);
            returnedJson.put("numOfWorkouts", numOfWorkouts);
            returnedJson.put("totalWorkoutTime", totalWorkoutTime);
            returnedJson.put("numOfRunning",   numOfRunning);
            returnedJson.put("totalRunningTime", totalRunningTime);

        } catch (JSONException e) {
            // On failure the keys already put before the exception are still returned.
            e.printStackTrace();
        }

        return returnedJson;
    }

    @Override
    public String toString() {

        // Each line is four spaces, the key, " : ", the value and a newline; calories prints as
        // NaN when it was missing from the parsed JSON.
        final String equals = " : ";
        final String spaces = "    ";
        final String next = "\n";

        StringBuilder sb = new StringBuilder();

        sb.append(spaces + "name").append(equals).append(getName()).append(next);
        sb.append(spaces + "label").append(equals).append(getLabel()).append(next);

        sb.append(spaces + "steps").append(equals).append(getSteps()).append(next);
        sb.append(spaces + "calories").append(equals).append(getCalories()).append(next);
        sb.append(spaces + "heartRate").append(equals).append(getHeartRate()).append(next);
        sb.append(spaces + "timeSpentAtPlace").append(equals).append(getTimeSpentAtPlace()).append(next);
        sb.append(spaces + "numOfVisits").append(equals).append(getNumOfVisits()).append(next);

        sb.append(spaces + "activeTime").append(equals).append(getActiveTime()).append(next);
        sb.append(spaces + "numOfWalking").append(equals).append(getNumOfWalking()).append(next);
        sb.append(spaces + "totalWalkingTime").append(equals).append(getTotalWalkingTime()).append(next);
        sb.append(spaces + "numOfWorkouts").append(equals).append(getNumOfWorkouts()).append(next);
        // The totalWorkoutTime entry is read through getTotalWorkoutsTime, whose name differs from
        // the field it returns.
        sb.append(spaces + "totalWorkoutTime").append(equals).append(getTotalWorkoutsTime()).append(next);
        sb.append(spaces + "numOfRunning").append(equals).append(getNumOfRunning()).append(next);
        sb.append(spaces + "totalRunningTime").append(equals).append(getTotalRunningTime()).append(next);

        return sb.toString();
    }

    public int getActiveTime() {
        return activeTime;
    }

    public double getCalories() {
        return calories;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getNumOfRunning() {
        return numOfRunning;
    }

    public int getNumOfVisits() {
        return numOfVisits;
    }

    public int getNumOfWalking() {
        return numOfWalking;
    }

    public int getNumOfWorkouts() {
        return numOfWorkouts;
    }

    public int getSteps() {
        return steps;
    }

    public int getTimeSpentAtPlace() {
        return timeSpentAtPlace;
    }

    public int getTotalRunningTime() {
        return totalRunningTime;
    }

    public int getTotalWalkingTime() {
        return totalWalkingTime;
    }

    public int getTotalWorkoutsTime() {
        return totalWorkoutTime;
    }

}
