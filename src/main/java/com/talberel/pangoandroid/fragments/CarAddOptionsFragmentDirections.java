/*
 * Builds the navigation actions that leave the car options screen, each pairing a resource action
 * id with the arguments its destination expects. The home action carries no arguments. The other
 * two keep their value in a private map and copy it into a fresh Bundle on every getArguments
 * call, so changing a returned Bundle leaves the action unchanged. equals and hashCode cover both
 * the argument and the action id, so two actions built with the same value compare equal.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.R;

import java.util.HashMap;

public class CarAddOptionsFragmentDirections {
  private CarAddOptionsFragmentDirections() {
  }

  /**
   * Takes is_driver as a required boolean. The private constructor makes this factory the only
   * entry point.
   */
  @NonNull
  public static ActionCarOptionsToCarsAndDrivers actionCarOptionsToCarsAndDrivers(
      boolean isDriver) {
    return new ActionCarOptionsToCarsAndDrivers(isDriver);
  }

  /**
   * Uses ActionOnlyNavDirections, so getArguments yields an empty Bundle.
   */
  @NonNull
  public static NavDirections actionCarOptionsToHome() {
    return new ActionOnlyNavDirections(R.id.action_car_options_to_home);
  }

  @NonNull
  public static ActionCarOptionsToPersonalArea actionCarOptionsToPersonalArea(
      int deepLinkAction) {
    return new ActionCarOptionsToPersonalArea(deepLinkAction);
  }

  public static class ActionCarOptionsToCarsAndDrivers implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCarOptionsToCarsAndDrivers(boolean isDriver) {
      arguments.put("is_driver", isDriver);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores this key, so the Bundle always carries is_driver.
      if (arguments.containsKey("is_driver")) {
        boolean isDriver = (boolean) arguments.get("is_driver");
        __result.putBoolean("is_driver", isDriver);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_car_options_to_cars_and_drivers;
    }

    @SuppressWarnings("unchecked")
    public boolean isDriver() {
      return (boolean) arguments.get("is_driver");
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
      ActionCarOptionsToCarsAndDrivers that = (ActionCarOptionsToCarsAndDrivers) object;
      // Key presence is compared before the values because isDriver unboxes the stored entry.
      if (arguments.containsKey("is_driver") != that.arguments.containsKey("is_driver")) {
        return false;
      }
      if (isDriver() != that.isDriver()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With isDriver true: 31*1+1 = 32, then 31*32 + action id = 992 + action id.
      result = 31 * result + (isDriver() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCarOptionsToCarsAndDrivers(actionId=" + getActionId() + "){"
          + "isDriver=" + isDriver()
          + "}";
    }
  }

  public static class ActionCarOptionsToPersonalArea implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCarOptionsToPersonalArea(int deepLinkAction) {
      arguments.put("deep_link_action", deepLinkAction);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("deep_link_action")) {
        // The constructor stores the value as an Integer. It is cast back here and written under
        // the same deep_link_action key.
        int deepLinkAction = (int) arguments.get("deep_link_action");
        __result.putInt("deep_link_action", deepLinkAction);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_car_options_to_personal_area;
    }

    @SuppressWarnings("unchecked")
    public int getDeepLinkAction() {
      return (int) arguments.get("deep_link_action");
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
      ActionCarOptionsToPersonalArea that = (ActionCarOptionsToPersonalArea) object;
      if (arguments.containsKey("deep_link_action") != that.arguments.containsKey("deep_link_action")) {
        return false;
      }
      // Compares the raw int values, so two actions are equal only when both carry the same deep
      // link action.
      if (getDeepLinkAction() != that.getDeepLinkAction()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For deepLinkAction 2: 31*1+2 = 33, then 31*33 + action id = 1023 + action id. Large values
      // wrap around int, which changes only the hash.
      result = 31 * result + getDeepLinkAction();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCarOptionsToPersonalArea(actionId=" + getActionId() + "){"
          + "deepLinkAction=" + getDeepLinkAction()
          + "}";
    }
  }
}
