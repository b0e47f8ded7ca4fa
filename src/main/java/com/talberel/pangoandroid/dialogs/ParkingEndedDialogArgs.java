/*
 * Unpacks three required navigation arguments from a Bundle into a private map: the parking action
 * response, the car and the is_end flag. fromBundle checks them in that order and throws at the
 * first one that is missing, null or of an unsupported type, so a returned instance always holds
 * all three. The getters cast the map values back, and equals, hashCode and toString build on
 * those getters.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.network.responses.SendParkingActionResponse;

import java.io.Serializable;
import java.util.HashMap;

public class ParkingEndedDialogArgs implements NavArgs {
    /**
     * Maps each argument name to its value; the map is raw, so each getter casts on read.
     */
    private final HashMap arguments = new HashMap();

    private ParkingEndedDialogArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static ParkingEndedDialogArgs fromBundle(@NonNull Bundle bundle) {
        ParkingEndedDialogArgs __result = new ParkingEndedDialogArgs();
        // The class loader must be set before get, so that the stored response and car objects can
        // be unmarshalled.
        bundle.setClassLoader(ParkingEndedDialogArgs.class.getClassLoader());
        if (!bundle.containsKey("parking_action_response")) {
            throw new IllegalArgumentException("Required argument \"parking_action_response\" is missing and does not have an android:defaultValue");
        } else if (!Parcelable.class.isAssignableFrom(SendParkingActionResponse.class) && !Serializable.class.isAssignableFrom(SendParkingActionResponse.class)) {
            throw new UnsupportedOperationException(SendParkingActionResponse.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        } else {
            // Bundle.get returns whatever object was stored, and the cast throws
            // ClassCastException if it is not a SendParkingActionResponse.
            SendParkingActionResponse parkingActionResponse = (SendParkingActionResponse)bundle.get("parking_action_response");
            // Null is rejected here because getParkingActionResponse is declared non-null.
            if (parkingActionResponse == null) {
                throw new IllegalArgumentException("Argument \"parking_action_response\" is marked as non-null but was passed a null value.");
            } else {
                __result.arguments.put("parking_action_response", parkingActionResponse);
                if (!bundle.containsKey("car")) {
                    throw new IllegalArgumentException("Required argument \"car\" is missing and does not have an android:defaultValue");
                } else if (!Parcelable.class.isAssignableFrom(Car.class) && !Serializable.class.isAssignableFrom(Car.class)) {
                    throw new UnsupportedOperationException(Car.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                } else {
                    Car car = (Car)bundle.get("car");
                    // Null is rejected for the same reason as the response: getCar is declared
                    // non-null.
                    if (car == null) {
                        throw new IllegalArgumentException("Argument \"car\" is marked as non-null but was passed a null value.");
                    } else {
                        __result.arguments.put("car", car);
                        // The flag has no default, so a missing key throws instead of reading as
                        // false.
                        if (!bundle.containsKey("is_end")) {
                            throw new IllegalArgumentException("Required argument \"is_end\" is missing and does not have an android:defaultValue");
                        } else {
                            boolean isEnd = bundle.getBoolean("is_end");
                            __result.arguments.put("is_end", isEnd);
                            return __result;
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public Car getCar() {
        return (Car)this.arguments.get("car");
    }

    public boolean isEnd() {
        // Unboxing is safe for instances made by fromBundle, because they always store is_end.
        return (Boolean)this.arguments.get("is_end");
    }

    @NonNull
    public SendParkingActionResponse getParkingActionResponse() {
        return (SendParkingActionResponse)this.arguments.get("parking_action_response");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object != null && this.getClass() == object.getClass()) {
                ParkingEndedDialogArgs that = (ParkingEndedDialogArgs)object;
                // Both objects must agree on whether each key is present before their values are
                // compared.
                if (this.arguments.containsKey("parking_action_response") != that.arguments.containsKey("parking_action_response")) {
                    return false;
                }

                // Handles a null value on either side, although fromBundle never stores null here.
                if (this.getParkingActionResponse() != null) {
                    if (!this.getParkingActionResponse().equals(that.getParkingActionResponse())) {
                        return false;
                    }
                } else if (that.getParkingActionResponse() != null) {
                    return false;
                }

                if (this.arguments.containsKey("car") != that.arguments.containsKey("car")) {
                    return false;
                }

                if (this.getCar() != null) {
                    if (!this.getCar().equals(that.getCar())) {
                        return false;
                    }
                } else if (that.getCar() != null) {
                    return false;
                }

                if (this.arguments.containsKey("is_end") != that.arguments.containsKey("is_end")) {
                    return false;
                }

                if (this.isEnd() != that.isEnd()) {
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
        // Combines the three values in a fixed order. With response hash r, car hash c and isEnd
        // true, the result is (31 * (31 + r) + c) * 31 + 1.
        result = 31 * result + (this.getParkingActionResponse() != null ? this.getParkingActionResponse().hashCode() : 0);
        result = 31 * result + (this.getCar() != null ? this.getCar().hashCode() : 0);
        result = 31 * result + (this.isEnd() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Relies on the response's and car's own toString output.
        return "ParkingEndedDialogArgs{parkingActionResponse=" + this.getParkingActionResponse() + ", car=" + this.getCar() + ", isEnd=" + this.isEnd() + "}";
    }

    /**
     * Empty, so this class offers no way to build arguments except fromBundle.
     */
    public static class Builder {

    }
}
