/*
 * Wraps an inflated zazti_dialog layout whose root is a ConstraintLayout holding a nested view
 * with id zaztiLayout, which is itself wrapped in a ZaztiViewBinding. Both inflate overloads end
 * in bind, which looks that child up and throws if it is absent.
 */
package com.talberel.pangoandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talberel.pangoandroid.R;

public final class ZaztiDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final ZaztiViewBinding zaztiBinding;

  private ZaztiDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogLayout, @NonNull ZaztiViewBinding zaztiBinding) {
    this.rootView = rootView;
    this.dialogLayout = dialogLayout;
    this.zaztiBinding = zaztiBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZaztiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZaztiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so parent only supplies layout params and the returned
    // view is the layout root. When attachToParent is true the root is added afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.zazti_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZaztiDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means zaztiLayout was not found; the code after it turns the id
    // into its resource name for the exception message.
    missingId: {
      ConstraintLayout dialogLayout = (ConstraintLayout) rootView;

      id = R.id.zaztiLayout;
      View zaztiBinding = ViewBindings.findChildViewById(rootView, id);
      if (zaztiBinding == null) {
        break missingId;
      }
      ZaztiViewBinding binding_zaztiBinding = ZaztiViewBinding.bind(zaztiBinding);

      return new ZaztiDialogBinding((ConstraintLayout) rootView, dialogLayout, binding_zaztiBinding
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
