package com.talberel.pangoandroid.base.broadcastevent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * An event sent inside the app: an action and its extras, delivered to the listeners that
 * EventManager registered for that action.
 */
public class BroadcastEvent {

    /** Told about each event sent under the action it was registered for. */
    public interface BroadcastListener {
        void onReceive(Context context, Intent intent);
    }

    private final Intent intent;

    private BroadcastEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /** Hands the event to the listeners registered for its action (on the main thread). */
    public void send(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static class Builder {
        private final Intent intent = new Intent();

        public Builder setAction(String action) {
            intent.setAction(action);
            return this;
        }

        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putInteger(String key, int value) {
            return putExtra(key, value);
        }

        public Builder putParcelable(String key, Parcelable value) {
            return putExtra(key, value);
        }

        public BroadcastEvent build() {
            return new BroadcastEvent(intent);
        }
    }
}
