/*
 * Declares an empty class that holds no identifiers or behaviour.
 */
package com.talberel.pangoandroid;

public class AppLinksIds {
}
