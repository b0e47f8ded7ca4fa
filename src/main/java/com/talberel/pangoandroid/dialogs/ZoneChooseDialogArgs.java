package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** Safe Args of ZoneChooseDialog (main_graph's zoneChooseDialog): the zone's message title and text. */
public class ZoneChooseDialogArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ZoneChooseDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZoneChooseDialogArgs fromBundle(@NonNull Bundle bundle) {
    ZoneChooseDialogArgs __result = new ZoneChooseDialogArgs();
    bundle.setClassLoader(ZoneChooseDialogArgs.class.getClassLoader());
    if (bundle.containsKey("messageTitle")) {
      String messageTitle = bundle.getString("messageTitle");
      if (messageTitle == null) {
        throw new IllegalArgumentException("Argument \"messageTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messageTitle", messageTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"messageTitle\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("messageDescription")) {
      String messageDescription = bundle.getString("messageDescription");
      if (messageDescription == null) {
        throw new IllegalArgumentException("Argument \"messageDescription\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("messageDescription", messageDescription);
    } else {
      throw new IllegalArgumentException("Required argument \"messageDescription\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getMessageTitle() {
    return (String) arguments.get("messageTitle");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getMessageDescription() {
    return (String) arguments.get("messageDescription");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("messageTitle", (String) arguments.get("messageTitle"));
    __result.putString("messageDescription", (String) arguments.get("messageDescription"));
    return __result;
  }
}
