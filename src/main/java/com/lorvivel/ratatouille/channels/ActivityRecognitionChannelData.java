/*
 * Channel payload carrying a list of activity entries, serialised under the key "activities". Each
 * element converts itself with ActivityRecognitionData.toJson.
 */
package com.lorvivel.ratatouille.channels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecognitionChannelData implements IRatatouilleChannelData {
    private ArrayList<ActivityRecognitionData> activities = new ArrayList<>();

    public ActivityRecognitionChannelData(ActivityRecognitionData activity) {
        activities.add(activity);
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in toJson. A
     * null list makes toJson throw NullPointerException.
     */
    public ActivityRecognitionChannelData(ArrayList<ActivityRecognitionData> activities) {
        this.activities = activities;
    }

    public ActivityRecognitionChannelData(JSONObject data) throws JSONException {
        activities =  new ArrayList<>();
        // A missing "activities" key produces an empty list; a malformed element throws
        // JSONException.
        if(data.has("activities")) {
            JSONArray array = data.getJSONArray("activities");
            for(int i=0; i<array.length(); i++) {
                activities.add(new ActivityRecognitionData(array.getJSONObject(i)));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for(ActivityRecognitionData activity : activities)
                array.put(activity.toJson());
            // The key is always written, as an empty array when there are no entries.
            retval.put("activities", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }

    public ArrayList<ActivityRecognitionData> getActivities() {
        return activities;
    }
}
