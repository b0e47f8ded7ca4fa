/*
 * Exposes seven navigation actions from the personal area screen. Each simply returns what the
 * same-named MainGraphDirections method returns. Only the driver-and-cars action takes an
 * argument, routeToCars, which is passed through unchanged.
 */
package com.talberel.pangoandroid.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.MainGraphDirections;

public class PersonalAreaFragmentDirections {
  private PersonalAreaFragmentDirections() {
  }

  @NonNull
  public static MainGraphDirections.ActionPersonalAreaToDriverAndCars actionPersonalAreaToDriverAndCars(
      boolean routeToCars) {
    return MainGraphDirections.actionPersonalAreaToDriverAndCars(routeToCars);
  }

  @NonNull
  public static NavDirections actionPersonalAreaToPersonalDetails() {
    return MainGraphDirections.actionPersonalAreaToPersonalDetails();
  }

  @NonNull
  public static NavDirections actionPersonalAreaToWebView() {
    return MainGraphDirections.actionPersonalAreaToWebView();
  }

  @NonNull
  public static NavDirections actionPersonalAreaToPushNotification() {
    return MainGraphDirections.actionPersonalAreaToPushNotification();
  }

  @NonNull
  public static NavDirections actionPersonalAreaToMyServices() {
    return MainGraphDirections.actionPersonalAreaToMyServices();
  }

  @NonNull
  public static NavDirections actionPersonalAreaToSetting() {
    return MainGraphDirections.actionPersonalAreaToSetting();
  }

  @NonNull
  public static NavDirections actionToPersonalDetails() {
    return MainGraphDirections.actionToPersonalDetails();
  }
}
