// Stand-in for the old Google Places API (play-services-places), which no registry serves: only what the app calls.
package com.google.android.gms.location.places;

public interface Place {
}
