/*
 * Non-instantiable holder for this fragment's navigation actions; it defines none.
 */
package com.talberel.pangoandroid.fragments;

public class PangoExtraFragmentDirections {
    private PangoExtraFragmentDirections() {
    }
}
