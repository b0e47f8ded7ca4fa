/*
 * Marker event with no data; its type alone is the message.
 */
package com.talberel.pangoandroid.events;

public class ZaztiTriggeringEvent {
}
