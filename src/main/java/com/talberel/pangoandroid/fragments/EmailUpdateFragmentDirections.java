/*
 * Declares no navigation actions, and its private constructor prevents instances.
 */
package com.talberel.pangoandroid.fragments;

public class EmailUpdateFragmentDirections {
    private EmailUpdateFragmentDirections() {
    }
}
