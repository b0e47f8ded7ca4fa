/*
 * Event that carries one ApplicationState value (Idle, Indeterminate or NoMenu), fixed when the
 * event is built.
 */
package com.talberel.pangoandroid.events;

public class ApplicationStateChange {

    private ApplicationState mState = ApplicationState.Idle;

    public ApplicationStateChange(ApplicationState state) {
        mState = state;
    }

    public ApplicationState getState() {
        return mState;
    }

    public enum ApplicationState {Idle, Indeterminate, NoMenu}
}
