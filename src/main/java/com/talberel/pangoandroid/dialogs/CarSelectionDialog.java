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
import com.talberel.pangoandroid.R;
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

  /** The older parking host's form: it lists the cars it gives and hears the chosen one itself. */
  public static CarSelectionDialog newInstance(java.util.ArrayList<Car> cars, String screenName, ICarSelectedListener listener,
                                               com.talberel.pangoandroid.dialogs.PangoDialog.IOnDismissListener onDismissListener) {
    CarSelectionDialog dialog = new CarSelectionDialog();
    Bundle args = new Bundle();
    args.putParcelableArrayList("cars", cars);
    args.putString("screen_name", screenName);
    dialog.setArguments(args);
    dialog.carSelectedListener = listener;
    dialog.setOnDismissListener(onDismissListener);
    return dialog;
  }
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
    this.tempCarIcon.setVisibility(View.GONE);
    this.tempCarDescription.setVisibility(View.GONE);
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
      this.tempCarIcon.setVisibility(View.VISIBLE);
      // When the view model reports a left-to-right direction, the icon is mirrored by a
      // 180-degree rotation around the Y axis.
      if (this.viewModel.getScreenDirection() == View.LAYOUT_DIRECTION_LTR) {
        this.tempCarIcon.setRotationY(180.0F);
      }
      this.tempCarDescription.setVisibility(View.VISIBLE);
      this.tempCarDescription.setText(this.stringsProvider.getString("CarSelection_Add_Temp_Car_Description"));
      // The timer is configured in seconds and converted to milliseconds; the default of 5 gives
      // 5000.
      int tempCarDisplayMillis = this.paramsProvider.getParamInt("TempCar_ButtonPopup_Timer_Sec", 5) * 1000;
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
    this.firebaseAnalytics.logEvent(this.getString(R.string.analytics_event_car_selection_edit_car));
    this.utils.hideKeyboard(this.requireActivity());
    this.viewModel.openEditCar(car, DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION);
  }

  @Override
  protected void setupObservers() {
    super.setupObservers();
    // Tied to the view lifecycle; null directions are ignored.
    this.viewModel.getNavDirectionsEvent().observe(this.getViewLifecycleOwner(), new Observer<NavDirections>() {
      @Override
      public void onChanged(@Nullable NavDirections navDirections) {
        if (navDirections != null) {
          Navigation.findNavController(CarSelectionDialog.this.requireActivity(), R.id.main_nav_host_fragment).navigate(navDirections);
        }
      }
    });
    // Null values are ignored; true shows and false hides the progress registered under TAG.
    this.viewModel.getLoadingEvent().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
      @Override
      public void onChanged(@Nullable Boolean showProgress) {
        if (showProgress != null) {
          if (showProgress) {
            CarSelectionDialog.this.showProgress(CarSelectionDialog.TAG);
          } else {
            CarSelectionDialog.this.hideProgress(CarSelectionDialog.TAG);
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
  protected void reportScreen(FragmentActivity activity) {
    this.firebaseAnalytics.setCurrentScreen(activity, this.getString(R.string.screen_car_selection));
  }

  @Override
  public void onCarSelected(Car car, int cityId) {
    Bundle result = new Bundle();
    result.putInt(this.getString(R.string.analytics_param_city_id), cityId);
    this.firebaseAnalytics.logEventWithParams(this.getString(R.string.analytics_event_car_selection_select_car), result);
    if (car != null) {
      EventManager.builder().setAction("car_selected_action").putParcelable("car_selected", car).build().send(this.requireContext());
      if (carSelectedListener != null) {
        carSelectedListener.onCarSelected(car);
      }
    }

    this.utils.hideKeyboard(this.requireActivity());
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
      case R.id.etSearch:
        this.searchEditText.requestFocus();
        break;
      case R.id.fabAddCar:
        this.firebaseAnalytics.logEvent(this.getString(R.string.analytics_event_car_selection_add_car));
        // Opens the add flow with the CAR_SELECTION entry point.
        this.viewModel.openAddCar(DriversCarsVM.CarDetailsFirstScreen.CAR_SELECTION);
        break;
      case R.id.ivClose:
        this.closeDialog();
        break;
      case R.id.ivClear:
        // Clearing the text triggers onTextChanged, which hides the clear button and filters with
        // an empty query.
        this.searchEditText.setText("");
        this.utils.hideKeyboard(this.requireActivity());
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
    ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.dialog_car_selection, container, false);
    TextView tvTitle = rootView.findViewById(R.id.tvTitle);
    tvTitle.setText(this.stringsProvider.getString("CarSelection_Title"));
    ImageView btnClose = rootView.findViewById(R.id.ivClose);
    btnClose.setOnClickListener(this);
    btnClose.setContentDescription(this.stringsProvider.getString("Accessibility_General_Close"));

    this.searchEditText = rootView.findViewById(R.id.etSearch);
    this.searchEditText.setOnClickListener(this);
    this.searchEditText.setHint(this.stringsProvider.getString("AppGeneral_Search"));
    this.searchEditText.addTextChangedListener(this);

    this.clearButton = rootView.findViewById(R.id.ivClear);
    this.clearButton.setOnClickListener(this);
    String erase = this.stringsProvider.getString("Accessibility_General_Erase");
    this.clearButton.setContentDescription(erase);

    RecyclerView carsRecyclerView = rootView.findViewById(R.id.rvCars);
    // The dialog passes itself as the IOnCarSelectionAction callback, so list actions reach
    // onCarSelected, onEditCar and onParkingInfoRequested. The adapter also receives the view
    // model's selected car.
    this.carsAdapter = new CarsAdapter(this.requireContext(), this, this.viewModel.getSelectedCarNumber(),
        this.stringsProvider, this.viewModel.getCities(), this.utils);
    carsRecyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
    carsRecyclerView.setHasFixedSize(true);
    carsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this.requireContext()));
    carsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    carsRecyclerView.setAdapter(this.carsAdapter);
    // Both lists are handed over once here; later searches only filter this data through the
    // adapter.
    java.util.List<Car> givenCars = getArguments() == null ? null : getArguments().<Car>getParcelableArrayList("cars");
    this.carsAdapter.setCars(givenCars != null ? givenCars : this.viewModel.getCars(), givenCars != null ? new java.util.ArrayList<Car>() : this.viewModel.getTempCars());
    // Because && binds tighter than ||, the button shows when debug is off and either adding cars
    // is allowed, or temp cars are allowed and AppGeneral_IsOneTimeParking is true. For example,
    // canAddCar false, canAddTempCar true and the flag false leaves the button hidden.
    if (this.viewModel.canAddCar() && !PSettings.debugEnabled
        || this.viewModel.canAddTempCar() && !PSettings.debugEnabled
        && this.paramsProvider.getParamBoolean("AppGeneral_IsOneTimeParking", false)) {
      FloatingActionButton btnAddCar = rootView.findViewById(R.id.fabAddCar);
      btnAddCar.setVisibility(View.VISIBLE);
      btnAddCar.setContentDescription(this.stringsProvider.getString("EditVehicleScreen_CarListAddCar"));
      btnAddCar.setOnClickListener(this);
      this.tempCarIcon = rootView.findViewById(R.id.ivTempCar);
      this.tempCarDescription = rootView.findViewById(R.id.tvTempCarDescription);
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
      this.clearButton.setVisibility(View.GONE);
    } else {
      this.clearButton.setVisibility(View.VISIBLE);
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

  // The older gas screen picks its receipt's car here; the dialog lists the account's cars and
  // tells the listener the chosen one.
  public interface ICarSelectedListener {
    void onCarSelected(Car car);
  }

  private ICarSelectedListener carSelectedListener;

  public static CarSelectionDialog newInstance(java.util.List<Car> cars, String screenName, ICarSelectedListener listener) {
    CarSelectionDialog dialog = new CarSelectionDialog();
    dialog.carSelectedListener = listener;
    return dialog;
  }
}
