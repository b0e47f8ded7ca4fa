// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
package com.soltefen.mobile;

public final class VisibilityFlagsFactory {

    private VisibilityFlagsFactory() {
    }

    public static VisibilityFlags.VisibilityFlagsBuilder builder(String screenName) {
        return new VisibilityFlags.VisibilityFlagsBuilder(screenName);
    }
}
