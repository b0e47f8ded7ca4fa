/*
 * Full-screen, cancelable dialog that lists cars and temporary cars in a RecyclerView and filters
 * them as the user types. Picking a car logs the city id, broadcasts the car through EventManager
 * under "car_selected_action", hides the keyboard and closes. Editing or adding a car goes through
 * DriversCarsVM. setupObservers turns the view model's navigation and progress events into
 * NavController navigation and progress shown or hidden under TAG. onCreateView must run before
 * any text change or hint timer, since it assigns the views and adapter those handlers use.
 */
package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.data.PSettings;
import com.talberel.pangoandroid.adapters.CarsAdapter;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration;
import com.talberel.pangoandroid.vm.DriversCarsVM;

public class CarSelectionDialog extends PBaseDialog<DriversCarsVM> implements TextWatcher,
    View.OnClickListener, CarsAdapter.IOnCarSelectionAction {
  /**
   * Used as the progressManager key, so show and hide calls for this dialog pair up.
   */
  public static String TAG = CarSelectionDialog.class.getSimpleName();
  private EditText searchEditText;
  private ImageView clearButton;
  private CarsAdapter carsAdapter;
  /**
   * These two views are looked up only in the add-button branch of onCreateView and stay null
   * otherwise.
   */
  private ImageView tempCarIcon;
  private TextView tempCarDescription;

  /**
   * This runs only from the timer posted in showTempCarHint, which itself runs only after both
   * views were found.
   */
  private void hideTempCarViews() {
    this.tempCarIcon.setVisibility(8);
    this.tempCarDescription.setVisibility(8);
  }

  private void announceTitleForAccessibility() {
    View contentView = this.getView();
    if (contentView != null) {
      contentView.announceForAccessibility(this.stringsProvider.getString("ParkingScreen_CarSearchSelectionTitle"));
    }
  }

  private void showTempCarHint() {
    // The hint appears only when the view model allows it and then hides itself after a
    // remote-config timer.
    if (this.viewModel.shouldShowTempCarHint()) {
      this.tempCarIcon.setVisibility(0);
      // When the view model reports direction 0, the icon is mirrored by a 180-degree rotation
      // around the Y axis.
      if (this.viewModel.getLayoutDirection() == 0) {
        this.tempCarIcon.setRotationY(180.0F);
      }
      this.tempCarDescription.setVisibility(0);
      this.tempCarDescription.setText(this.stringsProvider.getString("CarSelection_Add_Temp_Car_Description"));
      // The timer is configured in seconds and converted to milliseconds; the default of 5 gives
      // 5000.
      int tempCarDisplayMillis = this.remoteConfig.getInt("TempCar_ButtonPopup_Timer_Sec", 5) * 1000;
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(() -> hideTempCarViews(), tempCarDisplayMillis);
    }

  }

  private void scheduleTitleAnnouncement() {
    // The announcement happens only with touch exploration on. The 100 ms delay matters because
    // this runs from onCreateView, where getView still returns null; announceTitleForAccessibility
    // skips a null view.
    if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(this.requireContext())) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(() -> announceTitleForAccessibility(), 100L);
    }
  }

  @Override
  public void onEditCar(Car car) {
    // The keyboard is hidden before the view model opens car details from the CAR_SELECTION entry
    // point.
    this.uiHelper.logEvent(this.getString(2131820651));
    this.keyboardHelper.hideKeyboard(this.requireActivity());
    this.viewModel.openCarDetails(car, DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION);
  }

  @Override
  protected void setupObservers() {
    super.setupObservers();
    // Tied to the view lifecycle; null directions are ignored.
    this.viewModel.getNavigationEvent().observe(this.getViewLifecycleOwner(), new Observer<NavDirections>() {
      @Override
      public void onChanged(@Nullable NavDirections navDirections) {
        if (navDirections != null) {
          Navigation.findNavController(CarSelectionDialog.this.requireActivity(), 2131297242).navigate(navDirections);
        }
      }
    });
    // Null values are ignored; true shows and false hides the progress registered under TAG.
    this.viewModel.getProgressEvent().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean showProgress) {
        if (showProgress != null) {
          if (showProgress) {
            CarSelectionDialog.this.progressManager.showProgress(CarSelectionDialog.TAG);
          } else {
            CarSelectionDialog.this.progressManager.hideProgress(CarSelectionDialog.TAG);
          }
        }

      }
    });
  }

  @Override
  public Class<DriversCarsVM> getViewModelClass() {
    return DriversCarsVM.class;
  }

  @Override
  protected void showMessage(FragmentActivity activity) {
    this.uiHelper.setCurrentScreen(activity, this.getString(2131820810));
  }

  @Override
  public void onCarSelected(Car car, int cityId) {
    Bundle result = new Bundle();
    result.putInt(this.getString(2131820893), cityId);
    this.uiHelper.logEventWithParams(this.getString(2131820652), result);
    if (car != null) {
      EventManager.builder().setAction("car_selected_action").putParcelable("car_selected", car).build().send(this.requireContext());
    }

    this.keyboardHelper.hideKeyboard(this.requireActivity());
    this.closeDialog();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.setupObservers();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // These ids match the views found in onCreateView: the search field, add button, close
      // button and clear button.
      case 2131296722:
        this.searchEditText.requestFocus();
        break;
      case 2131296734:
        this.uiHelper.logEvent(this.getString(2131820650));
        // Opens the add flow with the CAR_SELECTION entry point.
        this.viewModel.openAddCar(DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION);
        break;
      case 2131296942:
        this.closeDialog();
        break;
      case 2131297076:
        // Clearing the text triggers onTextChanged, which hides the clear button and filters with
        // an empty query.
        this.searchEditText.setText("");
        this.keyboardHelper.hideKeyboard(this.requireActivity());
        break;
      default:
        break;
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Both flags are set before super.onCreate, so the base class sees them during its own
    // onCreate.
    super.cancelable = true;
    this.fullScreen = true;
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup)inflater.inflate(2131492966, container, false);
    TextView tvTitle = rootView.findViewById(2131297635);
    tvTitle.setText(this.stringsProvider.getString("CarSelection_Title"));
    ImageView btnClose = rootView.findViewById(2131296942);
    btnClose.setOnClickListener(this);
    btnClose.setContentDescription(this.stringsProvider.getString("Accessibility_General_Close"));

    this.searchEditText = rootView.findViewById(2131296722);
    this.searchEditText.setOnClickListener(this);
    this.searchEditText.setHint(this.stringsProvider.getString("AppGeneral_Search"));
    this.searchEditText.addTextChangedListener(this);

    this.clearButton = rootView.findViewById(2131297076);
    this.clearButton.setOnClickListener(this);
    String erase = this.stringsProvider.getString("Accessibility_General_Erase");
    this.clearButton.setContentDescription(erase);

    RecyclerView carsRecyclerView = rootView.findViewById(2131297162);
    // The dialog passes itself as the IOnCarSelectionAction callback, so list actions reach
    // onCarSelected, onEditCar and onParkingInfoRequested. The adapter also receives the view
    // model's selected car.
    this.carsAdapter = new CarsAdapter(this.requireContext(), this, this.viewModel.getSettings(),
        this.stringsProvider, this.viewModel.getSelectedCar(), this.keyboardHelper);
    carsRecyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
    carsRecyclerView.setHasFixedSize(true);
    carsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this.requireContext()));
    carsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    carsRecyclerView.setAdapter(this.carsAdapter);
    // Both lists are handed over once here; later searches only filter this data through the
    // adapter.
    this.carsAdapter.setCars(this.viewModel.getCars(), this.viewModel.getTempCars());
    // Because && binds tighter than ||, the button shows when debug is off and either adding cars
    // is allowed, or temp cars are allowed and AppGeneral_IsOneTimeParking is true. For example,
    // canAddCar false, canAddTempCar true and the flag false leaves the button hidden.
    if (this.viewModel.canAddCar() && !PSettings.debugEnabled
        || this.viewModel.canAddTempCar() && !PSettings.debugEnabled
        && this.remoteConfig.getBoolean("AppGeneral_IsOneTimeParking", false)) {
      FloatingActionButton btnAddCar = rootView.findViewById(2131296734);
      btnAddCar.setVisibility(0);
      btnAddCar.setContentDescription(this.stringsProvider.getString("EditVehicleScreen_CarListAddCar"));
      btnAddCar.setOnClickListener(this);
      this.tempCarIcon = rootView.findViewById(2131296941);
      this.tempCarDescription = rootView.findViewById(2131297634);
      this.showTempCarHint();
    }

    this.scheduleTitleAnnouncement();
    return rootView;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // The clear button is visible only while there is text. Every change, including clearing, goes
    // to the adapter's filter.
    if (TextUtils.isEmpty(text)) {
      this.clearButton.setVisibility(8);
    } else {
      this.clearButton.setVisibility(0);
    }

    this.carsAdapter.getFilter().filter(text);
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void onParkingInfoRequested() {
    // Delegates to the view model and leaves the dialog open.
    this.viewModel.requestParkingInfo();
  }

  @Override
  public boolean shouldShowTitle() {
    return false;
  }

}
