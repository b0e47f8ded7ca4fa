// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// The agent's background worker: an IntentService on its own named thread.
package com.soltefen.mobile;

import android.app.IntentService;

public abstract class BackgroundIntentService extends IntentService {

    public BackgroundIntentService(String name) {
        super(name);
    }
}
