/*
 * Navigation actions that leave the account screen. toLogin wraps two refresh flags in an
 * ActionSettingToLogin, while toHomeScreen and toMainGraph carry no arguments. The flag action
 * writes its values into a Bundle under the same keys that LoginFragmentArgs.fromBundle requires.
 * Its constructor always sets both flags, so that bundle always passes the check there.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;

import java.util.HashMap;

public class MyAccountFragmentDirections {
  private MyAccountFragmentDirections() {
  }

  @NonNull
  public static ActionSettingToLogin toLogin(boolean shouldRefreshAccountIfTokenExpired,
      boolean shouldRefreshAccount) {
    return new ActionSettingToLogin(shouldRefreshAccountIfTokenExpired, shouldRefreshAccount);
  }

  @NonNull
  public static NavDirections toHomeScreen() {
    // An action-only direction carries just the action id and an empty argument set.
    return new ActionOnlyNavDirections(R.id.action_settings_to_home);
  }

  @NonNull
  public static NavDirections toMainGraph() {
    return MainGraphDirections.toMainGraph();
  }

  /** To the login (the authentication graph), at the SMS code or the login without a car. */
  @NonNull
  public static MainGraphDirections.ActionToLogin actionMyAccountToLogin(boolean showSmsValidation,
      boolean goToNoCarLogin) {
    return MainGraphDirections.actionToLogin(showSmsValidation, goToNoCarLogin);
  }

  /** To the personal details. */
  @NonNull
  public static NavDirections actionMyAccountToAccountDetails() {
    return MainGraphDirections.actionToPersonalDetails();
  }

  @NonNull
  public static NavDirections actionMyAccountToIParked() {
    return MainGraphDirections.iParkedDirections();
  }

  /**
   * Holds the two login flags as boxed booleans in a map and reports action_setting_to_login as
   * its action id.
   */
  public static class ActionSettingToLogin implements NavDirections {
    private final HashMap values = new HashMap();

    private ActionSettingToLogin(boolean shouldRefreshAccountIfTokenExpired,
        boolean shouldRefreshAccount) {
      values.put("shouldRefreshAccountIfTokenExpired", shouldRefreshAccountIfTokenExpired);
      values.put("shouldRefreshAccount", shouldRefreshAccount);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      // Each flag present in the map is copied into the Bundle under its own key. The constructor
      // sets both, so both always appear.
      Bundle __result = new Bundle();
      if (values.containsKey("shouldRefreshAccountIfTokenExpired")) {
        boolean shouldRefreshAccountIfTokenExpired = (boolean) values.get("shouldRefreshAccountIfTokenExpired");
        __result.putBoolean("shouldRefreshAccountIfTokenExpired", shouldRefreshAccountIfTokenExpired);
      }
      if (values.containsKey("shouldRefreshAccount")) {
        boolean shouldRefreshAccount = (boolean) values.get("shouldRefreshAccount");
        __result.putBoolean("shouldRefreshAccount", shouldRefreshAccount);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_setting_to_login;
    }

    @SuppressWarnings("unchecked")
    public boolean getShouldRefreshAccountIfTokenExpired() {
      return (boolean) values.get("shouldRefreshAccountIfTokenExpired");
    }

    @SuppressWarnings("unchecked")
    public boolean getShouldRefreshAccount() {
      return (boolean) values.get("shouldRefreshAccount");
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
      ActionSettingToLogin that = (ActionSettingToLogin) object;
      if (values.containsKey("shouldRefreshAccountIfTokenExpired") != that.values.containsKey("shouldRefreshAccountIfTokenExpired")) {
          return false;
      }
      if (getShouldRefreshAccountIfTokenExpired() != that.getShouldRefreshAccountIfTokenExpired()) {
          return false;
      }
      if (values.containsKey("shouldRefreshAccount") != that.values.containsKey("shouldRefreshAccount")) {
          return false;
      }
      if (getShouldRefreshAccount() != that.getShouldRefreshAccount()) {
          return false;
      }
      // Besides the two flags, equality also requires the same action id.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Mixes both flags and the action id with the factor 31. For flags true and false, the
      // result is (31 × 32 + 0) × 31 = 30752, plus the action id.
      int result = 1;
      result = 31 * result + (getShouldRefreshAccountIfTokenExpired() ? 1 : 0);
      result = 31 * result + (getShouldRefreshAccount() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSettingToLogin(actionId=" + getActionId() + "){"
          + "shouldRefreshAccountIfTokenExpired=" + getShouldRefreshAccountIfTokenExpired()
          + ", shouldRefreshAccount=" + getShouldRefreshAccount()
          + "}";
    }
  }
}
