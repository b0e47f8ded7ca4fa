/*
 * Non-instantiable holder for PTPermissionsDialog navigation directions; it declares no actions.
 */
package com.talberel.pangoandroid.fragments;

public class PTPermissionsDialogDirections {
    private PTPermissionsDialogDirections() {
    }
}
