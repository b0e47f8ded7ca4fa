/*
 * Holds the one required int argument of PersonalAreaFragment, deep_link_action, which fromBundle
 * copies from a Bundle into a private map. The private constructor makes fromBundle the only way
 * to build an instance, so the key is always present. equals, hashCode and toString all read the
 * value through getDeepLinkAction.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PersonalAreaFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PersonalAreaFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PersonalAreaFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PersonalAreaFragmentArgs __result = new PersonalAreaFragmentArgs();
    bundle.setClassLoader(PersonalAreaFragmentArgs.class.getClassLoader());
    // A missing key throws IllegalArgumentException; a present value is boxed as an Integer in the
    // map.
    if (bundle.containsKey("deep_link_action")) {
      int deepLinkAction;
      deepLinkAction = bundle.getInt("deep_link_action");
      __result.arguments.put("deep_link_action", deepLinkAction);
    } else {
      throw new IllegalArgumentException("Required argument \"deep_link_action\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PersonalAreaFragmentArgs that = (PersonalAreaFragmentArgs) object;
    if (arguments.containsKey("deep_link_action") != that.arguments.containsKey("deep_link_action")) {
      return false;
    }
    if (getDeepLinkAction() != that.getDeepLinkAction()) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "PersonalAreaFragmentArgs{"
        + "deepLinkAction=" + getDeepLinkAction()
        + "}";
  }

  public int getDeepLinkAction() {
    // Unboxes the stored Integer; fromBundle always sets this key, so the map lookup never returns
    // null.
    return (int) arguments.get("deep_link_action");
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, an action of 4 gives 31 * 1 + 4 = 35.
    result = 31 * result + getDeepLinkAction();
    return result;
  }

  public static final class Builder {
  }
}
