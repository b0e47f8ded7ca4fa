package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map a location screen shows (the police report's map): a SupportMapFragment made with the
 * screen's map options (type, gestures, compass, z-order).
 */
public class MapLocatorMapFragment extends SupportMapFragment {

    private static final String MAP_OPTIONS = "MapOptions";

    public static MapLocatorMapFragment newInstance(GoogleMapOptions options) {
        MapLocatorMapFragment fragment = new MapLocatorMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(MAP_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }
}
