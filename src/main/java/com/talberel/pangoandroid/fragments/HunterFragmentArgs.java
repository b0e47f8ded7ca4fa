/*
 * Holds three string navigation arguments for a hunter screen, which fromBundle reads from a
 * Bundle into a private map under the same keys as the bundle. Instances come only from fromBundle
 * because the constructor is private. The getters read that map, and equals, hashCode and toString
 * all go through the getters, so two instances compare by their three values.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class HunterFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by the bundle key strings; only String values are stored, so the getters cast
     * on the way out.
     */
    private final HashMap arguments = new HashMap();

    private HunterFragmentArgs() {
    }

    @NonNull
    public static HunterFragmentArgs fromBundle(@NonNull Bundle bundle) {
        HunterFragmentArgs __result = new HunterFragmentArgs();
        // Sets the class loader before any key is read, so values unparceled from this bundle
        // resolve against the app's classes.
        bundle.setClassLoader(HunterFragmentArgs.class.getClassLoader());
        // Only presence is checked: a key mapped to null still passes and stores null, which is
        // why every getter is nullable. Each of the three keys is required, so a missing one
        // throws before any later key is read.
        if (bundle.containsKey("parking_id")) {
            String parkingId;
            parkingId = bundle.getString("parking_id");
            __result.arguments.put("parking_id", parkingId);
        } else {
            throw new IllegalArgumentException("Required argument \"parking_id\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("lat")) {
            String lat;
            lat = bundle.getString("lat");
            __result.arguments.put("lat", lat);
        } else {
            throw new IllegalArgumentException("Required argument \"lat\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("lan")) {
            String lan;
            lan = bundle.getString("lan");
            __result.arguments.put("lan", lan);
        } else {
            throw new IllegalArgumentException("Required argument \"lan\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    
    @Nullable
    public String getLan() {
        return (String) arguments.get("lan");
    }

    
    @Nullable
    public String getLat() {
        return (String) arguments.get("lat");
    }

    
    @Nullable
    public String getParkingId() {
        return (String) arguments.get("parking_id");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        HunterFragmentArgs that = (HunterFragmentArgs) object;
        // After fromBundle all three keys are always present, so these presence checks only differ
        // for maps filled some other way.
        if (arguments.containsKey("parking_id") != that.arguments.containsKey("parking_id")) {
            return false;
        }
        // Null-safe value comparison: two nulls count as equal, while a null against a non-null
        // does not.
        if (getParkingId() != null ? !getParkingId().equals(that.getParkingId()) : that.getParkingId() != null) {
            return false;
        }
        if (arguments.containsKey("lat") != that.arguments.containsKey("lat")) {
            return false;
        }
        if (getLat() != null ? !getLat().equals(that.getLat()) : that.getLat() != null) {
            return false;
        }
        if (arguments.containsKey("lan") != that.arguments.containsKey("lan")) {
            return false;
        }
        if (getLan() != null ? !getLan().equals(that.getLan()) : that.getLan() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Standard 31-multiplier combination in which a null value contributes 0; with all three
        // null, 1 becomes 31, then 961, then 29791.
        result = 31 * result + (getParkingId() != null ? getParkingId().hashCode() : 0);
        result = 31 * result + (getLat() != null ? getLat().hashCode() : 0);
        result = 31 * result + (getLan() != null ? getLan().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HunterFragmentArgs{"
            + "parkingId=" + getParkingId()
            + ", lat=" + getLat()
            + ", lan=" + getLan()
            + "}";
    }

    
    public static class Builder {
    }
}
