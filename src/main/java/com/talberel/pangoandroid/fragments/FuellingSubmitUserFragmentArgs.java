/*
 * Reads three required arguments from a navigation Bundle: the strings header and description and
 * the boolean is_new_password. Instances come only from fromBundle, because the constructor is
 * private. fromBundle throws IllegalArgumentException for the first key it finds missing, or for a
 * null string, so every getter returns a real value afterwards. equals and hashCode cover all
 * three fields in the same order, header, description, is_new_password, so equal instances always
 * hash alike.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FuellingSubmitUserFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private FuellingSubmitUserFragmentArgs() {
  }

  @NonNull
  public static FuellingSubmitUserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FuellingSubmitUserFragmentArgs __result = new FuellingSubmitUserFragmentArgs();
    // The class loader is set before any key is read so the Bundle can unparcel with this app's
    // classes.
    bundle.setClassLoader(FuellingSubmitUserFragmentArgs.class.getClassLoader());
    // Keys are checked in the order header, description, is_new_password. The exception message
    // therefore names the first absent key, even when several are missing.
    if (bundle.containsKey("header")) {
      String header;
      header = bundle.getString("header");
      if (header == null) {
        throw new IllegalArgumentException("Argument \"header\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("header", header);
    } else {
      throw new IllegalArgumentException("Required argument \"header\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("description")) {
      String description;
      description = bundle.getString("description");
      if (description == null) {
        throw new IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("description", description);
    } else {
      throw new IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("is_new_password")) {
      boolean isNewPassword;
      // The boolean is not null-checked because it is read as a primitive and autoboxed into the
      // map.
      isNewPassword = bundle.getBoolean("is_new_password");
      __result.arguments.put("is_new_password", isNewPassword);
    } else {
      throw new IllegalArgumentException("Required argument \"is_new_password\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getDescription() {
    return (String) arguments.get("description");
  }

  @NonNull
  public String getHeader() {
    return (String) arguments.get("header");
  }

  /**
   * Reads the is_new_password key. The cast unboxes a value that fromBundle always stores.
   */
  public boolean isNewPassword() {
    return (boolean) arguments.get("is_new_password");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FuellingSubmitUserFragmentArgs that = (FuellingSubmitUserFragmentArgs) object;
    if (arguments.containsKey("header") != that.arguments.containsKey("header")) {
      return false;
    }
    if (getHeader() != null ? !getHeader().equals(that.getHeader()) : that.getHeader() != null) {
      return false;
    }
    if (arguments.containsKey("description") != that.arguments.containsKey("description")) {
      return false;
    }
    if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
      return false;
    }
    // Key presence is compared before the values, matching how the string fields are checked
    // above.
    if (arguments.containsKey("is_new_password") != that.arguments.containsKey("is_new_password")) {
      return false;
    }
    if (isNewPassword() != that.isNewPassword()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, header "a" (97), description "b" (98) and true give 1 → 128 → 128 * 31 + 98 =
    // 4066 → 4066 * 31 + 1 = 126047.
    result = 31 * result + (getHeader() != null ? getHeader().hashCode() : 0);
    result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
    result = 31 * result + (isNewPassword() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FuellingSubmitUserFragmentArgs{"
        + "header=" + getHeader()
        + ", description=" + getDescription()
        + ", isNewPassword=" + isNewPassword()
        + "}";
  }

  /**
   * Declares no members, so instances are created only through fromBundle.
   */
  public static class Builder {
  }
}
