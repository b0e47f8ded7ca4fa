package com.talberel.pangoandroid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talberel.pangoandroid.R;

/** The views of the automatic parking settings (layout zazti_view). */
public final class ZaztiViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView zaztiTitle;

  @NonNull
  public final TextView zaztiAutoEndTitle;

  @NonNull
  public final SwitchCompat zaztiAutoEndSwitch;

  @NonNull
  public final LinearLayout zaztiBluetoothLayout;

  @NonNull
  public final TextView zaztiBluetoothTitle;

  @NonNull
  public final TextView zaztiBluetoothDevices;

  private ZaztiViewBinding(@NonNull LinearLayout rootView, @NonNull TextView zaztiTitle,
      @NonNull TextView zaztiAutoEndTitle, @NonNull SwitchCompat zaztiAutoEndSwitch,
      @NonNull LinearLayout zaztiBluetoothLayout, @NonNull TextView zaztiBluetoothTitle,
      @NonNull TextView zaztiBluetoothDevices) {
    this.rootView = rootView;
    this.zaztiTitle = zaztiTitle;
    this.zaztiAutoEndTitle = zaztiAutoEndTitle;
    this.zaztiAutoEndSwitch = zaztiAutoEndSwitch;
    this.zaztiBluetoothLayout = zaztiBluetoothLayout;
    this.zaztiBluetoothTitle = zaztiBluetoothTitle;
    this.zaztiBluetoothDevices = zaztiBluetoothDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZaztiViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zazti_title;
      TextView zaztiTitle = ViewBindings.findChildViewById(rootView, id);
      if (zaztiTitle == null) {
        break missingId;
      }
      id = R.id.zazti_auto_end_title;
      TextView zaztiAutoEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (zaztiAutoEndTitle == null) {
        break missingId;
      }
      id = R.id.zazti_auto_end_switch;
      SwitchCompat zaztiAutoEndSwitch = ViewBindings.findChildViewById(rootView, id);
      if (zaztiAutoEndSwitch == null) {
        break missingId;
      }
      id = R.id.zazti_bluetooth_layout;
      LinearLayout zaztiBluetoothLayout = ViewBindings.findChildViewById(rootView, id);
      if (zaztiBluetoothLayout == null) {
        break missingId;
      }
      id = R.id.zazti_bluetooth_title;
      TextView zaztiBluetoothTitle = ViewBindings.findChildViewById(rootView, id);
      if (zaztiBluetoothTitle == null) {
        break missingId;
      }
      id = R.id.zazti_bluetooth_devices;
      TextView zaztiBluetoothDevices = ViewBindings.findChildViewById(rootView, id);
      if (zaztiBluetoothDevices == null) {
        break missingId;
      }
      return new ZaztiViewBinding((LinearLayout) rootView, zaztiTitle, zaztiAutoEndTitle,
          zaztiAutoEndSwitch, zaztiBluetoothLayout, zaztiBluetoothTitle, zaztiBluetoothDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
