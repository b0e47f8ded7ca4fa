package com.talberel.pangoandroid.events;

/**
 * Fired to update the action bar
 */
public class RefreshActionBarEvent {

    public RefreshActionBarEvent() {
    }
}
