/*
 * Reads two required navigation arguments, the car_wash_item CarWash and the from_map flag, from a
 * Bundle into a private map and exposes them through typed getters. fromBundle is the only way to
 * create an instance. It throws on any missing or null argument, so the getters never meet an
 * absent key.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.talberel.pangoandroid.entities.CarWash;

import java.io.Serializable;
import java.util.HashMap;

public class CarWashDetailsDialogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private CarWashDetailsDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CarWashDetailsDialogArgs fromBundle(@NonNull Bundle bundle) {
    CarWashDetailsDialogArgs __result = new CarWashDetailsDialogArgs();
    // The class loader is set before reading so the Bundle can unparcel the app's CarWash type,
    // which the default loader may not resolve.
    bundle.setClassLoader(CarWashDetailsDialogArgs.class.getClassLoader());
    if (bundle.containsKey("car_wash_item")) {
      CarWash carWashItem;
      // Checks at run time that CarWash is Parcelable or Serializable before reading it with the
      // untyped get. Any other type fails with UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(CarWash.class) || Serializable.class.isAssignableFrom(CarWash.class)) {
        carWashItem = (CarWash) bundle.get("car_wash_item");
      } else {
        throw new UnsupportedOperationException(CarWash.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The key may be present with a null value. That case is rejected separately from a missing
      // key.
      if (carWashItem == null) {
        throw new IllegalArgumentException("Argument \"car_wash_item\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("car_wash_item", carWashItem);
    } else {
      throw new IllegalArgumentException("Required argument \"car_wash_item\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("from_map")) {
      boolean fromMap;
      fromMap = bundle.getBoolean("from_map");
      __result.arguments.put("from_map", fromMap);
    } else {
      throw new IllegalArgumentException("Required argument \"from_map\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CarWash getCarWashItem() {
    return (CarWash) arguments.get("car_wash_item");
  }

  public boolean isFromMap() {
    return (boolean) arguments.get("from_map");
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
    CarWashDetailsDialogArgs that = (CarWashDetailsDialogArgs) object;
    if (arguments.containsKey("car_wash_item") != that.arguments.containsKey("car_wash_item")) {
      return false;
    }
    // Null-aware comparison through CarWash.equals, so two args match when their car washes are
    // equal even if they are distinct objects.
    if (getCarWashItem() != null ? !getCarWashItem().equals(that.getCarWashItem()) : that.getCarWashItem() != null) {
      return false;
    }
    if (arguments.containsKey("from_map") != that.arguments.containsKey("from_map")) {
      return false;
    }
    if (isFromMap() != that.isFromMap()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getCarWashItem() != null ? getCarWashItem().hashCode() : 0);
    // For a car wash hash h and fromMap true: 31*(31*1+h)+1 = 962 + 31h, with int wraparound.
    result = 31 * result + (isFromMap() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CarWashDetailsDialogArgs{"
        + "carWashItem=" + getCarWashItem()
        + ", fromMap=" + isFromMap()
        + "}";
  }

  public static class Builder {
  }
}
