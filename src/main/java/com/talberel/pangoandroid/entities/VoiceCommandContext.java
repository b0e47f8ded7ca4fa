package com.talberel.pangoandroid.entities;

/** What a voice command answers on the parking screen. */
public enum VoiceCommandContext {
    IDLE,
    CITY_SELECTION,
    ZONE_SELECTION,
    CONFIRM_ACTION,
    CURRENTLY_PARKING
}
