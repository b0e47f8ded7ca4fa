package com.lorvivel.wtf;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads the saved moments (a JSON array) into Moment objects.
 */
public class MomentsFilterBuilder {

    private final ArrayList<Moment> moments = new ArrayList<>();

    public void parse(String json) {
        moments.clear();
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    moments.add(Moment.fromJson(array.getJSONObject(i)));
                }
            }
        } catch (JSONException ignored) {
            // not a list of moments: none
        }
    }

    public ArrayList<Moment> getMoments() {
        return moments;
    }
}
