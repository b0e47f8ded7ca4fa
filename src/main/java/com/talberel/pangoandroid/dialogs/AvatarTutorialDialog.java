/*
 * Full-screen, non-cancelable dialog for one Car that shows a caption, a description with an
 * optional styled phrase, and settings and exit actions. newInstance stores the Car in the
 * arguments, and onCreate reads it back into the field. The settings tap logs an event and asks
 * DriversCarsVM to open car details from the AVATAR_DIALOG entry point. The view model's
 * navigation event is then relayed by setupObservers to the activity's NavController. Every tap
 * path ends in closeDialog.
 */
package com.talberel.pangoandroid.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.vm.DriversCarsVM;

public class AvatarTutorialDialog extends PBaseDialog<DriversCarsVM>
    implements View.OnClickListener {
  public static final String TAG = AvatarTutorialDialog.class.getSimpleName();
  private Car car;

  /**
   * The "car" key here must match the key onCreate reads, or the field stays null.
   */
  public static AvatarTutorialDialog newInstance(Car car) {
    AvatarTutorialDialog fragment = new AvatarTutorialDialog();
    Bundle args = new Bundle();
    args.putParcelable("car", car);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void setupObservers() {
    super.setupObservers();
    // Observing with the view lifecycle owner removes the observer when the view is destroyed.
    // Null events are skipped, so only real directions navigate.
    this.viewModel.getNavDirectionsEvent().observe(this.getViewLifecycleOwner(), new Observer<NavDirections>() {
      @Override
      public void onChanged(@Nullable NavDirections navDirections) {
        if (navDirections != null) {
          Navigation.findNavController(AvatarTutorialDialog.this.requireActivity(), R.id.main_nav_host_fragment).navigate(navDirections);
        }
      }
    });
  }

  @Override
  public Class<DriversCarsVM> getViewModelClass() {
    return DriversCarsVM.class;
  }

  @Override
  protected void reportScreen(FragmentActivity activity) {
    this.firebaseAnalytics.setCurrentScreen(activity, this.getString(R.string.screen_avatar_tutorial));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Observers are attached here rather than in onCreate because getViewLifecycleOwner throws
    // until onCreateView has returned a view.
    this.setupObservers();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // This id is the root container's id found in onCreateView, so a tap anywhere on the
      // container closes the dialog.
      case R.id.clContainer:
        this.closeDialog();
        break;
      case R.id.tvSettings:
        this.firebaseAnalytics.logEvent(this.getString(R.string.analytics_event_avatar_tutorial_settings));
        // Passes the car read in onCreate, which is null when the dialog was built without
        // arguments.
        this.viewModel.openEditCar(this.car, DriversCarsVM.CarDetailsFirstScreen.AVATAR_DIALOG);
        this.closeDialog();
        break;
      case R.id.tvExit:
        this.closeDialog();
    }

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Both flags are assigned before super.onCreate, so any use the base class makes of them
    // during its own onCreate sees these values.
    this.fullScreen = true;
    this.cancelable = false;
    super.onCreate(savedInstanceState);
    if (this.getArguments() != null) {
      this.car = this.getArguments().getParcelable("car");
    }

  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_avatar_tutorial, container, false);
    TextView caption = view.findViewById(R.id.tvCaption);
    TextView description = view.findViewById(R.id.tvDescription);
    TextView settings = view.findViewById(R.id.tvSettings);
    TextView exit = view.findViewById(R.id.tvExit);
    caption.setText(this.stringsProvider.getString("PersonalCarPopup_Caption"));
    String descText = this.stringsProvider.getString("PersonalCarPopup_Description");
    SpannableStringBuilder ssb = new SpannableStringBuilder(descText);
    String descriptionDetail = this.stringsProvider.getString("PersonalCarPopup_DescriptionDetail");
    // The detail phrase is located inside the description by first occurrence. For example,
    // description "Set up your car now" with detail "your car" gives startIdx 7 and a span over 7
    // to 15. The span is added only when the font loads and the phrase occurs; every other branch
    // shows the plain text.
    if (!TextUtils.isEmpty(descriptionDetail)) {
      int startIdx = descText.indexOf(descriptionDetail);
      Typeface face = ResourcesCompat.getFont(this.requireContext(), R.font.bold_font);
      if (face != null && startIdx >= 0) {
        // The span takes the loaded font's style value, not the font itself, so only the style
        // carries over.
        StyleSpan styleSpan = new StyleSpan(face.getStyle());
        ssb.setSpan(styleSpan, startIdx, startIdx + descriptionDetail.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        description.setText(ssb);
      } else {
        description.setText(ssb);
      }
    } else {
      description.setText(ssb);
    }

    settings.setText(this.stringsProvider.getString("PersonalCarPopup_Settings"));
    exit.setText(this.stringsProvider.getString("PersonalCarPopup_Exit"));
    settings.setOnClickListener(this);
    exit.setOnClickListener(this);
    // The root container shares this listener, and its id is handled as a close in onClick.
    ConstraintLayout clContainer = view.findViewById(R.id.clContainer);
    clContainer.setOnClickListener(this);
    // When PSettings.debugEnabled is set, the guideline moves to 10 px from the end. The icon is
    // hidden while keeping its space (INVISIBLE), and the container background is recolored.
    if (PSettings.debugEnabled) {
      Guideline guideLine = view.findViewById(R.id.guideline);
      guideLine.setGuidelineEnd(10);
      ImageView ivIcon = view.findViewById(R.id.ivIcon);
      ivIcon.setVisibility(View.INVISIBLE);
      clContainer.setBackgroundColor(this.getResources().getColor(R.color.avatar_tutorial_debug_background));
    }

    return view;
  }

  @Override
  public boolean shouldShowTitle() {
    return false;
  }


}
