// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// Hands each Intent the background service gets to the running recording: a report is added to the
// session's reports, any other action is logged and dropped.
package com.soltefen.mobile;

import android.content.Intent;

import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntentDispatcher {

    private static final Logger LOGGER = LogFactory.getLogger(IntentDispatcher.class);

    private IntentDispatcher() {
    }

    public static void dispatch(Intent intent) {
        Glassbox.AgentCore core = Glassbox.agentCore;
        if (intent == null || core == null) {
            LOGGER.log('w', "No recording for " + intent);
            return;
        }
        if (!Glassbox.ACTION_REPORT.equals(intent.getAction())) {
            LOGGER.log('w', "Unknown action " + intent.getAction());
            return;
        }
        try {
            core.getSession().record(new JSONObject(intent.getStringExtra(Glassbox.EXTRA_REPORT)));
        } catch (JSONException | NullPointerException e) {
            LOGGER.log('e', "Malformed report", e);
        }
    }
}
