/*
 * The backend the app talks to. The chosen one is kept in the settings (SharedPrefManager) and
 * read when the network layer builds its base address.
 */
package com.talberel.pangoandroid.entities;

public enum ServerEnvironment {
    PRODUCTION,
    STAGING,
    DEV,
    INTEGRATION
}
