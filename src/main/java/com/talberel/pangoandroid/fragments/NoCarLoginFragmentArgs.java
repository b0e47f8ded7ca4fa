/*
 * Holds the two required string arguments of NoCarLoginFragment, phone_number and car_number,
 * which fromBundle reads from a Bundle into a private map. The constructor is private, so
 * fromBundle is the only way to build an instance; both keys are therefore always present and
 * non-null, and the getters never return null. equals, hashCode and toString compare, hash and
 * print those two values.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NoCarLoginFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private NoCarLoginFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NoCarLoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NoCarLoginFragmentArgs __result = new NoCarLoginFragmentArgs();
    // Sets the class loader so that values in the bundle are unmarshalled with this app's classes.
    bundle.setClassLoader(NoCarLoginFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException. phone_number is
    // checked first, so a bundle that lacks both keys reports phone_number.
    if (bundle.containsKey("phone_number")) {
      String phoneNumber;
      phoneNumber = bundle.getString("phone_number");
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("phone_number", phoneNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"phone_number\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("car_number")) {
      String carNumber;
      carNumber = bundle.getString("car_number");
      if (carNumber == null) {
        throw new IllegalArgumentException("Argument \"car_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("car_number", carNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"car_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    NoCarLoginFragmentArgs that = (NoCarLoginFragmentArgs) object;
    // Key presence is compared before the values, so an instance that holds a key differs from one
    // without it even when both getters return null.
    if (arguments.containsKey("phone_number") != that.arguments.containsKey("phone_number")) {
      return false;
    }
    if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
      return false;
    }
    if (arguments.containsKey("car_number") != that.arguments.containsKey("car_number")) {
      return false;
    }
    if (getCarNumber() != null ? !getCarNumber().equals(that.getCarNumber()) : that.getCarNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in each value with factor 31, giving 31 * (31 + phone hash) + car
    // hash, where a null counts as 0.
    result = 31 * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
    result = 31 * result + (getCarNumber() != null ? getCarNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "NoCarLoginFragmentArgs{"
        + "phoneNumber=" + getPhoneNumber()
        + ", carNumber=" + getCarNumber()
        + "}";
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCarNumber() {
    return (String) arguments.get("car_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPhoneNumber() {
    return (String) arguments.get("phone_number");
  }

  public static final class Builder {
  }
}
