// Stand-in for the old Google Places API (play-services-places), which no registry serves: only what the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class PlaceBuffer implements Result {
    private final Status status;
    private final List<Place> places;
    private final CharSequence attributions;

    public PlaceBuffer(Status status, List<Place> places, CharSequence attributions) {
        this.status = status;
        this.places = new ArrayList<Place>(places);
        this.attributions = attributions;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Place get(int index) {
        return places.get(index);
    }

    public CharSequence getAttributions() {
        return attributions;
    }

    public void release() {
        places.clear();
    }
}
