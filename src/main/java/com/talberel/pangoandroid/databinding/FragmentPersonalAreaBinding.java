package com.talberel.pangoandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.views.PToolbar;

/** The view binding of layout/fragment_personal_area.xml (as the build's view binding would make it). */
public final class FragmentPersonalAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PToolbar toolbarPersonalArea;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final View divider8;

  @NonNull
  public final TextView tvMyServices;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView tvDriverAndCars;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final Group group1;

  @NonNull
  public final Group group2;

  @NonNull
  public final Group group3;

  @NonNull
  public final Group group4;

  @NonNull
  public final Group group5;

  @NonNull
  public final Group group6;

  private FragmentPersonalAreaBinding(@NonNull ConstraintLayout rootView, @NonNull PToolbar toolbarPersonalArea, @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull TextView textView7, @NonNull TextView textView4, @NonNull View divider8, @NonNull TextView tvMyServices, @NonNull View divider3, @NonNull TextView tvDriverAndCars, @NonNull TextView textView5, @NonNull TextView textView2, @NonNull TextView textView8, @NonNull TextView textView1, @NonNull Group group1, @NonNull Group group2, @NonNull Group group3, @NonNull Group group4, @NonNull Group group5, @NonNull Group group6) {
    this.rootView = rootView;
    this.toolbarPersonalArea = toolbarPersonalArea;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.textView7 = textView7;
    this.textView4 = textView4;
    this.divider8 = divider8;
    this.tvMyServices = tvMyServices;
    this.divider3 = divider3;
    this.tvDriverAndCars = tvDriverAndCars;
    this.textView5 = textView5;
    this.textView2 = textView2;
    this.textView8 = textView8;
    this.textView1 = textView1;
    this.group1 = group1;
    this.group2 = group2;
    this.group3 = group3;
    this.group4 = group4;
    this.group5 = group5;
    this.group6 = group6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_personal_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarPersonalArea;
      PToolbar toolbarPersonalArea = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPersonalArea == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.divider8;
      View divider8 = ViewBindings.findChildViewById(rootView, id);
      if (divider8 == null) {
        break missingId;
      }

      id = R.id.tvMyServices;
      TextView tvMyServices = ViewBindings.findChildViewById(rootView, id);
      if (tvMyServices == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.tvDriverAndCars;
      TextView tvDriverAndCars = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverAndCars == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.group1;
      Group group1 = ViewBindings.findChildViewById(rootView, id);
      if (group1 == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.group3;
      Group group3 = ViewBindings.findChildViewById(rootView, id);
      if (group3 == null) {
        break missingId;
      }

      id = R.id.group4;
      Group group4 = ViewBindings.findChildViewById(rootView, id);
      if (group4 == null) {
        break missingId;
      }

      id = R.id.group5;
      Group group5 = ViewBindings.findChildViewById(rootView, id);
      if (group5 == null) {
        break missingId;
      }

      id = R.id.group6;
      Group group6 = ViewBindings.findChildViewById(rootView, id);
      if (group6 == null) {
        break missingId;
      }

      return new FragmentPersonalAreaBinding((ConstraintLayout) rootView, toolbarPersonalArea, icon1, icon2, textView7, textView4, divider8, tvMyServices, divider3, tvDriverAndCars, textView5, textView2, textView8, textView1, group1, group2, group3, group4, group5, group6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
