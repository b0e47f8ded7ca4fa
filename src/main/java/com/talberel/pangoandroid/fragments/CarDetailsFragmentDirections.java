/*
 * Builds NavDirections for leaving the car details screen. Two methods forward to
 * MainGraphDirections for the marketing dialog and for login. The nested classes each carry an
 * action id plus a HashMap of arguments, which getArguments copies into a Bundle. The private
 * constructor keeps the class static-only.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.CarUpdatedDialogParams;

import java.util.HashMap;

public class CarDetailsFragmentDirections {
  private CarDetailsFragmentDirections() {
  }

  @NonNull
  public static MainGraphDirections.ActionToCarUpdatedMarketingDialog actionToCarUpdatedMarketingDialog(
      @NonNull CarUpdatedDialogParams params) {
    // Returns the graph-wide action unchanged; this class adds nothing to it.
    return MainGraphDirections.actionToCarUpdatedMarketingDialog(params);
  }

  @NonNull
  public static ActionCarOptionsToPersonalArea actionCarOptionsToPersonalArea(int deepLinkAction) {
    // The only way to build ActionCarOptionsToPersonalArea, because its constructor is private.
    return new ActionCarOptionsToPersonalArea(deepLinkAction);
  }

  @NonNull
  public static MainGraphDirections.ActionToLogin actionToLogin(boolean isAddCar,
      boolean isPrivate) {
    return MainGraphDirections.actionToLogin(isAddCar, isPrivate);
  }

  @SuppressWarnings("unchecked")
  public static class ActionCarOptionsToCarsAndDrivers implements NavDirections {
    private final HashMap arguments = new HashMap();

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Writes is_driver into the Bundle only when the map holds that key, so an absent entry
      // leaves the Bundle empty rather than writing false.
      if (arguments.containsKey("is_driver")) {
        boolean isDriver = (boolean) arguments.get("is_driver");
        __outBundle.putBoolean("is_driver", isDriver);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_car_options_to_cars_and_drivers;
    }

    @SuppressWarnings("unchecked")
    public boolean isDriver() {
      return (boolean) arguments.get("is_driver");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionCarOptionsToCarsAndDrivers that = (ActionCarOptionsToCarsAndDrivers) object;
      // Two instances differ if only one of them holds the key; otherwise the driver flag and the
      // action id must both match.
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
      // The boolean counts as 1 or 0. For example, isDriver true with action id A gives 31 * (31 +
      // 1) + A = 992 + A.
      result = 31 * result + (isDriver() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id followed by the argument, e.g.
      // ActionCarOptionsToCarsAndDrivers(actionId=...){isDriver=true}.
      return "ActionCarOptionsToCarsAndDrivers(actionId=" + getActionId() + "){"
          + "isDriver=" + isDriver()
          + "}";
    }
  }

  @SuppressWarnings("unchecked")
  public static class ActionCarOptionsToPersonalArea implements NavDirections {
    /**
     * Always holds "deep_link_action", put there by the constructor, so the containsKey checks
     * below always pass.
     */
    private final HashMap arguments = new HashMap();

    private ActionCarOptionsToPersonalArea(int deepLinkAction) {
      // Autoboxed to Integer here; getDeepLinkAction unboxes it back.
      arguments.put("deep_link_action", deepLinkAction);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("deep_link_action")) {
        int deepLinkAction = (int) arguments.get("deep_link_action");
        __outBundle.putInt("deep_link_action", deepLinkAction);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_car_options_to_personal_area;
    }

    @SuppressWarnings("unchecked")
    public int getDeepLinkAction() {
      return (int) arguments.get("deep_link_action");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionCarOptionsToPersonalArea that = (ActionCarOptionsToPersonalArea) object;
      // Both sides always carry the key, so equality comes down to the same deep link action and
      // the same action id.
      if (arguments.containsKey("deep_link_action") != that.arguments.containsKey("deep_link_action")) {
        return false;
      }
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
      // For example, deep link action 5 and action id A give 31 * (31 + 5) + A = 1116 + A.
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
