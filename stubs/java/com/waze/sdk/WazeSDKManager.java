// Stand-in for the Waze SDK (navigation by the Waze app), which no registry serves: only what the app calls.
// It drives by asking the installed Waze app to navigate (its waze:// link); the session messages of the SDK
// never come, as on a device where the SDK cannot reach the app.
package com.waze.sdk;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Messenger;

public class WazeSDKManager {

    /** The navigation instructions the SDK reports, by ordinal. */
    public enum Waze_Instructions_Types { NONE, CONTINUE, TURN_LEFT, TURN_RIGHT, KEEP_LEFT, KEEP_RIGHT, EXIT_LEFT, EXIT_RIGHT,
        ROUNDABOUT, U_TURN, APPROACHING_DESTINATION }

    private static final WazeSDKManager INSTANCE = new WazeSDKManager();
    private Context mContext;

    public static WazeSDKManager getInstance() {
        return INSTANCE;
    }

    /** Starts a session driving to the place; false when no Waze app takes it. */
    public boolean initSDK(Context context, Messenger messenger, PendingIntent returnIntent, double longitude, double latitude,
                           String appName) {
        mContext = context.getApplicationContext();
        return driveRequest(longitude, latitude);
    }

    public boolean driveRequest(double longitude, double latitude) {
        if (mContext == null) {
            return false;
        }
        Intent drive = new Intent(Intent.ACTION_VIEW, Uri.parse("waze://?ll=" + latitude + "," + longitude + "&navigate=yes"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(drive);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void terminateSDK() {
        mContext = null;
    }
}
