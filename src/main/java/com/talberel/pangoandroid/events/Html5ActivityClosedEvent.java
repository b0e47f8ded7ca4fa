package com.talberel.pangoandroid.events;

/**
 * Sent when Html5Activity is being closed
 */
public class Html5ActivityClosedEvent {
}
