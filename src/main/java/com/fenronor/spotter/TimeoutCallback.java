package com.fenronor.spotter;

/**
 * Notified when a timeout occurs.
 */
public interface TimeoutCallback {
    void timeoutOccured();
}
