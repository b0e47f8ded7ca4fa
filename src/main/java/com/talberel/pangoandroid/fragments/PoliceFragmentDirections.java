/*
 * Holds no navigation actions, and the private constructor prevents creating instances.
 */
package com.talberel.pangoandroid.fragments;

public class PoliceFragmentDirections {

    private PoliceFragmentDirections() {
        // Hide the constructor
    }
}
