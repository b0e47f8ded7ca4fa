/*
 * Reads this screen's navigation arguments into typed values. fromBundle copies the two boolean
 * flags from a Bundle into a map, the getters unbox them, and equals, hashCode and toString all
 * work on the same two values. Both keys are required, so any Bundle passed in must come from a
 * navigation action that sets both, such as ActionSettingToLogin.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LoginFragmentArgs implements NavArgs {
  private final HashMap values = new HashMap();

  private LoginFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginFragmentArgs __result = new LoginFragmentArgs();
    bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("shouldRefreshAccountIfTokenExpired")) {
      boolean shouldRefreshAccountIfTokenExpired = bundle.getBoolean("shouldRefreshAccountIfTokenExpired");
      __result.values.put("shouldRefreshAccountIfTokenExpired", shouldRefreshAccountIfTokenExpired);
    } else {
      throw new IllegalArgumentException("Required argument \"shouldRefreshAccountIfTokenExpired\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("shouldRefreshAccount")) {
      boolean shouldRefreshAccount = bundle.getBoolean("shouldRefreshAccount");
      __result.values.put("shouldRefreshAccount", shouldRefreshAccount);
    } else {
      throw new IllegalArgumentException("Required argument \"shouldRefreshAccount\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Unboxes the stored value. fromBundle always stores both keys, so every instance it builds
   * returns a value here.
   */
  public boolean getShouldRefreshAccount() {
    return (boolean) values.get("shouldRefreshAccount");
  }

  public boolean getShouldRefreshAccountIfTokenExpired() {
    return (boolean) values.get("shouldRefreshAccountIfTokenExpired");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    // Two instances are equal when both flags are present in both and hold the same values.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    LoginFragmentArgs that = (LoginFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the two flags in with the factor 31: both true gives 31 × 32 + 1 = 993, and both false
    // gives 961.
    int result = 1;
    result = 31 * result + (getShouldRefreshAccountIfTokenExpired() ? 1 : 0);
    result = 31 * result + (getShouldRefreshAccount() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoginFragmentArgs{"
        + "shouldRefreshAccountIfTokenExpired=" + getShouldRefreshAccountIfTokenExpired()
        + ", shouldRefreshAccount=" + getShouldRefreshAccount()
        + "}";
  }

  public static final class Builder {
  }
}
