/*
 * Non-instantiable holder for OnlineFuellingFragment navigation directions; it declares no
 * actions.
 */
package com.talberel.pangoandroid.fragments;

public class OnlineFuellingFragmentDirections {
    private OnlineFuellingFragmentDirections() {
    }
}
