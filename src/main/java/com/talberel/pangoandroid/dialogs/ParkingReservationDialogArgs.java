/*
 * Reads four required navigation arguments from a Bundle into a private map and exposes them
 * through typed getters. The constructor is private, so fromBundle is the only way to get an
 * instance, and it fills all four keys or throws. The equals, hashCode and toString methods all
 * read through the same getters, so they agree with one another on which fields count.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ParkingReservationDialogArgs implements NavArgs {
  /**
   * Keyed by argument name and filled only by fromBundle: String values for preOrderTime, cityName
   * and parkingZoneName, and a boxed Integer for polygonColor.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Kept private so that instances come only from fromBundle, which guarantees that every key is
   * present.
   */
  private ParkingReservationDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ParkingReservationDialogArgs fromBundle(@NonNull Bundle bundle) {
    ParkingReservationDialogArgs __result = new ParkingReservationDialogArgs();
    // Points the bundle at this class's loader before any value is read from it.
    bundle.setClassLoader(ParkingReservationDialogArgs.class.getClassLoader());
    // Keys are checked in a fixed order: preOrderTime, cityName, parkingZoneName, then
    // polygonColor. The first missing or null one aborts with IllegalArgumentException, so a
    // bundle lacking both cityName and polygonColor reports only cityName.
    if (bundle.containsKey("preOrderTime")) {
      String preOrderTime;
      preOrderTime = bundle.getString("preOrderTime");
      // A key that is present but holds null is rejected just like a missing key, which is what
      // lets the getters be marked @NonNull.
      if (preOrderTime == null) {
        throw new IllegalArgumentException("Argument \"preOrderTime\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("preOrderTime", preOrderTime);
    } else {
      throw new IllegalArgumentException("Required argument \"preOrderTime\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("cityName")) {
      String cityName;
      cityName = bundle.getString("cityName");
      if (cityName == null) {
        throw new IllegalArgumentException("Argument \"cityName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("cityName", cityName);
    } else {
      throw new IllegalArgumentException("Required argument \"cityName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("parkingZoneName")) {
      String parkingZoneName;
      parkingZoneName = bundle.getString("parkingZoneName");
      if (parkingZoneName == null) {
        throw new IllegalArgumentException("Argument \"parkingZoneName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("parkingZoneName", parkingZoneName);
    } else {
      throw new IllegalArgumentException("Required argument \"parkingZoneName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("polygonColor")) {
      int polygonColor;
      // There is no null check here because getInt returns a primitive; the value is stored in the
      // map as a boxed Integer.
      polygonColor = bundle.getInt("polygonColor");
      __result.arguments.put("polygonColor", polygonColor);
    } else {
      throw new IllegalArgumentException("Required argument \"polygonColor\" is missing and does not have an android:defaultValue");
    }
    return __result;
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
    ParkingReservationDialogArgs that = (ParkingReservationDialogArgs) object;
    // For each key, presence is compared first and then the value. Since fromBundle always sets
    // all four keys, the presence checks match for any two instances it builds.
    if (arguments.containsKey("preOrderTime") != that.arguments.containsKey("preOrderTime")) {
      return false;
    }
    if (getPreOrderTime() != null ? !getPreOrderTime().equals(that.getPreOrderTime()) : that.getPreOrderTime() != null) {
      return false;
    }
    if (arguments.containsKey("cityName") != that.arguments.containsKey("cityName")) {
      return false;
    }
    if (getCityName() != null ? !getCityName().equals(that.getCityName()) : that.getCityName() != null) {
      return false;
    }
    if (arguments.containsKey("parkingZoneName") != that.arguments.containsKey("parkingZoneName")) {
      return false;
    }
    if (getParkingZoneName() != null ? !getParkingZoneName().equals(that.getParkingZoneName()) : that.getParkingZoneName() != null) {
      return false;
    }
    if (arguments.containsKey("polygonColor") != that.arguments.containsKey("polygonColor")) {
      return false;
    }
    if (getPolygonColor() != that.getPolygonColor()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields in the same order as equals, so equal objects hash equally. For
    // example, with all three strings null the result is 31*31*31*31 = 923521 plus polygonColor.
    int result = 1;
    result = 31 * result + (getPreOrderTime() != null ? getPreOrderTime().hashCode() : 0);
    result = 31 * result + (getCityName() != null ? getCityName().hashCode() : 0);
    result = 31 * result + (getParkingZoneName() != null ? getParkingZoneName().hashCode() : 0);
    result = 31 * result + getPolygonColor();
    return result;
  }

  @Override
  public String toString() {
    return "ParkingReservationDialogArgs{"
        + "preOrderTime=" + getPreOrderTime()
        + ", cityName=" + getCityName()
        + ", parkingZoneName=" + getParkingZoneName()
        + ", polygonColor=" + getPolygonColor()
        + "}";
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPreOrderTime() {
    return (String) arguments.get("preOrderTime");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCityName() {
    return (String) arguments.get("cityName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getParkingZoneName() {
    return (String) arguments.get("parkingZoneName");
  }

  @SuppressWarnings("unchecked")
  public int getPolygonColor() {
    // The cast to int unboxes the Integer that fromBundle always stores under this key.
    return (int) arguments.get("polygonColor");
  }

  public static final class Builder {
  }
}
