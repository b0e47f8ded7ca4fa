package com.talberel.pangoandroid.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote settings the screens read (remoteConfig in the base screens), each with the caller's
 * own default for a key the remote config has no value for.
 */
public class RemoteConfigValues {

    private final FirebaseRemoteConfig config;

    public RemoteConfigValues(FirebaseRemoteConfig config) {
        this.config = config;
    }

    public int getInt(String key, int defaultValue) {
        return has(key) ? (int) config.getLong(key) : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return has(key) ? config.getBoolean(key) : defaultValue;
    }

    private boolean has(String key) {
        return config.getKeysByPrefix(key).contains(key);
    }
}
