/*
 * Shows a web view over the lock screen for an incoming call. Window flags turn the screen on and
 * dismiss the keyguard, and a full wake lock is held from onStart to onStop. The caller's number
 * and an optional profile JSON are taken from the intent extras and passed to the web layer as
 * shared properties.
 */
package org.fenberex.dialmyapp.activities;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import org.fenberex.dialmyapp.util.PowerUtils;
import org.fenberex.dialmyapp.webview.WebViewActivity;

public class IncomingCallActivity extends WebViewActivity
{


    private PowerManager.WakeLock unlockScreenLock;
    private PowerUtils powerUtils = PowerUtils.getInstance();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The window flags are set before the parent's onCreate, so they are in place when the
        // window is first shown.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // turn the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        unlockScreenLock = powerUtils.acquireWakeLock(this, PowerManager.FULL_WAKE_LOCK, "Lucy.me iterception screen lock");

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        unlockScreenLock.acquire();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Checking isHeld first avoids releasing a lock that is not held, which throws.
        if(unlockScreenLock.isHeld())
        {
            unlockScreenLock.release();
        }
    }

    @Override
    protected void afterWebViewCreated()
    {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; a missing "contact_point" is shared as null.
        String phoneNumber = extras.getString("contact_point");
        platformConnector.setSharedProp("incomingNumber", phoneNumber);

        String profile = extras.getString("profile json");
        // The profile is optional and is shared only when the extra is present.
        if(profile!=null)
        {
            platformConnector.setSharedProp("profile", profile);
        }
        super.afterWebViewCreated();
    }

}
