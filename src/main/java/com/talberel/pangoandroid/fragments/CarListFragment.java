/*
 * Shows the account's cars in a RecyclerView inside a parent screen, with an add car button that
 * an access message replaces when the view model signals it. onCreateView builds the views and the
 * adapter. onActivityCreated then registers LiveData observers that push car lists into the
 * adapter, toggle the loading indicator and navigate on NavDirections events. Taps on a car or on
 * the add button only show a toast and hand the request to DriversCarsVM.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.CarListAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.views.PTextView;
import com.talberel.pangoandroid.views.SimpleDividerItemDecoration;
import com.talberel.pangoandroid.vm.DriversCarsVM;

import java.util.List;

public class CarListFragment extends PBaseFragment<DriversCarsVM> implements View.OnClickListener, CarListAdapter.OnCarListAction {

    /**
     * Also the key passed to loadingManager, so the show and hide calls from this fragment pair
     * up.
     */
    private static final String TAG = CarListFragment.class.getSimpleName();

    private CarListAdapter adapter;

    private FloatingActionButton addCarButton;
    private PTextView accessMessage;

    private void setupRecyclerView(View view) {

        RecyclerView mRecyclerView = view.findViewById(R.id.car_list);
        // The adapter gets the main car number once, at creation; this fragment never passes it
        // again.
        adapter = new CarListAdapter(requireContext(), this, viewModel.getMainCarNumber(), stringsProvider, utils);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(requireContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void observeData() {
        super.observeData();

        // The observers use the view lifecycle owner, so they stop with the view and are
        // registered again when onActivityCreated runs for a new view.
        viewModel.getCarsPairLiveData().observe(getViewLifecycleOwner(), this::onCarsChanged);

        viewModel.getNavDirectionsEvent().observe(getViewLifecycleOwner(), this::navigateTo);

        viewModel.getLoadingEvent().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        viewModel.getEleventhCarLimitLiveData().observe(getViewLifecycleOwner(), this::updateAccessMessage);
    }


    /**
     * Raw Pair: only first is read, and it is cast to List. A null pair or a null first leaves the
     * adapter as it is.
     */
    private void onCarsChanged(Pair pair) {
        if (pair != null && pair.first != null) {
            adapter.updateCars((List) pair.first);
        }
    }

    private void onLoadingChanged(Boolean isLoading) {
        // A null value changes nothing; true shows and false hides the loading indicator under
        // TAG.
        if (isLoading != null) {
            if (isLoading) {
                progressHandler.showProgress(TAG);
            } else {
                progressHandler.hideProgress(TAG);
            }
        }
    }

    private void updateAccessMessage(Boolean showAccessMessage) {
        // Only true acts. False or null never brings the add button back once it is hidden.
        if (showAccessMessage != null && showAccessMessage) {
            addCarButton.setVisibility(View.GONE);
            accessMessage.setText(stringsProvider.getServerString("EditDriverScreen_AccessString"));
            accessMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCarSelected(Car selectedCar) {
        messageHelper.showToast(getString(R.string.loading_edit_car));
        // Navigation does not happen here; any NavDirections the view model posts arrive through
        // navigateTo.
        viewModel.openEditCar(selectedCar, DriversCarsVM.CarDetailsFirstScreen.CAR_AND_DRIVERS);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter and both views already exist when the first
        // LiveData values arrive.
        observeData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonAddCar) {
            messageHelper.showToast(getString(R.string.loading_add_car));
            viewModel.openAddCar(DriversCarsVM.CarDetailsFirstScreen.CAR_AND_DRIVERS);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base class runs its
        // onCreate.
        isChildFragment = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_list, container, false);

        // Kept in fields because updateAccessMessage changes its visibility later, together with
        // accessMessage.
        addCarButton = view.findViewById(R.id.buttonAddCar);
        addCarButton.setContentDescription(stringsProvider.getServerString("EditVehicleScreen_CarListAddCar"));
        addCarButton.setOnClickListener(this);
        accessMessage = view.findViewById(R.id.textViewAccessMessage);

        setupRecyclerView(view);
        return view;
    }

    private void navigateTo(NavDirections directions) {
        if (directions != null) {
            // The controller is found from this fragment's view, so requireView throws if the view
            // is gone. Null directions are skipped.
            Navigation.findNavController(requireView()).navigate(directions);
        }
    }

    public static CarListFragment newInstance() {
        return new CarListFragment();
    }

    @Override
    public Class<DriversCarsVM> getViewModelClass() {
        return DriversCarsVM.class;
    }

    @Override
    public void showErrorDialog(FragmentActivity activity) {
        messageHelper.showDialog(activity, getString(R.string.get_cars_error));
    }
}
