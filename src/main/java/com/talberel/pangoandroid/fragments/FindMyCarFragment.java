/*
 * Shows the user's parked car on an embedded map and lets them start external navigation to it, or
 * explains why it cannot. The view model supplies the car location and the permission state
 * through observed live values. A non-null location starts an asynchronous map load, and once the
 * map is ready with a location the marker is drawn and the navigate button is enabled. When there
 * is no location, permission or location service, the map is hidden and a status message is shown
 * instead. Answers from the permission dialogs arrive as broadcast events, and their receivers
 * exist only between onResume and onPause.
 */
package com.talberel.pangoandroid.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.FindMyCarVM;

/**
 * The fragment is its own camera, map-ready, click and toolbar-back listener, so all of those
 * callbacks share the fields below.
 */
public class FindMyCarFragment extends PBaseFragment<FindMyCarVM> implements GoogleMap.OnCameraChangeListener, OnMapReadyCallback, View.OnClickListener,
        PToolbar.ToolbarBackClickListener {

    public static final String TAG = FindMyCarFragment.class.getSimpleName();

    /**
     * Request code passed with every location permission request made from this screen.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_CODE = 248;

    /**
     * Last non-null car location received from the view model. onMapReady, showCarOnMap and the
     * navigate click all read it, and nothing shown here resets it to null.
     */
    private Location location;
    /**
     * Kept so that a later location update removes the old marker instead of stacking a second
     * one.
     */
    private Marker carMarker = null;
    /**
     * Stays null until onMapReady runs, and showCarOnMap is only reached from there.
     */
    private GoogleMap googleMap;

    private RelativeLayout mapContainer;
    private PToolbar toolbar;
    private TextView navigateButton;
    private TextView askAgainButton;
    private TextView statusText;
    /**
     * Ids returned when the receivers are registered in onResume. onPause passes them back to
     * unregister those same receivers.
     */
    private String preDialogReceiverId;
    private String settingsReceiverId;

    @Override
    public Class<FindMyCarVM> getViewModelClass() {
        return FindMyCarVM.class;
    }

    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getString("WhereIsMyCar_PageTitle"));
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        // Clearing the menu listener and routing back clicks to onBackClick makes this fragment
        // the only handler of toolbar taps.
        toolbar.setToolbarMenuClickListener(null);

        toolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        NavHostFragment.findNavController(this).navigateUp();

        // Looks up the app link registered under the universal-link name "Parking". If the lookup
        // throws, the stack trace is printed and the variable is still null when it is handed to
        // the navigator.
        AppLink workWithUsLink = null;
        try {
            workWithUsLink = AppLinksProvider.getInstance().getAppLink("Parking", AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME);
        } catch (AppLinkNotFoundException e) {
            e.printStackTrace();
        }
        appLinkNavigator.navigate(workWithUsLink);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_find_my_car, container, false);
        toolbar = rootView.findViewById(R.id.ftmc_toolbar);
        setupToolbar(toolbar);
        mapContainer = rootView.findViewById(R.id.ftmc_map_contianer);
        navigateButton = rootView.findViewById(R.id.ftmc_navigate_btn);
        navigateButton.setText(stringsProvider.getString("MapLocator_NavigateToDestination_Mobile"));
        navigateButton.setOnClickListener(this);
        askAgainButton = rootView.findViewById(R.id.ftmc_ask_button);
        askAgainButton.setOnClickListener(this);
        askAgainButton.setText(stringsProvider.getString("Permissions_FindMyCar_AskAgainButton"));
        statusText = rootView.findViewById(R.id.ftmc_status_text);
        statusText.setText(stringsProvider.getString("Matzpen_no_parking_Message"));
        // The map child fragment is added only on first creation. After a restore, the child
        // fragment manager already holds it under the "MapFragment" tag, which the location
        // observer looks up.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            transaction.add(R.id.ftmc_map_container, mapFragment, "MapFragment");
            transaction.commit();
        }
        // The button stays disabled until showCarOnMap runs, and that only happens after location
        // has been set. This guarantees the click handler never reads a null location.
        navigateButton.setEnabled(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are attached before init, so values the view model posts during init still
        // reach them.
        observeViewModel();
        viewModel.init();
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        // Each non-null location is stored, and the map is requested again so that onMapReady
        // redraws the marker. A null value is ignored and the earlier location is kept. If the map
        // child fragment cannot be found yet, nothing happens.
        viewModel.getCarLocation().observe(getViewLifecycleOwner(), new Observer<Location>() {
            @Override
            public void onChanged(@Nullable Location location) {
                if (location != null) {
                    FindMyCarFragment.this.location = location;
                    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("MapFragment");
                    if (mapFragment != null)
                        mapFragment.getMapAsync(FindMyCarFragment.this);
                }
            }
        });

        // true starts the permission request. false shows the status panel, and its text then
        // depends on the current permission and location-service state.
        viewModel.getPreDialogNeeded().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean preDialogNeeded) {
                if (preDialogNeeded != null) {
                    if (preDialogNeeded)
                        requestLocationPermission();
                    else
                        updateViewVisibility(true);
                }
            }
        });

        // The flag is passed straight through: true hides the map behind the status text, and
        // false shows the map.
        viewModel.getAcquireLocationDenied().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean acquireLocationDenied) {
                if (acquireLocationDenied != null) {
                    updateViewVisibility(acquireLocationDenied);
                }
            }
        });

        // Only PERMISSIONS is handled, by opening app settings. Every other route is ignored on
        // this screen.
        viewModel.getRouter().observe(getViewLifecycleOwner(), new Observer<RouterEnum>() {
            @Override
            public void onChanged(@Nullable RouterEnum routerEnum) {
                if (routerEnum != null) {
                    switch (routerEnum) {

                        case PERMISSIONS:
                            openAppSettings(-1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location is refreshed every time the screen resumes, so a location that became
        // available while the screen was hidden is picked up.
        viewModel.refreshCarLocation();

        // Handles the pre-permission dialog's answer. A positive answer requests the permission,
        // while a negative answer or an absent flag (getBoolean defaults to false) shows the
        // status text. Intents with no extras are ignored.
        preDialogReceiverId = EventManager.getInstance().registerReceiver(requireContext(), new BroadcastEvent.BroadcastListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    boolean isPositive = intent.getExtras().getBoolean("pre_permissions_dialog_action");
                    if (isPositive)
                        requestLocationPermission();
                    else
                        updateViewVisibility(true);
                }
            }
        }, "pre_permissions_receiver");

        // Handles the settings dialog's answer the same way, except that a positive answer opens
        // app settings instead of requesting the permission.
        settingsReceiverId = EventManager.getInstance().registerReceiver(requireContext(), new BroadcastEvent.BroadcastListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    boolean isPositive = intent.getExtras().getBoolean("simple_dialog_action");
                    if (isPositive)
                        openAppSettings(-1);
                    else
                        updateViewVisibility(true);
                }
            }
        }, "permissions_settings");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both receivers are unregistered so that events fired while the screen is paused do not
        // touch its views. The next onResume registers them again with new ids.
        EventManager.getInstance().unregisterReceiver(requireContext(), preDialogReceiverId);
        EventManager.getInstance().unregisterReceiver(requireContext(), settingsReceiverId);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Forwards the zoom level of every reported camera move to the view model.
        viewModel.setZoom(cameraPosition.zoom);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The maps library is initialized before the map is used. If no location has been stored
        // yet, the status panel is shown instead of an empty map.
        MapsInitializer.initialize(requireActivity());
        this.googleMap = googleMap;
        googleMap.setOnCameraChangeListener(this);
        if (location != null)
            showCarOnMap();
        else
            updateViewVisibility(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ftmc_navigate_btn:
                // location is non-null here because only showCarOnMap enables this button. The
                // user sees a message before the coordinates are handed to the navigation manager.
                messageUtils.showMessage(getString(R.string.opening_external_app));
                PNavigationManager.getInstance().navigate(requireActivity(), location.getLatitude(), location.getLongitude());
                break;

            case R.id.ftmc_ask_button:
                requestLocationPermission();
                break;
        }
    }

    private void showCarOnMap() {

        // The camera animates to the car at zoom level 14, and the marker below is placed at the
        // same coordinates.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14f));
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_find_my_car_map_marker));
        // Removing the previous marker leaves exactly one car marker when locations repeat or the
        // map becomes ready again.
        if (carMarker != null) {
            PLogger.log(TAG, "car marker already exists! removing and re-adding", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            carMarker.remove();
        }
        carMarker = googleMap.addMarker(markerOptions);

        // This is the only place the navigate button is enabled. Its label is reset to the
        // navigate text at the same time.
        navigateButton.setEnabled(true);
        navigateButton.setText(stringsProvider.getString("MapLocator_NavigateToDestination_Mobile"));
        // Zoom buttons, the map toolbar and the compass are hidden, while tilt and rotate gestures
        // stay available.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        // Switches from the status panel to the map now that a marker exists.
        updateViewVisibility(false);
    }

    private void requestLocationPermission() {
        // Requests fine location only. The remaining arguments (dialog texts, tag, image and flag)
        // are passed unchanged to the base class helper.
        requestPermissionsWithSettingsDialog(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                stringsProvider.getString("Permissions_SettingsDialog_Text"),
                LOCATION_PERMISSIONS_REQUEST_CODE,
                stringsProvider.getString("Permissions_SettingsDialog_Positive"),
                stringsProvider.getString("Permissions_SettingsDialog_Negative"),
                TAG,
                R.drawable.settings_storage_handler_image,
                false);
    }

    // true shows the status message instead of the map
    private void updateViewVisibility(boolean showStatus) {
        if (showStatus) {
            // With permission and location service both available, the only remaining case is that
            // no parking is recorded, so the ask button is hidden and the no-parking message is
            // shown. Otherwise the no-location message is shown together with the ask button.
            if(viewModel.hasLocationPermission() && viewModel.isLocationEnabled()) {
                askAgainButton.setVisibility(View.GONE);
                statusText.setText(stringsProvider.getString("Matzpen_no_parking_Message"));
            } else {
                statusText.setText(stringsProvider.getString("where_I_park_auto_no_location"));
                askAgainButton.setVisibility(View.VISIBLE);
            }
            statusText.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
        } else {
            // Both status views are hidden whenever the map is shown.
            statusText.setVisibility(View.GONE);
            askAgainButton.setVisibility(View.GONE);
            mapContainer.setVisibility(View.VISIBLE);
        }
    }
}
