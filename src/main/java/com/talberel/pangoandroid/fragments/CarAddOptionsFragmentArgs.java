/*
 * Reads the navigation argument is_car_in_other_accounts from a Bundle into a private map and
 * exposes it as a boolean. fromBundle is the only way to get an instance, and it rejects a Bundle
 * that lacks the key, so isCarInOtherAccounts never meets a missing entry.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CarAddOptionsFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private CarAddOptionsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CarAddOptionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CarAddOptionsFragmentArgs __result = new CarAddOptionsFragmentArgs();
    bundle.setClassLoader(CarAddOptionsFragmentArgs.class.getClassLoader());
    // No default exists for this argument. A Bundle without the key fails with
    // IllegalArgumentException instead of yielding false.
    if (bundle.containsKey("is_car_in_other_accounts")) {
      boolean isCarInOtherAccounts;
      isCarInOtherAccounts = bundle.getBoolean("is_car_in_other_accounts");
      __result.arguments.put("is_car_in_other_accounts", isCarInOtherAccounts);
    } else {
      throw new IllegalArgumentException("Required argument \"is_car_in_other_accounts\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public boolean isCarInOtherAccounts() {
    // Unboxes the stored Boolean. fromBundle guarantees that it is present.
    return (boolean) arguments.get("is_car_in_other_accounts");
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
    CarAddOptionsFragmentArgs that = (CarAddOptionsFragmentArgs) object;
    if (arguments.containsKey("is_car_in_other_accounts") != that.arguments.containsKey("is_car_in_other_accounts")) {
      return false;
    }
    if (isCarInOtherAccounts() != that.isCarInOtherAccounts()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, true gives 31*1+1 = 32 and false gives 31. This matches equals, which
    // compares only this flag.
    result = 31 * result + (isCarInOtherAccounts() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CarAddOptionsFragmentArgs{"
        + "isCarInOtherAccounts=" + isCarInOtherAccounts()
        + "}";
  }

  public static class Builder {
  }
}
