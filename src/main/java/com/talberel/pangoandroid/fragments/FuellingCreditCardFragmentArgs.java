/*
 * Reads two required string arguments, header and page_view, from a navigation Bundle and exposes
 * them through typed getters. The constructor is private, so fromBundle is the only way to get an
 * instance. It throws IllegalArgumentException when either key is missing or maps to null, so both
 * getters return non-null values afterwards. equals, hashCode and toString all work from the
 * stored values.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FuellingCreditCardFragmentArgs implements NavArgs {
  /**
   * Maps bundle keys to their values. The keys are the bundle names ("page_view"), not the getter
   * names.
   */
  private final HashMap arguments = new HashMap();

  private FuellingCreditCardFragmentArgs() {
  }

  @NonNull
  public static FuellingCreditCardFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FuellingCreditCardFragmentArgs __result = new FuellingCreditCardFragmentArgs();
    // The class loader is set before reading so the Bundle can unparcel its contents with this
    // app's classes.
    bundle.setClassLoader(FuellingCreditCardFragmentArgs.class.getClassLoader());
    // A key that is present but holds null is rejected just like a missing key, each with its own
    // message.
    if (bundle.containsKey("header")) {
      String header;
      header = bundle.getString("header");
      if (header == null) {
        throw new IllegalArgumentException("Argument \"header\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("header", header);
    } else {
      throw new IllegalArgumentException("Required argument \"header\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("page_view")) {
      String pageView;
      pageView = bundle.getString("page_view");
      if (pageView == null) {
        throw new IllegalArgumentException("Argument \"page_view\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("page_view", pageView);
    } else {
      throw new IllegalArgumentException("Required argument \"page_view\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getHeader() {
    return (String) arguments.get("header");
  }

  @NonNull
  public String getPageView() {
    return (String) arguments.get("page_view");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FuellingCreditCardFragmentArgs that = (FuellingCreditCardFragmentArgs) object;
    // Key presence is compared before the values, although fromBundle always stores both keys.
    if (arguments.containsKey("header") != that.arguments.containsKey("header")) {
      return false;
    }
    if (getHeader() != null ? !getHeader().equals(that.getHeader()) : that.getHeader() != null) {
      return false;
    }
    if (arguments.containsKey("page_view") != that.arguments.containsKey("page_view")) {
      return false;
    }
    if (getPageView() != null ? !getPageView().equals(that.getPageView()) : that.getPageView() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash starts at 1 and folds in each field times 31. For example, header "a" (hash 97)
    // with a null pageView gives (31 + 97) * 31 = 3968.
    result = 31 * result + (getHeader() != null ? getHeader().hashCode() : 0);
    result = 31 * result + (getPageView() != null ? getPageView().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FuellingCreditCardFragmentArgs{"
        + "header=" + getHeader()
        + ", pageView=" + getPageView()
        + "}";
  }

  /**
   * Declares no members, so instances are created only through fromBundle.
   */
  public static class Builder {
  }
}
