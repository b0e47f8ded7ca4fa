/*
 * Typed holder for PangoExtraFragment's navigation arguments, kept as raw values in a map keyed by
 * the bundle key names. fromBundle is the only way to build one, and it requires both
 * need_to_display_message and message, so every instance holds both keys. The getters cast values
 * out of that map, and equals, hashCode and toString read everything through those getters.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PangoExtraFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private PangoExtraFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static PangoExtraFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PangoExtraFragmentArgs __result = new PangoExtraFragmentArgs();
        // The class loader is set before any value is read so that the bundle unparcels its
        // contents with this app's classes.
        bundle.setClassLoader(PangoExtraFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("need_to_display_message")) {
            boolean needToDisplayMessage = bundle.getBoolean("need_to_display_message");
            __result.arguments.put("need_to_display_message", needToDisplayMessage);
        } else {
            throw new IllegalArgumentException("Required argument \"need_to_display_message\" is missing and does not have an android:defaultValue");
        }
        // The key must exist, but its value may be null, so getMessage can return null.
        if (bundle.containsKey("message")) {
            String message;
            message = bundle.getString("message");
            __result.arguments.put("message", message);
        } else {
            throw new IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getMessage() {
        return (String) arguments.get("message");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedToDisplayMessage() {
        // The unboxing cannot meet null, because fromBundle always stores a boolean under this
        // key.
        return (Boolean) arguments.get("need_to_display_message");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PangoExtraFragmentArgs that = (PangoExtraFragmentArgs) object;
        if (arguments.containsKey("need_to_display_message") != that.arguments.containsKey("need_to_display_message")) {
            return false;
        }
        if (getNeedToDisplayMessage() != that.getNeedToDisplayMessage()) {
            return false;
        }
        if (arguments.containsKey("message") != that.arguments.containsKey("message")) {
            return false;
        }
        // Null messages count as equal to each other; otherwise the strings are compared with
        // equals.
        if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: with needToDisplayMessage true and message null, the result is 31*1+1 = 32,
        // then 31*32+0 = 992.
        result = 31 * result + (getNeedToDisplayMessage() ? 1 : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PangoExtraFragmentArgs{"
                + "needToDisplayMessage=" + getNeedToDisplayMessage()
                + ", message=" + getMessage()
                + "}";
    }

    public static class Builder {

    }
}
