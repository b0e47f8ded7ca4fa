/*
 * Holds the single required boolean need_to_show_success_popup, read from a navigation Bundle.
 * fromBundle throws IllegalArgumentException if the key is absent. There is no null check because
 * the value is read as a primitive.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FuellingFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private FuellingFragmentArgs() {
  }

  @NonNull
  public static FuellingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FuellingFragmentArgs __result = new FuellingFragmentArgs();
    bundle.setClassLoader(FuellingFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("need_to_show_success_popup")) {
      boolean needToShowSuccessPopup;
      needToShowSuccessPopup = bundle.getBoolean("need_to_show_success_popup");
      // The primitive is autoboxed into the map here and unboxed again by the getter.
      __result.arguments.put("need_to_show_success_popup", needToShowSuccessPopup);
    } else {
      throw new IllegalArgumentException("Required argument \"need_to_show_success_popup\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public boolean getNeedToShowSuccessPopup() {
    // The cast unboxes the stored Boolean. It is never null because fromBundle either stores it or
    // throws.
    return (boolean) arguments.get("need_to_show_success_popup");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FuellingFragmentArgs that = (FuellingFragmentArgs) object;
    if (arguments.containsKey("need_to_show_success_popup") != that.arguments.containsKey("need_to_show_success_popup")) {
      return false;
    }
    if (getNeedToShowSuccessPopup() != that.getNeedToShowSuccessPopup()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With the starting value of 1, true hashes to 31 + 1 = 32 and false hashes to 31.
    result = 31 * result + (getNeedToShowSuccessPopup() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FuellingFragmentArgs{"
        + "needToShowSuccessPopup=" + getNeedToShowSuccessPopup()
        + "}";
  }

  /**
   * Declares no members, so instances are created only through fromBundle.
   */
  public static class Builder {
  }
}
