/*
 * Holds the outcome of a personal reminder registration as Success or Failure. The outcome stays
 * null until setResponseType is called.
 */
package com.talberel.pangoandroid.entities;

public class PersonalReminderReg {
    public enum PersonalReminderRegResponseType{
        Success,
        Failure
    }

    private PersonalReminderRegResponseType mResponseType;

    public PersonalReminderRegResponseType getResponseType() {
        return mResponseType;
    }

    public void setResponseType(PersonalReminderRegResponseType personalReminderRegResponseType) {
        this.mResponseType = personalReminderRegResponseType;
    }
}
