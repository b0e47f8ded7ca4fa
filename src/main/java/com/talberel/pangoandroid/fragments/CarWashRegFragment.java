/*
 * Lists the user's cars so they can register for car washing, lets them set a wash type on a car,
 * and then join. onActivityCreated attaches the LiveData observers, asks the view model to fetch
 * cars and registers a broadcast listener. Tapping a row stores that car in selectedCar and opens
 * the car-type selection dialog; the dialog's choice comes back as a broadcast and is written onto
 * selectedCar. The join button stays disabled until a non-empty car list arrives, and its click
 * hands off to the view model. The view model's boolean flags drive navigation to the car-wash
 * main screen or back.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.CarWashRegAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CarWashPriceList;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.views.PToolbarAccessibilityModel;
import com.talberel.pangoandroid.vm.CarWashVM;

import java.util.ArrayList;
import java.util.List;

public class CarWashRegFragment extends PBaseFragment<CarWashVM> implements View.OnClickListener, AdapterView.OnItemClickListener, PToolbar.ToolbarRightClickListener, PToolbar.ToolbarBackClickListener {
    public static final String TAG = CarWashRegFragment.class.getSimpleName();

    private CarWashRegAdapter carAdapter;

    /**
     * Replaced, never mutated in place, whenever a non-empty list is published. It is kept in step
     * with the adapter so that row positions from onItemClick index the same car that is shown.
     */
    protected List<Car> carList = new ArrayList<>();

    private PToolbar toolbar;

    /**
     * Set by onItemClick just before the type dialog opens; the broadcast listener later writes
     * the chosen wash type onto this car.
     */
    private Car selectedCar;

    private TextView joinButton;

    /**
     * Key returned by EventManager.register in onActivityCreated or onResume and handed back to
     * unregister in onPause.
     */
    private String receiverKey;

    private BroadcastEvent.BroadcastListener carTypeListener;

    /**
     * Besides showing the dialog, it records through markHelpShown that help was shown;
     * onCreateView calls this only when shouldShowHelp is true.
     */
    private void showHelp() {
        showInfoDialog("wash_help", stringsProvider.getString("Carwash_WelcomeTitle"), "");
        viewModel.markHelpShown();
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // what the view model refuses (joining with no wash type) is told as the car wash screens tell their messages
        viewModel.getErrorEvent().observe(getViewLifecycleOwner(), message -> messageUtils.show(getActivity(), message));
        viewModel.getCars().observe(getViewLifecycleOwner(), new Observer<List<Car>>() {
            @Override
            public void onChanged(@Nullable List<Car> cars) {
                // A null or empty list is ignored, so the previous list and the join button's
                // state are kept, and the button stays disabled as set in onCreateView.
                if (cars != null && !cars.isEmpty()) {
                    // Copies the published list, so the positions used by onItemClick can't shift
                    // if the view model's own list changes.
                    carList = new ArrayList<>(cars);

                    carAdapter.setCars(carList);

                    joinButton.setEnabled(true);
                }
            }
        });

        viewModel.getNavigateToCarWash().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a true value navigates; null and false do nothing.
                if (aBoolean != null && aBoolean) {
                    NavHostFragment.findNavController(CarWashRegFragment.this).navigate(MainGraphDirections.actionToCarWashMain());
                }
            }
        });

        viewModel.getNavigateBack().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    NavHostFragment.findNavController(CarWashRegFragment.this).navigateUp();
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                // show and hide use the same TAG key, so this screen's loader calls pair up; a
                // null value leaves the loader as it is.
                if (isLoading != null) {
                    if (isLoading) {
                        progressHandler.showProgress(TAG);
                    } else {
                        progressHandler.hideProgress(TAG);
                    }
                }
            }
        });
    }


    @Override
    protected void releaseToolbar() {
        super.releaseToolbar();

        // Drops the info button's listener set in setupToolbar when the toolbar is released.
        toolbar.setRightClickListener(null);
    }

    @Override
    public Class<CarWashVM> getViewModelClass() {
        return CarWashVM.class;
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);

        // The right button is the info button, so its accessibility text describes the more-info
        // action.
        toolbar.setAccessibilityModel(new PToolbarAccessibilityModel.Builder(stringsProvider)
                .setRightButtonDescription(stringsProvider.getString("Accessibility_MoreInfoAboutService"))
                .build());

        toolbar.setToolbarTitle(stringsProvider.getString("CarWashScreen_PageTitle"));
        toolbar.showRightButton();
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        // The right (info) button opens help through onToolbarRightClick, and the menu listener is
        // cleared because the menu button is made invisible.
        toolbar.setRightClickListener(this);
        toolbar.setToolbarMenuClickListener(null);
        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();
        progressHandler.hideProgress(TAG);
    }

    @Override
    public void onRightClick() {
        // Same dialog as showHelp, but without markHelpShown, so an explicit tap doesn't change
        // the first-visit state.
        showInfoDialog("wash_help", stringsProvider.getString("Carwash_WelcomeTitle"), "");
    }

    protected void navigateToCarTypeSelection() {
        // Wraps the view model's price list as the dialog's argument; the two true flags passed
        // next are fromRegistration and canCancel.
        CarWashPriceList carWashPriceList = new CarWashPriceList(viewModel.getPriceList());
        MainGraphDirections.ActionToCarTypeSelectionDialog action =
                CarWashRegFragmentDirections.toCarTypeSelectionDialog(carWashPriceList, true, true);
        NavHostFragment.findNavController(this).navigate(action);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so carAdapter and joinButton already exist when the observers
        // fire. The observers are attached before fetchCars so the fetched list reaches the
        // adapter.
        observeViewModel();

        viewModel.fetchCars();

        // The type dialog reports its choice by broadcast. The int extra is used as an index into
        // Car.CarWashType.values(), so index 0 maps to the first declared constant. Only PRIVATE
        // and COMMERCIAL are written to selectedCar; any other constant leaves the car unchanged,
        // but the list is redrawn either way.
        carTypeListener = new BroadcastEvent.BroadcastListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An intent without extras is ignored entirely.
                if (intent.getExtras() != null) {
                    int carTypeIndex = intent.getExtras().getInt("car_type_selected_receivers");
                    Car.CarWashType carType = Car.CarWashType.values()[carTypeIndex];
                    switch (carType) {
                        case PRIVATE:
                        case COMMERCIAL:
                            selectedCar.setCarWashType(carType);
                            break;
                        default:
                            break;
                    }

                    carAdapter.notifyDataSetChanged();
                }
            }
        };
        receiverKey = EventManager.getInstance().register(requireContext(), carTypeListener, "car_type_selected_action");
    }

    @Override
    public void onClick(View view) {
        // Only the join button is handled; clicks from any other view fall through with no effect.
        switch (view.getId()) {
            case R.id.join_button:
                analyticsTracker.sendEvent(getString(R.string.privacy_policy_url));
                viewModel.joinCarWash();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        retainState = true;
        super.onCreate(savedInstanceState);

        // fromBundle throws when can_register is absent, so it is only parsed when arguments
        // exist. Without arguments, setCanRegister is never called.
        if (getArguments() != null) {
            CarWashRegFragmentArgs args = CarWashRegFragmentArgs.fromBundle(getArguments());
            viewModel.setCanRegister(args.getCanRegister());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.car_wash_register_layout, container, false);

        toolbar = (PToolbar) view.findViewById(R.id.toolbar_include);
        setupToolbar(toolbar);

        if (viewModel.shouldShowHelp()) {
            showHelp();
        }

        TextView header = (TextView) view.findViewById(R.id.title);
        header.setText(stringsProvider.getString("CarWashScreen_WelcomeInstructions"));

        ListView listView = (ListView) view.findViewById(R.id.cars_list);
        listView.setOnItemClickListener(this);

        joinButton = (TextView) view.findViewById(R.id.join_button);
        // Stays disabled until the cars observer receives a non-empty list.
        joinButton.setEnabled(false);
        joinButton.setOnClickListener(this);
        joinButton.setText(stringsProvider.getString("CarWashScreen_WelcomeJoin"));

        // The adapter gets only the prices here; the cars are supplied later through setCars in
        // the observer.
        carAdapter = new CarWashRegAdapter(stringsProvider, viewModel.getLanguageDirection());
        listView.setAdapter(carAdapter);

        // Consume all touches so they don't reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes carList, which holds the same list that was last given to the adapter.
        selectedCar = carList.get(position);
        navigateToCarTypeSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiverKey == null && carTypeListener != null) {
            receiverKey = EventManager.getInstance().register(requireContext(), carTypeListener, "car_type_selected_action");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the listener using the key that was saved when it was last registered.
        EventManager.getInstance().unregister(requireContext(), receiverKey);
        receiverKey = null;
    }

}
