package com.lorvivel.sdk.object;

/**
 * An event type the server defines: its code, name and the name shown to the user.
 */
public class EventDefinition {

    public String mCode;
    public String mName;
    public String mDisplayName;

    public EventDefinition(String code, String name, String displayName) {
        mCode = code;
        mName = name;
        mDisplayName = displayName;
    }
}
