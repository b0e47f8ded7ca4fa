/*
 * Holds no navigation actions, and the private constructor keeps it from being instantiated.
 */
package com.talberel.pangoandroid.fragments.iparked;

public class IParkedSettingsFragmentDirections {
    private IParkedSettingsFragmentDirections() {
    }

}
