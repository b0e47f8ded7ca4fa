package com.talberel.pangoandroid.utils_and_helpers;

import androidx.navigation.NavController;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.entities.MainMapType;

/** Navigation the screens share. */
public final class NavUtils {

    private NavUtils() {
    }

    /** Opens the main map, the parking screen (MaPango is the only map it has). */
    public static void navigateToMainMap(NavController controller, MainMapType type) {
        controller.navigate(MainGraphDirections.parkingDirections());
    }
}
