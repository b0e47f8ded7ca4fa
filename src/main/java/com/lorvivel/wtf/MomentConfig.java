package com.lorvivel.wtf;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The moments part of the remote config: which moments are on ("moments": {name: false} turns one off), what
 * the collection may not collect or sync ("collect_black_list", "sync_black_list"), for which users
 * ("users"), and "moments_preferences". Without a config every moment is on and nothing is black-listed.
 */
public class MomentConfig {

    public final JSONObject config;
    public final Context context;
    public final String tag = "MomentConfig";

    public MomentConfig(JSONObject config, Context context) {
        this.config = config;
        this.context = context;
    }

    public boolean isRelevantForUser() {
        JSONArray users = config == null ? null : config.optJSONArray("users");
        return users == null || FeatureFilter.contains(users, String.valueOf(SettingsManager.getInstance(context).getUserId()));
    }

    public boolean isActive() {
        return config == null || config.optBoolean("active", true);
    }

    public boolean isMomentEnabled(String moment) {
        if (config == null || !isActive() || !isRelevantForUser()) {
            return config == null;
        }
        JSONObject moments = config.optJSONObject("moments");
        return moments == null || moments.optBoolean(moment, true);
    }

    public boolean isCollectAllowed(String data) {
        return !listed("collect_black_list", data);
    }

    public boolean isSyncAllowed(String data) {
        return !listed("sync_black_list", data);
    }

    private boolean listed(String list, String data) {
        if (config == null || !isRelevantForUser()) {
            return false;
        }
        JSONArray blackList = config.optJSONArray(list);
        return blackList != null && FeatureFilter.contains(blackList, data);
    }
}
