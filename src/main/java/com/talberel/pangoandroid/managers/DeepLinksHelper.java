/*
 * Holds the deep link the app was opened with until a screen handles it; leaving the main screen
 * clears it, so an old link is not followed again.
 */
package com.talberel.pangoandroid.managers;

import android.content.Context;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeepLinksHelper {

    private static Uri pendingDeepLink;

    private final SharedPrefManager sharedPrefManager;
    private final Context context;

    @Inject
    public DeepLinksHelper(SharedPrefManager sharedPrefManager, Context context) {
        this.sharedPrefManager = sharedPrefManager;
        this.context = context;
    }

    public void setDeepLink(Uri deepLink) {
        pendingDeepLink = deepLink;
    }

    public Uri getDeepLink() {
        return pendingDeepLink;
    }

    public static void clear() {
        pendingDeepLink = null;
    }
}
