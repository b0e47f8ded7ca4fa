/*
 * Reads the dialog's one required integer argument, month_position, out of a Bundle and keeps it
 * in a private map that getMonthPosition reads back. The constructor is private, so fromBundle is
 * the only way to build an instance, and every instance it returns holds the key; equals, hashCode
 * and toString all go through the getter.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MonthSelectionDialogArgs implements NavArgs {
    /**
     * Maps each argument name to its boxed value; the map is raw, so each getter casts on read.
     */
    private final HashMap arguments = new HashMap();

    private MonthSelectionDialogArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static MonthSelectionDialogArgs fromBundle(@NonNull Bundle bundle) {
        MonthSelectionDialogArgs __result = new MonthSelectionDialogArgs();
        // Sets the class loader before any read so that stored values unmarshal with this app's
        // classes.
        bundle.setClassLoader(MonthSelectionDialogArgs.class.getClassLoader());
        // A missing key throws instead of falling back to zero, because the argument has no
        // default value.
        if (!bundle.containsKey("month_position")) {
            throw new IllegalArgumentException("Required argument \"month_position\" is missing and does not have an android:defaultValue");
        } else {
            int monthPosition = bundle.getInt("month_position");
            __result.arguments.put("month_position", monthPosition);
            return __result;
        }
    }

    public int getMonthPosition() {
        // Unboxing a missing entry would throw NullPointerException, but fromBundle always stores
        // the key before returning.
        return (Integer)this.arguments.get("month_position");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object != null && this.getClass() == object.getClass()) {
                MonthSelectionDialogArgs that = (MonthSelectionDialogArgs)object;
                if (this.arguments.containsKey("month_position") != that.arguments.containsKey("month_position")) {
                    return false;
                }

                if (this.getMonthPosition() != that.getMonthPosition()) {
                    return false;
                }
                return true;
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: a month position of 3 gives 31 * 1 + 3 = 34.
        result = 31 * result + this.getMonthPosition();
        return result;
    }

    @Override
    public String toString() {
        return "MonthSelectionDialogArgs{monthPosition=" + this.getMonthPosition() + "}";
    }

    /**
     * Empty, so this class offers no way to build arguments except fromBundle.
     */
    public static class Builder {

    }
}
