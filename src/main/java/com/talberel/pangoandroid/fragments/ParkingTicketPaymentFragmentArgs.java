/*
 * Reads the required is_barcode_available navigation argument from a Bundle into a map, exposes it
 * as a boolean, and gives value-based equals, hashCode and toString.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ParkingTicketPaymentFragmentArgs implements NavArgs {
  private final HashMap values = new HashMap();

  private ParkingTicketPaymentFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ParkingTicketPaymentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ParkingTicketPaymentFragmentArgs __result = new ParkingTicketPaymentFragmentArgs();
    bundle.setClassLoader(ParkingTicketPaymentFragmentArgs.class.getClassLoader());
    // The argument is required: a bundle without the key makes fromBundle throw
    // IllegalArgumentException instead of using a default.
    if (bundle.containsKey("is_barcode_available")) {
      boolean isBarcodeAvailable = bundle.getBoolean("is_barcode_available");
      __result.values.put("is_barcode_available", isBarcodeAvailable);
    } else {
      throw new IllegalArgumentException("Required argument \"is_barcode_available\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean isBarcodeAvailable() {
    // Unboxes the stored Boolean. The constructor is private, and fromBundle always stores the key
    // or throws, so every instance holds the key.
    return (boolean)values.get("is_barcode_available");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ParkingTicketPaymentFragmentArgs that = (ParkingTicketPaymentFragmentArgs) object;
    if (values.containsKey("is_barcode_available") != that.values.containsKey("is_barcode_available")) {
      return false;
    }
    if (isBarcodeAvailable() != that.isBarcodeAvailable()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: true gives 31*1+1 = 32, and false gives 31.
    result = 31 * result + (isBarcodeAvailable() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ParkingTicketPaymentFragmentArgs{"
        + "isBarcodeAvailable=" + isBarcodeAvailable()
        + "}";
  }

  public static class Builder {
  }
}
