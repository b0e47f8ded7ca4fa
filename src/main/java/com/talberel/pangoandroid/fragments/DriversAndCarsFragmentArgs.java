/*
 * Holds the one required is_driver boolean navigation argument, read from a Bundle by fromBundle
 * and kept in a map under the argument's name. fromBundle throws IllegalArgumentException when the
 * key is absent, and the constructor is private, so each instance carries the value. Equality,
 * hash code and text form all rest on that one value.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DriversAndCarsFragmentArgs implements NavArgs {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private DriversAndCarsFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static DriversAndCarsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        DriversAndCarsFragmentArgs __result = new DriversAndCarsFragmentArgs();
        // Sets the class loader the bundle uses when unparceling its values.
        bundle.setClassLoader(DriversAndCarsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("is_driver")) {
            boolean isDriver;
            isDriver = bundle.getBoolean("is_driver");
            __result.arguments.put("is_driver", isDriver);
        } else {
            throw new IllegalArgumentException("Required argument \"is_driver\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsDriver() {
        // Unboxes the stored value, which fromBundle puts before returning any instance.
        return (boolean) arguments.get("is_driver");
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
        DriversAndCarsFragmentArgs that = (DriversAndCarsFragmentArgs) object;
        if (arguments.containsKey("is_driver") != that.arguments.containsKey("is_driver")) {
            return false;
        }
        if (getIsDriver() != that.getIsDriver()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For example, true gives 31 * 1 + 1 = 32 and false gives 31.
        result = 31 * result + (getIsDriver()? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DriversAndCarsFragmentArgs{"
            + "isDriver=" + getIsDriver()
            + "}";
    }

    public static final class Builder {
    }
}
