/*
 * Holds the single required string error_message, read from a navigation Bundle and exposed
 * through getErrorMessage. The constructor is private, so instances come only from fromBundle. It
 * throws IllegalArgumentException when the key is missing or maps to null, so the getter never
 * returns null. Equality and hashing use only that string.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FuellingInvalidDeepLinkFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private FuellingInvalidDeepLinkFragmentArgs() {
  }

  @NonNull
  public static FuellingInvalidDeepLinkFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FuellingInvalidDeepLinkFragmentArgs __result = new FuellingInvalidDeepLinkFragmentArgs();
    // The class loader is set so the Bundle can unparcel its contents before the key is read.
    bundle.setClassLoader(FuellingInvalidDeepLinkFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("error_message")) {
      String errorMessage;
      errorMessage = bundle.getString("error_message");
      // A present key holding null fails with its own message, separate from the missing-key error
      // below.
      if (errorMessage == null) {
        throw new IllegalArgumentException("Argument \"error_message\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("error_message", errorMessage);
    } else {
      throw new IllegalArgumentException("Required argument \"error_message\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getErrorMessage() {
    return (String) arguments.get("error_message");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FuellingInvalidDeepLinkFragmentArgs that = (FuellingInvalidDeepLinkFragmentArgs) object;
    if (arguments.containsKey("error_message") != that.arguments.containsKey("error_message")) {
      return false;
    }
    if (getErrorMessage() != null ? !getErrorMessage().equals(that.getErrorMessage()) : that.getErrorMessage() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same 31-based fold as the other argument classes. For example, error_message "x"
    // (hash 120) gives 31 + 120 = 151.
    result = 31 * result + (getErrorMessage() != null ? getErrorMessage().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FuellingInvalidDeepLinkFragmentArgs{"
        + "errorMessage=" + getErrorMessage()
        + "}";
  }

  /**
   * Declares no members, so instances are created only through fromBundle.
   */
  public static class Builder {
  }
}
