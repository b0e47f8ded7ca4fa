/*
 * Receives intents carrying a Location, on the IntentService worker thread, and forwards each one
 * with its action to LocationReceiverHelper.handleLocation. Intents without an EXTRA_DATA extra
 * are dropped without being logged, and intents whose EXTRA_ACTION is null or empty are logged but
 * not handled.
 */
package com.lorvivel.core.data.collectors.receivers;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorvivel.android.utils.Logger;
import com.lorvivel.wtf.LocationReceiverHelper;

public class GoogleLocationReceiverService extends IntentService {
    private static final String TAG = "GoogleLocationReceiverService";

    public GoogleLocationReceiverService() {
        // The tag names the worker thread that IntentService creates.
        super(TAG);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent != null && intent.hasExtra("EXTRA_DATA")) {
            Logger.log(this, Logger.Level.INFO, Logger.Category.RECEIVER, Logger.Type.LOCATION, TAG, "onHandleIntent", null);


            Location location = intent.getParcelableExtra("EXTRA_DATA");
            String action = intent.getStringExtra("EXTRA_ACTION");


            if (!TextUtils.isEmpty(action)) {
                LocationReceiverHelper.handleLocation(this, action, location);
            }
        }
    }
}
