// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
package com.soltefen.mobile.logging;

public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger("Soltefen." + owner.getSimpleName());
    }
}
