package com.lorvivel.wtf;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity activity recognition detected, with its confidence, the other probable activities and, for
 * "on foot", the walking or running alternatives. It is also a sign of wake-up.
 */
public class DetectedActivityEvent extends WakeupEvent {

    public final int activityType;
    public final int confidence;
    public final String description;
    public final List<DetectedActivityEvent> probable = new ArrayList<>();
    public List<DetectedActivityEvent> alternatives = new ArrayList<>();

    private final Context context;

    public DetectedActivityEvent(Context context, int activityType, int confidence, String source) {
        super(context, source);
        this.context = context;
        this.activityType = activityType;
        this.confidence = confidence;
        this.description = describe(activityType);
    }

    public void addActivities(List<DetectedActivity> activities) {
        for (DetectedActivity activity : activities) {
            probable.add(new DetectedActivityEvent(context, activity.getType(), activity.getConfidence(), source));
        }
    }

    public void setAlternatives(ArrayList<DetectedActivityEvent> alternatives) {
        this.alternatives = alternatives;
    }

    /** The alternatives, else the other probable activities, as [{"type", "confidence"}]. */
    public JSONArray alternativesJson() {
        JSONArray array = new JSONArray();
        for (DetectedActivityEvent event : alternatives.isEmpty() ? probable : alternatives) {
            try {
                array.put(new JSONObject().put("type", event.description).put("confidence", event.confidence));
            } catch (JSONException ignored) {
                // plain values
            }
        }
        return array;
    }

    public static String describe(int activityType) {
        switch (activityType) {
            case DetectedActivity.IN_VEHICLE: return "in_vehicle";
            case DetectedActivity.ON_BICYCLE: return "on_bicycle";
            case DetectedActivity.ON_FOOT: return "on_foot";
            case DetectedActivity.STILL: return "still";
            case DetectedActivity.TILTING: return "tilting";
            case DetectedActivity.WALKING: return "walking";
            case DetectedActivity.RUNNING: return "running";
            default: return "unknown";
        }
    }
}
