package com.lorvivel.wtf;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote config's black list of collectors ("collectors_black_list"): a collector on it collects nothing.
 * A list may be given for some users only ("users": their ids).
 */
public class FeatureFilter {

    private final String userId;
    private final Context context;

    public FeatureFilter(String userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    public boolean isAllowed(String collector) {
        JSONObject config = SettingsManager.getInstance(context).getRemoteConfig();
        if (config == null) {
            return true;
        }
        JSONArray users = config.optJSONArray("users");
        if (users != null && !contains(users, userId)) {
            return true;
        }
        JSONArray blackList = config.optJSONArray("collectors_black_list");
        return blackList == null || !contains(blackList, collector);
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }
}
