/*
 * Lists the account's drivers in a RecyclerView inside a parent screen, with an add driver button
 * shown only while editing is allowed. onCreateView builds the adapter and the button.
 * onActivityCreated then registers observers for loading, the driver list and the edit permission.
 * Picking a driver or tapping add records the mode, plus the driver when one is picked, on
 * DriversCarsVM and opens the driver form through the main nav host. onDestroy resets the view
 * model.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.DriverListAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.entities.Driver;
import com.talberel.pangoandroid.vm.DriversCarsVM;

import java.util.List;

public class DriverListFragment extends PBaseFragment<DriversCarsVM> implements View.OnClickListener, DriverListAdapter.OnDriverListAction {

    private DriverListAdapter adapter;
    private FloatingActionButton addDriverButton;

    /**
     * The key passed to loadingManager, pairing each show with its hide.
     */
    private static final String TAG = DriverListFragment.class.getSimpleName();

    private void setupRecyclerView(View view) {

        RecyclerView mRecyclerView = view.findViewById(R.id.driver_list_rv);
        // The edit permission, the main driver phone and the private account flag are read once
        // here. Later changes to the edit permission reach only the add button, not the adapter.
        adapter = new DriverListAdapter(getContext(), this, viewModel.isAllowedEditAccount(), viewModel.getMainDriverPhone(), stringsProvider, viewModel.isPrivateAccount());

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void observeData() {
        super.observeData();

        // Null is ignored; true shows and false hides the loading indicator under TAG.
        viewModel.getLoadingEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    if (aBoolean) {
                        progressHandler.showProgress(TAG);
                    } else {
                        progressHandler.hideProgress(TAG);
                    }
                }
            }
        });

        viewModel.getDriversLiveData().observe(getViewLifecycleOwner(), new Observer<List<Driver>>() {
            @Override
            public void onChanged(@Nullable List<Driver> drivers) {
                // A null list leaves the adapter's current drivers in place.
                if (drivers != null) {
                    adapter.setDrivers(drivers);
                }
            }
        });

        viewModel.getEditAllowedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isAccountEditAllowed) {
                if (isAccountEditAllowed != null) {
                    // GONE rather than INVISIBLE, so the button takes no layout space while
                    // editing is not allowed.
                    addDriverButton.setVisibility(isAccountEditAllowed ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onDriverSelected(Driver selectedDriver) {
        // The mode and the driver are set before navigating, so they are already on the view model
        // when the form opens.
        viewModel.setDetailsMode(DriversCarsVM.DetailsMode.EDIT_DRIVER);
        viewModel.setSelectedDriver(selectedDriver);
        messageHelper.showToast(getString(R.string.loading_edit_driver));
        // Uses the activity's main nav host controller rather than one found from this child
        // fragment's own view.
        Navigation.findNavController(requireActivity(), R.id.main_nav_host_fragment).navigate(MainGraphDirections.actionToDriverForm());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so adapter and addDriverButton are set before any observer
        // fires.
        observeData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonAddUser) {
            viewModel.setDetailsMode(DriversCarsVM.DetailsMode.ADD_DRIVER);
            // Here navigation comes before the toast, the reverse of onDriverSelected. This path
            // sets no selected driver for ADD_DRIVER.
            Navigation.findNavController(requireActivity(), R.id.main_nav_host_fragment).navigate(MainGraphDirections.actionToDriverForm());
            messageHelper.showToast(getString(R.string.loading_add_driver));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is in place while the base class runs its
        // onCreate.
        isChildFragment = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_list, container, false);
        setupRecyclerView(view);
        addDriverButton = view.findViewById(R.id.buttonAddUser);
        addDriverButton.setContentDescription(stringsProvider.getServerString("Accessibility_DriverList_AddUser"));
        addDriverButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called when the fragment is destroyed, not when its view is, so reset does not run when
        // only the view is rebuilt.
        viewModel.clearLiveData();
    }

    public static DriverListFragment newInstance() {
        return new DriverListFragment();
    }

    @Override
    public Class<DriversCarsVM> getViewModelClass() {
        return DriversCarsVM.class;
    }

    @Override
    public void showErrorDialog(FragmentActivity activity) {
        messageHelper.showDialog(activity, getString(R.string.get_drivers_error));
    }
}
