package com.talberel.pangoandroid.entities;

/** What a car request asks of the personal reminder service; IGNORE leaves it as it is. */
public enum PersonalReminderService {
    IGNORE,
    JOIN,
    LEAVE
}
