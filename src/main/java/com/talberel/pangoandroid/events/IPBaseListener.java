/*
 * Declares the single error callback, taking a message string, that other listeners extend.
 */
package com.talberel.pangoandroid.events;

public interface IPBaseListener {
    void onError(String message);
}
