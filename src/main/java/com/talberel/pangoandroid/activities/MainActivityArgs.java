/*
 * Reads the four required boolean launch flags for the main activity from a Bundle and holds them
 * in a private map. An instance can only be built through fromBundle, which rejects a bundle
 * missing any flag. The getters, equality and hashing all read that same map.
 */
package com.talberel.pangoandroid.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MainActivityArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private MainActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MainActivityArgs fromBundle(@NonNull Bundle bundle) {
    MainActivityArgs __result = new MainActivityArgs();
    // Setting the class loader before any read lets the Bundle unparcel its contents with the
    // app's classes.
    bundle.setClassLoader(MainActivityArgs.class.getClassLoader());
    // containsKey is checked first because getBoolean returns false for an absent key. Without the
    // check, a missing flag could not be told apart from a false one.
    if (bundle.containsKey("is_logged_in")) {
      boolean isLoggedIn = bundle.getBoolean("is_logged_in");
      __result.arguments.put("is_logged_in", isLoggedIn);
    } else {
      throw new IllegalArgumentException("Required argument \"is_logged_in\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("go_to_no_car_login")) {
      boolean goToNoCarLogin = bundle.getBoolean("go_to_no_car_login");
      __result.arguments.put("go_to_no_car_login", goToNoCarLogin);
    } else {
      throw new IllegalArgumentException("Required argument \"go_to_no_car_login\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("do_account_details")) {
      boolean doAccountDetails = bundle.getBoolean("do_account_details");
      __result.arguments.put("do_account_details", doAccountDetails);
    } else {
      throw new IllegalArgumentException("Required argument \"do_account_details\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("show_sms_validation")) {
      boolean showSmsValidation = bundle.getBoolean("show_sms_validation");
      __result.arguments.put("show_sms_validation", showSmsValidation);
    } else {
      throw new IllegalArgumentException("Required argument \"show_sms_validation\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsLoggedIn() {
    // Unboxing here is safe for any instance made by fromBundle, since that method stores every
    // key or throws.
    return (boolean) arguments.get("is_logged_in");
  }

  @SuppressWarnings("unchecked")
  public boolean getGoToNoCarLogin() {
    return (boolean) arguments.get("go_to_no_car_login");
  }

  @SuppressWarnings("unchecked")
  public boolean getDoAccountDetails() {
    return (boolean) arguments.get("do_account_details");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowSmsValidation() {
    return (boolean) arguments.get("show_sms_validation");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    MainActivityArgs that = (MainActivityArgs) object;
    // Presence and value are compared key by key. Unlike the navigation actions, there is no
    // action id to compare.
    if (arguments.containsKey("is_logged_in") != that.arguments.containsKey("is_logged_in")) {
      return false;
    }
    if (getIsLoggedIn() != that.getIsLoggedIn()) {
      return false;
    }
    if (arguments.containsKey("go_to_no_car_login") != that.arguments.containsKey("go_to_no_car_login")) {
      return false;
    }
    if (getGoToNoCarLogin() != that.getGoToNoCarLogin()) {
      return false;
    }
    if (arguments.containsKey("do_account_details") != that.arguments.containsKey("do_account_details")) {
      return false;
    }
    if (getDoAccountDetails() != that.getDoAccountDetails()) {
      return false;
    }
    if (arguments.containsKey("show_sms_validation") != that.arguments.containsKey("show_sms_validation")) {
      return false;
    }
    if (getShowSmsValidation() != that.getShowSmsValidation()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The 31-based hash covers only the flags. All false gives 923521, and all true gives 954305
    // (1 → 32 → 993 → 30784 → 954305).
    int result = 1;
    result = 31 * result + (getIsLoggedIn() ? 1 : 0);
    result = 31 * result + (getGoToNoCarLogin() ? 1 : 0);
    result = 31 * result + (getDoAccountDetails() ? 1 : 0);
    result = 31 * result + (getShowSmsValidation() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the four flags in the order fromBundle reads them.
    return "MainActivityArgs{"
        + "isLoggedIn=" + getIsLoggedIn()
        + ", goToNoCarLogin=" + getGoToNoCarLogin()
        + ", doAccountDetails=" + getDoAccountDetails()
        + ", showSmsValidation=" + getShowSmsValidation()
        + "}";
  }

  public static class Builder {
  }
}
