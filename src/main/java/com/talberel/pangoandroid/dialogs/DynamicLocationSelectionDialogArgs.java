/*
 * Reads the current_location argument from a navigation Bundle and holds it for this dialog,
 * implementing NavArgs. fromBundle is the only way to build an instance, and it rejects a missing
 * or null location. Equality, hashing and toString all work from that single stored value.
 */
package com.talberel.pangoandroid.dialogs;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class DynamicLocationSelectionDialogArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; only current_location is ever put.
   */
  private final HashMap arguments = new HashMap();

  private DynamicLocationSelectionDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static DynamicLocationSelectionDialogArgs fromBundle(@NonNull Bundle bundle) {
    DynamicLocationSelectionDialogArgs __result = new DynamicLocationSelectionDialogArgs();
    // Sets the class loader so the Location parcelable can be unpacked from the bundle.
    bundle.setClassLoader(DynamicLocationSelectionDialogArgs.class.getClassLoader());
    if (bundle.containsKey("current_location")) {
      // Location implements Parcelable, so this branch is always taken and the
      // UnsupportedOperationException is not reached.
      if (Parcelable.class.isAssignableFrom(Location.class) || Serializable.class.isAssignableFrom(Location.class)) {
        Location currentLocation = (Location)bundle.get("current_location");
        if (currentLocation == null) {
          throw new IllegalArgumentException("Argument \"current_location\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("current_location", currentLocation);
      } else {
        throw new UnsupportedOperationException(Location.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"current_location\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Location getCurrentLocation() {
    return (Location) arguments.get("current_location");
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
    DynamicLocationSelectionDialogArgs that = (DynamicLocationSelectionDialogArgs) object;
    // Two instances differ if only one holds the key; otherwise the locations are compared with
    // equals, and two nulls count as equal.
    if (arguments.containsKey("current_location") != that.arguments.containsKey("current_location")) {
      return false;
    }
    if (getCurrentLocation() != null ? !getCurrentLocation().equals(that.getCurrentLocation()) : that.getCurrentLocation() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // One field with the 31-multiplier pattern: 31 plus the location's hash, or 31 when it is
    // absent.
    result = 31 * result + (getCurrentLocation() != null ? getCurrentLocation().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DynamicLocationSelectionDialogArgs{"
        + "currentLocation=" + getCurrentLocation()
        + "}";
  }

  @SuppressWarnings("WeakerAccess")
  public static class Builder {
  }
}
