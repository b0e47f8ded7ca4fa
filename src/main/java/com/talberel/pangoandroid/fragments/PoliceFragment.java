/*
 * Runs a panic-report screen whose layout follows the view model's ReportMode. Clicks go to
 * PoliceVM, which answers through LiveData. PoliceEvent values reach handlePoliceEvent, which
 * records the report state in the view model and calls updateReportUi to switch between three
 * layouts: the idle panic button, reporting with a map and ripple, and reporting with a no-GPS
 * notice. The map is added as a child fragment the first time it is needed, and its camera follows
 * location events once it is ready. Views must be bound in onCreateView before onActivityCreated
 * draws the first state and registers observers, and back navigation is blocked while a report
 * runs.
 */
package com.talberel.pangoandroid.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.skyfishjy.library.RippleBackground;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.data.ImageCanNotBeDisplayedException;
import com.talberel.pangoandroid.managers.IconUrlManager;
import com.talberel.pangoandroid.events.PoliceEvent;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.utils_and_helpers.permissions.PermissionUtilsKt;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.vm.PoliceVM;

public class PoliceFragment extends PBaseFragment<PoliceVM> implements View.OnClickListener, PToolbar.ToolbarRightClickListener, PToolbar.ToolbarBackClickListener {

    /**
     * Log tag, also used to log clicks that onClick has no case for.
     */
    public static final String TAG = PoliceFragment.class.getSimpleName();

    private PToolbar toolbar;
    private RelativeLayout locationLayout;
    private ImageButton panicButton;
    private ViewGroup panicContainer;
    private TextView stopButton;
    private TextView dialPoliceButton;
    private ViewGroup mapContainer;
    private RippleBackground rippleBackground;
    private ViewGroup notReportingLayout;
    private TextView statusText;
    private LinearLayout noGpsLayout;
    private TextView noConnectionText;

    /**
     * Stays null until the map fragment's onMapReady fires. Location updates that arrive while it
     * is null are dropped.
     */
    private GoogleMap googleMap;

    /**
     * Set when the map fragment is added, so it is added only once.
     */
    private boolean mapFragmentAdded;

    /**
     * Redraws every mode-dependent part from viewModel.getReportMode(). Each case sets the same
     * set of parts, so the result never depends on the previous mode. setNoGpsLayoutVisible runs
     * before updateStatusText, so the status text set last wins. For example, REPORT_WITHOUT_GPS
     * shows the stop and dial buttons, hides the map and ripple, shows the no-GPS notice and sets
     * the no-location status text. The back button is hidden whenever a report is running.
     */
    private void updateReportUi() {
        switch (viewModel.getReportMode()) {
            case NOT_REPORTING:
                setReportButtonsVisible(false);
                setMapVisible(false);
                setRippleActive(false);
                notReportingLayout.setVisibility(View.VISIBLE);
                setNoGpsLayoutVisible(false);
                updateStatusText(false, false);
                toolbar.setBackButtonVisibility(View.VISIBLE);
                break;
            case REPORT_WITH_GPS:
                setReportButtonsVisible(true);
                setMapVisible(true);
                setRippleActive(true);
                notReportingLayout.setVisibility(View.GONE);
                setNoGpsLayoutVisible(false);
                updateStatusText(true, true);
                toolbar.setBackButtonVisibility(View.GONE);
                break;
            case REPORT_WITHOUT_GPS:
                setReportButtonsVisible(true);
                setMapVisible(false);
                setRippleActive(false);
                notReportingLayout.setVisibility(View.GONE);
                setNoGpsLayoutVisible(true);
                updateStatusText(true, false);
                toolbar.setBackButtonVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the number from the server parameters under "policePhoneNumber" and hands it to the
     * base class's dial.
     */
    private void dialPoliceNumber() {
        dial(paramsProvider.getParamString("policePhoneNumber"));
    }

    /*
     * Non view model methods
     */
    private void setMapVisible(boolean visible) {
        // After the first call, showing only toggles the container, because the map fragment is
        // created and added just once. Hiding never removes the fragment, so the same map is
        // reused for later reports.
        if (visible) {
            mapContainer.setVisibility(View.VISIBLE);
            if (!mapFragmentAdded) {
                final GoogleMapOptions mapOptions = new GoogleMapOptions();
                mapOptions.mapType(GoogleMap.MAP_TYPE_NORMAL)
                        .compassEnabled(false)
                        .rotateGesturesEnabled(true)
                        .tiltGesturesEnabled(true);
                mapOptions.zOrderOnTop(true);

                final SupportMapFragment mapFragment = MapLocatorMapFragment.newInstance(mapOptions);

                final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.map_fragment_container, mapFragment);
                fragmentTransaction.commit();
                mapFragmentAdded = true;

                // The map arrives asynchronously, and until then handlePoliceEvent ignores
                // location events.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        PoliceFragment.this.googleMap = googleMap;
                        // All gestures are turned off so the map only follows the reported
                        // location. The padding shifts the point the camera centres on.
                        PoliceFragment.this.googleMap.getUiSettings().setAllGesturesEnabled(false);
                        PoliceFragment.this.googleMap.setPadding(280, 0, 0, 5);
                    }
                });
            }
        } else {
            mapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the single panic button for the container holding the stop and dial buttons. Listeners
     * are attached each time a side is shown, and the shown button is re-enabled, which overrides
     * any disabled state set earlier by the getPanicEnabled or getStopEnabled observers.
     */
    private void setReportButtonsVisible(boolean visible) {
        if (visible) {
            panicButton.setVisibility(View.GONE);
            panicContainer.setVisibility(View.VISIBLE);
            stopButton.setOnClickListener(this);
            stopButton.setEnabled(true);
            dialPoliceButton.setOnClickListener(this);
        } else {
            panicButton.setVisibility(View.VISIBLE);
            panicButton.setOnClickListener(this);
            panicButton.setEnabled(true);
            panicContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding also stops the animation, through the null-checked stopRipple.
     */
    private void setRippleActive(boolean active) {
        if (active) {
            rippleBackground.setVisibility(View.VISIBLE);
            rippleBackground.startRippleAnimation();
        } else {
            rippleBackground.setVisibility(View.GONE);
            stopRipple();
        }
    }

    /**
     * Must run before setupToolbar and before any field is used. Texts come from the server string
     * table by key. The casts require map_container to be a FrameLayout and not_reporting_layout
     * to be a LinearLayout in the inflated layout.
     */
    private void bindViews(final View view) {
        toolbar = view.findViewById(R.id.toolbar);
        locationLayout = view.findViewById(R.id.location_layout);
        panicButton = view.findViewById(R.id.panic_button);
        panicContainer = view.findViewById(R.id.panic_container);
        stopButton = view.findViewById(R.id.stop_reporting_button);
        dialPoliceButton = view.findViewById(R.id.dial_police_button);
        dialPoliceButton.setText(stringsProvider.getServerString("PoliceDailToPolice"));
        mapContainer = (FrameLayout) view.findViewById(R.id.map_container);
        rippleBackground = view.findViewById(R.id.ripple_background);
        notReportingLayout = (LinearLayout) view.findViewById(R.id.not_reporting_layout);
        statusText = view.findViewById(R.id.status_text);
        noGpsLayout = view.findViewById(R.id.nogps_layout);
        noConnectionText = view.findViewById(R.id.no_connection_text);
        noConnectionText.setText(stringsProvider.getServerString("AppGeneral_NoConnection"));
        final TextView noGpsText = view.findViewById(R.id.no_location_text);
        final TextView enableLocationText = view.findViewById(R.id.enable_location_text);
        final TextView infoText = view.findViewById(R.id.info_text);

        noGpsText.setText(stringsProvider.getServerString("PoliceClickToApproveDataTransfer"));
        infoText.setText(stringsProvider.getServerString("PoliceIsraelPoliceCooperation"));
        stopButton.setText(stringsProvider.getServerString("PoliceStopPinpointing"));
        enableLocationText.setText(stringsProvider.getServerString("Police_Settings"));
    }

    /**
     * Start, stop and GPS-status events set the view model's report flag and then redraw. A
     * GPS-status change also counts as a running report. Location events only move the camera,
     * centring it on the new coordinates at zoom 15, and only when both the location and the map
     * exist.
     */
    private void handlePoliceEvent(final PoliceEvent policeEvent) {
        if (policeEvent instanceof PoliceEvent.PoliceStartedReportEvent) {
            viewModel.setReportStarted(true);
            updateReportUi();
        } else if (policeEvent instanceof PoliceEvent.PoliceStoppedReportEvent) {
            viewModel.setReportStarted(false);
            updateReportUi();
        } else if (policeEvent instanceof PoliceEvent.PoliceGpsStatusChangedEvent) {
            viewModel.setReportStarted(true);
            viewModel.notifyGpsStatusChanged();
            updateReportUi();
        } else if (policeEvent instanceof PoliceEvent.PoliceLocationChangedEvent) {
            final Location l = ((PoliceEvent.PoliceLocationChangedEvent) policeEvent).getLocation();
            if (l != null && googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(l.getLatitude(), l.getLongitude()),
                        15.0f
                ));
            }
        }
    }

    /**
     * The guard lets this run from onDestroy even when onCreateView returned no view, or when no
     * animation is running.
     */
    private void stopRipple() {
        if (rippleBackground != null && rippleBackground.isRippleAnimationRunning()) {
            rippleBackground.stopRippleAnimation();
        }
    }

    /**
     * Showing the notice replaces the location row and wires the location-settings row to onClick,
     * which opens location settings through the view model.
     */
    private void setNoGpsLayoutVisible(boolean visible) {
        if (visible) {
            locationLayout.setVisibility(View.GONE);
            noGpsLayout.setVisibility(View.VISIBLE);
            noGpsLayout.findViewById(R.id.location_settings_layout).setOnClickListener(this);
            noConnectionText.setText(stringsProvider.getServerString("PoliceCantSendYourLocation"));
            statusText.setText(stringsProvider.getServerString("PoliceDoesntGetLocationFromDevice"));
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            noGpsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * receivingGps false means idle and selects the dial prompt. receivingGps true with
     * locationEnabled true selects the location-sent text; otherwise the no-location text is used.
     */
    private void updateStatusText(final boolean receivingGps, final boolean locationEnabled) {
        if (receivingGps) {
            if (locationEnabled) {
                statusText.setText(stringsProvider.getServerString("PolicePanicCallWithLocationSent"));
            } else {
                statusText.setText(stringsProvider.getServerString("PoliceDoesntGetLocationFromDevice"));
            }
        } else {
            statusText.setText(stringsProvider.getServerString("PoliceDail100AndSendLocation"));
        }
    }

    /*
     * PBaseFragment methods
     */
    @Override
    protected void observeViewModel() {
        // Every observer is tied to getViewLifecycleOwner so it stops with the view, and null
        // values are ignored. These values apply on top of the layout drawn by updateReportUi.
        super.observeViewModel();

        viewModel.getLocationLayoutVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    locationLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Unlike setNoGpsLayoutVisible, this observer toggles only the notice and leaves
        // locationLayout as it is. When the notice is shown, it repeats the click wiring and both
        // texts.
        viewModel.getNoGpsVisible().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    noGpsLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                    if (aBoolean) {
                        noGpsLayout.findViewById(R.id.location_settings_layout).setOnClickListener(PoliceFragment.this);
                        noConnectionText.setText(stringsProvider.getServerString("PoliceCantSendYourLocation"));
                        statusText.setText(stringsProvider.getServerString("PoliceDoesntGetLocationFromDevice"));
                    }
                }
            }
        });

        viewModel.getPanicEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    panicButton.setEnabled(aBoolean);
                }
            }
        });

        viewModel.getStopEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null) {
                    stopButton.setEnabled(aBoolean);
                }
            }
        });

        // Only a true value dials, so a value of false or null does nothing.
        viewModel.getDialPoliceEvent().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean unused) {
                if (unused != null && unused) {
                    dialPoliceNumber();
                }
            }
        });

        viewModel.getPoliceEvents().observe(getViewLifecycleOwner(), new Observer<PoliceEvent>() {
            @Override
            public void onChanged(@Nullable PoliceEvent policeEvent) {
                if (policeEvent != null) {
                    handlePoliceEvent(policeEvent);
                }
            }
        });
    }

    @Override
    public Class<PoliceVM> getViewModelClass() {
        return PoliceVM.class;
    }

    /**
     * Sets a small toolbar titled by a server key. The right click opens the info dialog and the
     * back click goes to onToolbarBackClick, while the menu button is hidden and its listener
     * cleared.
     */
    @Override
    protected void setupToolbar(PToolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        toolbar.setToolbarTitle(stringsProvider.getServerString("PolicePanicButton"));
        toolbar.refresh();
        toolbar.setRightClickListener(this);
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setToolbarMenuClickListener(null);
        toolbar.setBackClickListener(this);
    }

    /*
     * Toolbar listener
     */
    @Override
    public void onBackClicked() {
        // While a report runs, the back click is ignored, so the user must stop reporting first.
        // onCreate applies the same rule to the system back button.
        if (!viewModel.isReporting()) {
            navigateUp();
        }
    }

    /*
     * Toolbar listener
     */
    @Override
    public void onRightClick() {
        // Opens the info dialog keyed by "PolicePanicButtonInfo" under the panic-button title.
        showInfoDialog("PolicePanicButtonInfo", stringsProvider.getServerString("PolicePanicButton"), "");
    }

    /*
     * Fragment methods
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run before getReportMode is read. observeViewModel comes last, so the
        // first layout comes from the report mode and later LiveData changes apply on top of it.
        viewModel.initialize();
        updateReportUi();
        if (viewModel.getReportMode() == PoliceVM.ReportMode.REPORT_WITH_GPS) {
            rippleBackground.startRippleAnimation();
        }
        observeViewModel();
    }

    @Override
    public void onClick(final View view) {
        // Each id maps to one view model action. Ids without a case are only logged by resource
        // name.
        switch (view.getId()) {
            case R.id.location_settings_layout:
                viewModel.openLocationSettings();
                break;
            case R.id.panic_button:
                viewModel.onPanicButtonClick();
                break;
            case R.id.stop_reporting_button:
                viewModel.onStopClick();
                break;
            case R.id.dial_police_button:
                viewModel.onDialPoliceClick();
                break;
            default:
                PLogger.debug(TAG, "Please handle click for view " + getResources().getResourceName(view.getId()), null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabled from the start and bound to this fragment's lifecycle, so it consumes every back
        // press while the fragment exists. It navigates up only when no report is running.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                if (!viewModel.isReporting()) {
                    NavHostFragment.findNavController(PoliceFragment.this).navigateUp();
                }
            }

        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container, no view is made, so bindViews, setupToolbar and the icon load are
        // all skipped.
        if (container == null) return null;
        final View view = inflater.inflate(R.layout.fragment_police, container, false);
        bindViews(view);
        setupToolbar(toolbar);
        // A failed icon load is logged, and the screen still returns its view.
        try {
            IconUrlManager.loadIcon(viewModel.getPanicIconUrl(), panicButton, 0, 0, utils);
        } catch (ImageCanNotBeDisplayedException e) {
            PLogger.error(TAG, "Image cannot be displayed", e, null);
        }
        utils.hideKeyboard(requireActivity());
        return view;
    }

    @Override
    public void onDestroy() {
        // The ripple is stopped before the view model is told the fragment is gone, and before the
        // base class tears down.
        stopRipple();
        viewModel.onFragmentDestroyed();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes this fragment and its view model to checkPermissions once the view exists.
        PermissionUtilsKt.checkPermissions(this, viewModel);
    }

}
