/*
 * Holds a position, title and snippet for the maps clustering library as one cluster item. Nothing
 * in the class assigns the fields, so the getters return null.
 */
package com.talberel.pangoandroid;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyMarker implements ClusterItem {
    private LatLng position;
    private String title;
    private String snippet;

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
