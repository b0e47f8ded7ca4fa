/*
 * Describes the navigation actions reachable from the splash graph and the arguments each action
 * carries. Every action keeps its arguments in a private untyped map keyed by the same strings the
 * destination reads. getArguments copies that map into a Bundle for the navigation component, and
 * getActionId names the target action resource. equals, hashCode and toString are built from the
 * same map and action id, so two actions with equal arguments compare equal and hash alike.
 */
package com.talberel.pangoandroid;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.talberel.pangoandroid.entities.DialogData;

import java.io.Serializable;
import java.util.HashMap;

public class SplashGraphDirections {
  private SplashGraphDirections() {
  }

  /**
   * This factory is the only way to build an ActionSplashToMain, because its constructor is
   * private. Each flag is required, and none has a default.
   */
  @NonNull
  public static ActionSplashToMain actionSplashToMain(boolean isLoggedIn,
      boolean goToNoCarLogin, boolean doAccountDetails, boolean showSmsValidation) {
    return new ActionSplashToMain(isLoggedIn, goToNoCarLogin, doAccountDetails, showSmsValidation);
  }

  public static class ActionSplashToMain implements NavDirections {
    /**
     * Values are stored boxed under their bundle key names. The getters unbox them, so a key that
     * is absent would fail on unboxing.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSplashToMain(boolean isLoggedIn, boolean goToNoCarLogin, boolean doAccountDetails,
        boolean showSmsValidation) {
      // All four keys are written here. As a result, every containsKey check below is true for an
      // instance made by the factory.
      this.arguments.put("is_logged_in", isLoggedIn);
      this.arguments.put("go_to_no_car_login", goToNoCarLogin);
      this.arguments.put("do_account_details", doAccountDetails);
      this.arguments.put("show_sms_validation", showSmsValidation);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call. Every flag is stored with putBoolean under the same key
      // the constructor used, so a destination reading those keys gets back the values passed to
      // the factory.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("is_logged_in")) {
        boolean isLoggedIn = (boolean) arguments.get("is_logged_in");
        __outBundle.putBoolean("is_logged_in", isLoggedIn);
      }
      if (arguments.containsKey("go_to_no_car_login")) {
        boolean goToNoCarLogin = (boolean) arguments.get("go_to_no_car_login");
        __outBundle.putBoolean("go_to_no_car_login", goToNoCarLogin);
      }
      if (arguments.containsKey("do_account_details")) {
        boolean doAccountDetails = (boolean) arguments.get("do_account_details");
        __outBundle.putBoolean("do_account_details", doAccountDetails);
      }
      if (arguments.containsKey("show_sms_validation")) {
        boolean showSmsValidation = (boolean) arguments.get("show_sms_validation");
        __outBundle.putBoolean("show_sms_validation", showSmsValidation);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // This resource id tells the navigation controller which action to follow. It is also part
      // of equality and hashing.
      return R.id.action_splash_to_main;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsLoggedIn() {
      return (boolean) arguments.get("is_logged_in");
    }

    @SuppressWarnings("unchecked")
    public boolean getGoToNoCarLogin() {
      return (boolean) arguments.get("go_to_no_car_login");
    }

    @SuppressWarnings("unchecked")
    public boolean getDoAccountDetails() {
      return (boolean) arguments.get("do_account_details");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowSmsValidation() {
      return (boolean) arguments.get("show_sms_validation");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSplashToMain that = (ActionSplashToMain) object;
      // For each key, presence is compared first and the value second. Two instances differ if
      // either one lacks a key or holds a different flag.
      if (arguments.containsKey("is_logged_in") != that.arguments.containsKey("is_logged_in")) {
        return false;
      }
      if (getIsLoggedIn() != that.getIsLoggedIn()) {
        return false;
      }
      if (arguments.containsKey("go_to_no_car_login") != that.arguments.containsKey("go_to_no_car_login")) {
        return false;
      }
      if (getGoToNoCarLogin() != that.getGoToNoCarLogin()) {
        return false;
      }
      if (arguments.containsKey("do_account_details") != that.arguments.containsKey("do_account_details")) {
        return false;
      }
      if (getDoAccountDetails() != that.getDoAccountDetails()) {
        return false;
      }
      if (arguments.containsKey("show_sms_validation") != that.arguments.containsKey("show_sms_validation")) {
        return false;
      }
      if (getShowSmsValidation() != that.getShowSmsValidation()) {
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
      // Each flag adds 1 or 0 to a running product by 31. With every flag false the result is
      // 923521 before the last step, then 31 × 923521 plus the action id. Setting only isLoggedIn
      // raises the pre-id value to 953312.
      result = 31 * result + (getIsLoggedIn() ? 1 : 0);
      result = 31 * result + (getGoToNoCarLogin() ? 1 : 0);
      result = 31 * result + (getDoAccountDetails() ? 1 : 0);
      result = 31 * result + (getShowSmsValidation() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id and the four flags in constructor order, which helps when logging
      // navigation calls.
      return "ActionSplashToMain(actionId=" + getActionId() + "){"
          + "isLoggedIn=" + getIsLoggedIn()
          + ", goToNoCarLogin=" + getGoToNoCarLogin()
          + ", doAccountDetails=" + getDoAccountDetails()
          + ", showSmsValidation=" + getShowSmsValidation()
          + "}";
    }
  }

  public static class ActionToPSimpleDialog implements NavDirections {
    /**
     * No constructor or setter fills this map, so its content decides whether getArguments adds
     * the dialog_data entry at all.
     */
    private final HashMap arguments = new HashMap();

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("dialog_data")) {
        DialogData dialogData = (DialogData) arguments.get("dialog_data");
        // The branch depends on the declared DialogData class, not on the stored object. A
        // Parcelable class takes the first branch. A null value also takes the first branch and is
        // stored as a null parcelable.
        if (Parcelable.class.isAssignableFrom(DialogData.class) || dialogData == null) {
          __outBundle.putParcelable("dialog_data", (Parcelable) Parcelable.class.cast(dialogData));
        } else if (Serializable.class.isAssignableFrom(DialogData.class)) {
          // This branch is reached only if DialogData is Serializable but not Parcelable, and the
          // value is not null.
          __outBundle.putSerializable("dialog_data", (Serializable) Serializable.class.cast(dialogData));
        } else {
          // If DialogData is neither Parcelable nor Serializable, there is no way to put it in a
          // Bundle, so the call throws instead of dropping the value.
          throw new UnsupportedOperationException(DialogData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_p_simple_dialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public DialogData getDialogData() {
      return (DialogData) arguments.get("dialog_data");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToPSimpleDialog that = (ActionToPSimpleDialog) object;
      if (arguments.containsKey("dialog_data") != that.arguments.containsKey("dialog_data")) {
        return false;
      }
      // Compares the dialog data null-safely: two nulls count as equal, and otherwise DialogData's
      // own equals decides.
      if (getDialogData() != null ? !getDialogData().equals(that.getDialogData()) : that.getDialogData() != null) {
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
      // A null dialog adds 0 before the action id is mixed in, which matches the null handling in
      // equals.
      result = 31 * result + (getDialogData() != null ? getDialogData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToPSimpleDialog(actionId=" + getActionId() + "){"
          + "dialogData=" + getDialogData()
          + "}";
    }
  }

  public static class ActionToAccountErrorDialog implements NavDirections {
    private final HashMap arguments = new HashMap();

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Each string is copied only if its key is present, so an absent text key leaves no text
      // entry in the Bundle.
      if (arguments.containsKey("text")) {
        String text = (String) arguments.get("text");
        __outBundle.putString("text", text);
      }
      if (arguments.containsKey("analytics_string")) {
        String analyticsString = (String) arguments.get("analytics_string");
        __outBundle.putString("analytics_string", analyticsString);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_to_account_error_dialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getText() {
      return (String) arguments.get("text");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAnalyticsString() {
      return (String) arguments.get("analytics_string");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToAccountErrorDialog that = (ActionToAccountErrorDialog) object;
      if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
        return false;
      }
      // Text and analytics string are each compared null-safely, after their presence has matched.
      if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
        return false;
      }
      if (arguments.containsKey("analytics_string") != that.arguments.containsKey("analytics_string")) {
        return false;
      }
      if (getAnalyticsString() != null ? !getAnalyticsString().equals(that.getAnalyticsString()) : that.getAnalyticsString() != null) {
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
      // Follows the same 31-based scheme as the other actions. Null strings add 0, keeping the
      // hash consistent with equals.
      result = 31 * result + (getText() != null ? getText().hashCode() : 0);
      result = 31 * result + (getAnalyticsString() != null ? getAnalyticsString().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionToAccountErrorDialog(actionId=" + getActionId() + "){"
          + "text=" + getText()
          + ", analyticsString=" + getAnalyticsString()
          + "}";
    }
  }
}
