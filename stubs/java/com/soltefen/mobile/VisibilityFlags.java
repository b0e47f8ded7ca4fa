// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
// How a sensitive view is hidden in the recording, for the screen it belongs to.
package com.soltefen.mobile;

public class VisibilityFlags {

    public final String screenName;

    VisibilityFlags(String screenName) {
        this.screenName = screenName;
    }

    public static class VisibilityFlagsBuilder {

        private final String screenName;

        VisibilityFlagsBuilder(String screenName) {
            this.screenName = screenName;
        }

        public VisibilityFlags build() {
            return new VisibilityFlags(screenName);
        }
    }
}
