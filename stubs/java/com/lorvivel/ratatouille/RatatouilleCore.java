// Stand-in for the native library libratatouille behind com.lorvivel.ratatouille.Ratatouille, which can't be had:
// it keeps what the engine is given and answers with an unknown state; it infers nothing.
package com.lorvivel.ratatouille;

import java.util.LinkedHashMap;
import java.util.Map;

class RatatouilleCore {

    static final String VERSION = "stand-in";

    RatatouilleClientCallback callback;
    String config;
    String persistentData;
    final Map<String, String> channels = new LinkedHashMap<>();

    void setClientCallback(RatatouilleClientCallback clientCallback) {
        callback = clientCallback;
    }

    void setConfig(String config) {
        this.config = config;
    }

    void updateChannelData(String channelName, String channelData) {
        channels.put(channelName, channelData);
    }

    void init(String persistentData) {
        this.persistentData = persistentData;
    }

    String getVersion() {
        return VERSION;
    }

    void shutdown() {
        channels.clear();
        callback = null;
    }

    /** No engine: the state stays unknown (0) with no confidence. */
    RatatouilleResult execute() {
        return new RatatouilleResult(0, 0.0);
    }
}
