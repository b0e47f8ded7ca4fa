// Stand-in for the session-recording agent SDK, which no registry serves: only what the app calls.
package com.soltefen.mobile.exceptions;

public class GlassboxRecordingException extends Exception {

    public GlassboxRecordingException(String message) {
        super(message);
    }
}
