/*
 * A single activity entry with a name, a confidence, a timestamp and nested sub-activities of the
 * same type. It converts to and from JSON recursively, one level of JSON nesting per level of
 * sub-activity.
 */
package com.lorvivel.ratatouille.channels;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecognitionData implements IRatatouilleChannelData {
    String activityMinuteName;
    double confidence;
    long timestamp;
    /**
     * May be null when built with the first constructor; the JSON constructor always leaves it
     * non-null, and empty when the key is absent.
     */
    ArrayList<ActivityRecognitionData> subActivities;

    public ActivityRecognitionData(String activityMinuteName, double confidence, long timestamp, ArrayList<ActivityRecognitionData> subActivities) {
        this.activityMinuteName = activityMinuteName;
        this.confidence = confidence;
        this.timestamp = timestamp;
        this.subActivities = subActivities;
    }

    /**
     * "activityMinuteName", "confidence" and "timestamp" are required: a missing key throws
     * JSONException and aborts the whole parent parse.
     */
    public ActivityRecognitionData(JSONObject data) throws JSONException {
        activityMinuteName = data.getString("activityMinuteName");
        confidence = data.getDouble("confidence");
        timestamp = data.getLong("timestamp");
        subActivities = new ArrayList<>();
        if(data.has("subActivities")) {
            JSONArray subActivitiesArray = data.getJSONArray("subActivities");
            for(int i=0; i<subActivitiesArray.length(); i++) {
                subActivities.add(new ActivityRecognitionData(subActivitiesArray.getJSONObject(i)));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null name is omitted here and the
            // JSON constructor can no longer read the entry back.
            retval.put("activityMinuteName", activityMinuteName);
            // A NaN or infinite confidence throws JSONException. The exception is caught below, so
            // the result keeps only the name key.
            retval.put("confidence", confidence);
            retval.put("timestamp", timestamp);
            // An empty or null list omits the key, and both cases read back as an empty list.
            if(subActivities!=null && subActivities.size()>0) {
                JSONArray subActivitiesJsonArr = new JSONArray();
                for(ActivityRecognitionData currSubActivity : subActivities) {
                    subActivitiesJsonArr.put(currSubActivity.toJson());
                }
                retval.put("subActivities", subActivitiesJsonArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retval;
    }
}
