package com.talberel.pangoandroid.entities;

/** Whether the code sent by SMS was accepted. */
public enum SmsValidationResult {
    OK,
    FAIL
}
