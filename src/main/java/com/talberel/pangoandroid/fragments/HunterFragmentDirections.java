/*
 * Non-instantiable holder for HunterFragment navigation directions; it declares no actions.
 */
package com.talberel.pangoandroid.fragments;

public class HunterFragmentDirections {
    private HunterFragmentDirections() {
    }
}
