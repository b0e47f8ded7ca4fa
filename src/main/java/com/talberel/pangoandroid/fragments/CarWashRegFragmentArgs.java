/*
 * Parses and holds the navigation arguments of CarWashRegFragment, which are a single required
 * boolean stored under can_register. fromBundle is the only way to build an instance: it copies
 * the flag into the map and throws if the key is absent. getCanRegister, equals, hashCode and
 * toString all read that one map entry.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CarWashRegFragmentArgs implements NavArgs {
    private final HashMap values = new HashMap();

    private CarWashRegFragmentArgs() {
    }

    @NonNull
    public static CarWashRegFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CarWashRegFragmentArgs __result = new CarWashRegFragmentArgs();
        // Lets the bundle load this app's classes if it needs to unmarshal its contents.
        bundle.setClassLoader(CarWashRegFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("can_register")) {
            boolean canRegister;
            canRegister = bundle.getBoolean("can_register");
            __result.values.put("can_register", canRegister);
        } else {
            throw new IllegalArgumentException("Required argument \"can_register\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public boolean getCanRegister() {
        // fromBundle always stores the key, so on any instance it built the unboxing cast reads a
        // real Boolean.
        return (boolean) values.get("can_register");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CarWashRegFragmentArgs that = (CarWashRegFragmentArgs) object;
        // Compares whether the key is present on both sides before comparing the values
        // themselves.
        if (values.containsKey("can_register") != that.values.containsKey("can_register")) {
            return false;
        }
        if (getCanRegister() != that.getCanRegister()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Worked values: true gives 31 * 1 + 1 = 32, and false gives 31.
        result = 31 * result + (getCanRegister() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CarWashRegFragmentArgs{"
                + "canRegister=" + getCanRegister()
                + "}";
    }

    public static class Builder {

    }
}
