/*
 * Reads the dialog's one required String argument, screen, out of a Bundle and keeps it in a
 * private map that getScreen reads back. fromBundle is the only way to build an instance, and it
 * rejects a missing key and a null value alike. equals, hashCode and toString all go through
 * getScreen.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ParkingLotPaymentDialogArgs implements NavArgs {
    /**
     * Maps the argument name to its value; the map is raw, so getScreen casts on read.
     */
    private final HashMap arguments = new HashMap();

    private ParkingLotPaymentDialogArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ParkingLotPaymentDialogArgs fromBundle(@NonNull Bundle bundle) {
        ParkingLotPaymentDialogArgs __result = new ParkingLotPaymentDialogArgs();
        // Sets the class loader before any read so that stored values unmarshal with this app's
        // classes.
        bundle.setClassLoader(ParkingLotPaymentDialogArgs.class.getClassLoader());
        if (!bundle.containsKey("screen")) {
            throw new IllegalArgumentException("Required argument \"screen\" is missing and does not have an android:defaultValue");
        } else {
            String screen = bundle.getString("screen");
            // A key that is present but holds null is rejected too, because getScreen is declared
            // non-null.
            if (screen == null) {
                throw new IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.");
            } else {
                __result.arguments.put("screen", screen);
                return __result;
            }
        }
    }

    @NonNull
    public String getScreen() {
        return (String)this.arguments.get("screen");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object != null && this.getClass() == object.getClass()) {
                ParkingLotPaymentDialogArgs that = (ParkingLotPaymentDialogArgs)object;
                // Both objects must agree on whether the key is present before their values are
                // compared.
                if (this.arguments.containsKey("screen") != that.arguments.containsKey("screen")) {
                    return false;
                }

                // Handles a null value on either side, although fromBundle never stores null.
                if (this.getScreen() != null) {
                    if (!this.getScreen().equals(that.getScreen())) {
                        return false;
                    }
                } else if (that.getScreen() != null) {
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
        // Example: a screen of "a", whose String hash is 97, gives 31 * 1 + 97 = 128.
        result = 31 * result + (this.getScreen() != null ? this.getScreen().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ParkingLotPaymentDialogArgs{screen=" + this.getScreen() + "}";
    }

    /**
     * Empty, so this class offers no way to build arguments except fromBundle.
     */
    public static class Builder {

    }
}
