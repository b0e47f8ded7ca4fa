/*
 * Shows parking lots as markers on a map, with a place search that swaps the top bar for an
 * animated search field and a suggestion list, and a bottom details panel for the chosen lot. Most
 * decisions live in HunterVM: the fragment forwards clicks, typing and camera moves to it, and
 * redraws markers, layouts and search widgets when its LiveData streams fire. The map loads only
 * after the ready stream fires, so googleMap stays null until onMapReady runs. Two constraint sets
 * switch between the plain layout and the one with the details panel. Dialog broadcast receivers
 * are registered in onResume and dropped in onPause.
 */
package com.talberel.pangoandroid.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.MainGraphDirections;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.HunterSearchSuggestionAdapter;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.data.AppLinkNotFoundException;
import com.talberel.pangoandroid.data.AppLinksProvider;
import com.talberel.pangoandroid.data.ServerStringsConstants;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.HunterSearchEntity;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotType;
import com.talberel.pangoandroid.entities.Prediction;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.views.HunterBottomLayout;
import com.talberel.pangoandroid.views.HunterMarkerView;
import com.talberel.pangoandroid.views.HunterSearchFooter;
import com.talberel.pangoandroid.vm.HunterVM;

import java.util.ArrayList;
import java.util.List;

/**
 * HunterFragment shows parking lots on a map and lets the user search for places
 * through a suggestion list.
 */

@SuppressWarnings("ConstantConditions")
public class HunterFragment extends PBaseFragment<HunterVM> implements OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener,
        TextWatcher, HunterSearchSuggestionAdapter.SearchSuggstionListener, HunterBottomLayout.OnActionListenerBottomLayout {

    /**
     * Used as the log tag, the key for showing and hiding the progress indicator, and the tag
     * passed to the permission dialog.
     */
    public static final String TAG = HunterFragment.class.getSimpleName();

    /**
     * Root ConstraintLayout; its size bounds the marker-visibility math in onMarkerClick, and both
     * constraint sets are applied to it.
     */
    private ConstraintLayout rootLayout;
    /**
     * Assigned only in onMapReady, so it is null until the map fragment added by addMapFragment
     * has loaded.
     */
    private GoogleMap googleMap;
    private ImageView backButton;
    private ImageView locateButton;
    private ImageView compassButton;
    private TextView searchPlaceholder;
    private HunterBottomLayout bottomLayout;
    private ImageView searchCancelButton;
    private ImageView searchIcon;
    private EditText searchEditText;
    private RecyclerView suggestionsRecycler;
    private HunterSearchSuggestionAdapter suggestionAdapter;
    private ImageButton searchEraseButton;
    private ImageButton searchBackButton;
    private HunterSearchFooter searchFooter;
    /**
     * Id returned by EventManager for the pre-permission dialog receiver; needed to unregister it
     * in onPause.
     */
    private String preDialogReceiverId;
    /**
     * Id of the settings dialog receiver, registered in onResume and unregistered in onPause.
     */
    private String settingsReceiverId;
    private ImageButton eraseButton;
    private boolean markerSizeSet = false; // the marker size is computed from the first marker only
    /**
     * Layout as first inflated, with the details panel in its default place; restoreDefaultLayout
     * reapplies it. Both sets are rebuilt in bindViews.
     */
    private ConstraintSet defaultConstraints = new ConstraintSet();
    /**
     * Starts as a copy of the layout resource; showBottomLayout adds the constraints that pin the
     * details panel to the bottom and stack the locate button above it.
     */
    private ConstraintSet searchConstraints = new ConstraintSet();

    /**
     * Tells the base fragment which view model class to create for the viewModel field.
     */
    @Override
    public Class<HunterVM> getViewModelClass() {
        return HunterVM.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Observers are attached here, not in onCreate, because they are bound to
        // getViewLifecycleOwner, which exists only after onCreateView has returned.
        super.onActivityCreated(savedInstanceState);
        /* Prevent keyboard from pushing the activity's layout */
        if (requireActivity().getWindow() != null) {
            // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it, so the map and
            // constraint layout keep their size when the keyboard opens for search.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        observeViewModel();
        // Location updates are requested only after the observers are attached, so the first
        // results are received.
        viewModel.requestLocationUpdates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when the location settings screen is opened from the
        // settings stream; on return the view model repeats the my-location action, whatever
        // result code came back.
        if (requestCode == 2) {
            viewModel.onMyLocationClick();
        }
    }

    @Override
    public void onCameraIdle() {
        // Records the lifecycle state each time the camera stops, before the view model is told
        // about the move.
        PLogger.log(PLogger.logTag, getLifecycle().getCurrentState().toString(), null, null, PLogger.LogService.CRASHLYTICS);
        // Reads the camera target and zoom when a move finishes and passes them to the view model,
        // which can update the locate button through the map-moved stream.
        viewModel.onMapMoved(googleMap.getCameraPosition().target.latitude,
                googleMap.getCameraPosition().target.longitude,
                googleMap.getCameraPosition().zoom);
    }

    @Override
    public void onClick(View v) {
        PLogger.logEnter(v);
        // One listener serves every clickable view bound in bindViews, told apart by view id.
        switch (v.getId()) {
            case R.id.back:
                navigateBack();
                break;
            case R.id.my_location:
                // Recentering makes the locate button unneeded, so it is hidden and the details
                // panel layout is dropped.
                viewModel.recenterCamera();
                locateButton.setVisibility(View.GONE);
                restoreDefaultLayout();
                break;
            case R.id.search_text:
                viewModel.onSearchClick();
                break;
            case R.id.search_erase:
                viewModel.onSearchClearClick();
                break;
            case R.id.erase_search:
                // Puts the hint back on the collapsed search bar before the view model clears its
                // search state.
                searchPlaceholder.setText(stringsProvider.getString(ServerStringsConstants.SEARCH_HINT));
                viewModel.resetSearch();
                break;
            case R.id.search_cancel:
                // Closing search hides the footer, runs the exit animation and shows the erase
                // button again if a search text is still kept in the view model.
                searchFooter.setVisibility(View.GONE);
                exitSearchMode();
                if (!TextUtils.isEmpty(viewModel.getSearchText())) {
                    eraseButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.search_back:
                // The keyboard is hidden here; the view model then decides how search is left,
                // which arrives as a search state below.
                utils.hideKeyboard(requireContext(), searchBackButton);
                viewModel.onSearchBackClick();
                break;
            case R.id.footer:
                // Tapping the suggestion footer has the same effect as the panel's
                // search-around-me action.
                viewModel.resetToAroundMe();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch arguments are optional; the keys "parking_id", "lat" and "lan" are read as
        // strings and may each be null.
        if (getArguments() != null) {
            // The parking id becomes the search query, which the parking-lot observer parses as an
            // int, so it must hold digits when set.
            viewModel.setSearchQuery(getArguments().getString("parking_id", null));  // with parkingLotId -> hunter will show parking lot info of the given id
            viewModel.setSavedLatitude(getArguments().getString("lat", null));
            viewModel.setSavedLongitude(getArguments().getString("lan", null));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound at once because the listeners, constraint sets and suggestion list below
        // all depend on them.
        View view = inflater.inflate(R.layout.fragment_hunter, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onMapClick(LatLng LatLng) {
        // Tapping empty map closes the details panel; the map does not report taps on markers
        // here, those go to onMarkerClick.
        viewModel.clearDetails();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Applies the raw JSON map style; setMapStyle returns false when the style cannot be
            // parsed, and a missing resource throws NotFoundException, and either case only logs,
            // so the map still loads with its default style.
            boolean success = googleMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style));
            if (!success) {
                PLogger.error(TAG, "Style parsing failed.", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            }
        } catch (Resources.NotFoundException e) {
            PLogger.error(TAG, "Can't find style. Error: ", e, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        }
        googleMap.setOnMapClickListener(this);
        // Built-in map controls and rotate and tilt gestures are turned off; the fragment draws
        // its own locate button.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        if (viewModel.hasLocationPermission()) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        // The first camera position comes from the view model's current location and zoom and is
        // set without animation.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(viewModel.getCurrentLocation())
                .zoom(viewModel.getZoomLevel())
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        googleMap.setOnMarkerClickListener(this);
        // Zoom is clamped to the view model's limits before any user gesture.
        googleMap.setMaxZoomPreference(viewModel.getMaxZoomLevel());
        googleMap.setMinZoomPreference(viewModel.getMinZoomLevel());

        // The field is assigned before the camera idle listener is set, because onCameraIdle reads
        // googleMap, not the parameter.
        this.googleMap = googleMap;
        googleMap.setOnCameraIdleListener(this);
        // GPS is checked only after the map is ready, so any reaction it triggers has a map to
        // work on.
        viewModel.checkGpsEnabled();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Ignore clicks on the target marker and the search marker
        if ((viewModel.getPlaceMarker() != null && marker.getPosition().equals(viewModel.getPlaceMarker().getPosition())) ||
                (viewModel.getSearchMarker() != null && marker.getPosition().equals(viewModel.getSearchMarker().getPosition()))) {
            return true;
        }

        // Clicking the already selected marker keeps the current details
        if (viewModel.getSelectedMarker() != null && marker.getTag() != null && viewModel.getSelectedMarker().getTag() != null) {
            if (((ParkingLot) marker.getTag()).getId() == ((ParkingLot) viewModel.getSelectedMarker().getTag()).getId()){
                return true;
            }
        }
        // A description message is shown on each click that passes the checks above.
        messageUtils.showMessage(getString(R.string.parking_location_description));

        // The camera is re-centred so the marker ends up clear of the details panel, the search
        // bar and the side edges; all math here is in screen pixels.
        int containerHeight = rootLayout.getHeight();
        int containerWidth = rootLayout.getWidth();
        int bottomSheetHeight = bottomLayout.getHeight();

        // Marker and current camera centre are projected to screen points; centerX and centerY
        // start at the current centre and are shifted only when a check below fires.
        int markerY = googleMap.getProjection().toScreenLocation(marker.getPosition()).y;
        int markerX = googleMap.getProjection().toScreenLocation(marker.getPosition()).x;
        int originalCenterY = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target).y;
        int originalCenterX = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target).x;
        int centerY = originalCenterY;
        int centerX = originalCenterX;

        // Check if the marker is behind the bottom sheet
        if (markerY > containerHeight - bottomSheetHeight) {
            centerY = markerY - viewModel.getMapHeight();
        }

        // Check if the marker is behind the search box
        if (markerY - viewModel.getMapHeight() < searchPlaceholder.getY() + searchPlaceholder.getHeight()) {
            centerY -= ((int) searchPlaceholder.getY() + searchPlaceholder.getHeight()) - ((markerY) - viewModel.getMapHeight());
        }

        // Check if the marker is behind the right side
        if ((markerX + viewModel.getMapWidth() / 2) >= containerWidth) {
            centerX += markerX - containerWidth + viewModel.getMapWidth() / 2;
        }

        // Same for the left edge, where the shift is negative. Example: markerX 50 with map width
        // 200 gives 50 - 100 = -50, so centerX moves left by 50.
        if (markerX - viewModel.getMapWidth() / 2 <= 0) {
            centerX += markerX - viewModel.getMapWidth() / 2;
        }

        // Convert the screen point back to LatLng
        LatLng newLatLng = googleMap.getProjection().fromScreenLocation(new Point(centerX, centerY));

        viewModel.onMarkerClicked(marker, newLatLng);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters both receivers set up in onResume, so dialog results are not handled while
        // the fragment is paused.
        EventManager.getInstance().unregister(requireContext(), preDialogReceiverId);
        EventManager.getInstance().unregister(requireContext(), settingsReceiverId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a resume with a loaded map, a location update is scheduled around the current
        // camera target; before the map is ready this is skipped.
        if (googleMap != null) {
            viewModel.scheduleLocationUpdate(googleMap.getCameraPosition().target);
        }
        // Registers for "pre_permissions_receiver" broadcasts; a true
        // "pre_permissions_dialog_action" extra starts the system location permission request.
        preDialogReceiverId = EventManager
                .getInstance()
                .register(
                        requireContext(),
                        new BroadcastEvent.BroadcastListener() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent.getExtras() != null && intent.getExtras().getBoolean("pre_permissions_dialog_action")) {
                                    requestLocationPermission();
                                }
                            }
                        },
                        "pre_permissions_receiver"
                );

        // Registers for "permissions_settings" broadcasts; a true "simple_dialog_action" extra is
        // handled as a positive dialog result.
        settingsReceiverId = EventManager
                .getInstance()
                .register(
                        requireContext(),
                        new BroadcastEvent.BroadcastListener() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent.getExtras() != null && intent.getExtras().getBoolean("simple_dialog_action")) {
                                    onDialogResult(Activity.RESULT_OK);
                                }
                            }
                        },
                        "permissions_settings"
                );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on each start, so details for a kept selection and a pending location are shown
        // again when the user returns.
        viewModel.showSelectedDetails();
        viewModel.applyPendingLocation();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit of the search field is forwarded, including the programmatic setText calls in
        // this class, such as clearing the field on exit or restoring the saved text.
        viewModel.onQueryChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Looks up every view, wires the click and text listeners and fills in server strings; it must
     * run before the observers, which use these fields.
     */
    private void bindViews(View v) {
        backButton = v.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        locateButton = v.findViewById(R.id.my_location);
        locateButton.setOnClickListener(this);
        compassButton = v.findViewById(R.id.compass);
        searchPlaceholder = v.findViewById(R.id.search_text);
        searchPlaceholder.setText(stringsProvider.getString(ServerStringsConstants.SEARCH_HINT));
        searchPlaceholder.setOnClickListener(this);
        searchIcon = v.findViewById(R.id.search);
        rootLayout = v.findViewById(R.id.root);
        // Suggestions are set up before the search field gets its text watcher, so
        // suggestionAdapter exists when the first text change arrives.
        setupSuggestions(v);
        searchCancelButton = v.findViewById(R.id.search_cancel);
        searchCancelButton.setOnClickListener(this);
        searchEditText = v.findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        searchEraseButton = v.findViewById(R.id.search_erase);
        searchEraseButton.setOnClickListener(this);
        searchBackButton = v.findViewById(R.id.search_back);
        searchBackButton.setOnClickListener(this);
        // For any language shortcut other than "he" (compared in lower case) the search back
        // button gets a different arrow drawable.
        if (!TextUtils.equals(viewModel.getLanguageShortcut2().toLowerCase(), "he")) {
            searchBackButton.setBackgroundResource(R.drawable.ic_arrow_back_light);
        }
        searchFooter = v.findViewById(R.id.footer);
        searchFooter.setOnClickListener(this);
        searchFooter.setText(stringsProvider.getString(ServerStringsConstants.SEARCH_FOOTER_TEXT));

        bottomLayout = v.findViewById(R.id.details);
        bottomLayout.setOnNavigateClickListener(this);
        defaultConstraints = new ConstraintSet();
        searchConstraints = new ConstraintSet();
        // The default set copies the layout as inflated, while the search set is read fresh from
        // the layout resource, so the two start from the same XML but change apart.
        defaultConstraints.clone(rootLayout);
        searchConstraints.clone(requireContext(), R.layout.fragment_hunter);
        eraseButton = v.findViewById(R.id.erase_search);
        eraseButton.setOnClickListener(this);

        // Accessibility descriptions come from server strings; each pair of back and erase buttons
        // shares one label.
        backButton.setContentDescription(stringsProvider.getString("Accessibility_Toolbar_Back"));
        searchBackButton.setContentDescription(stringsProvider.getString("Accessibility_Toolbar_Back"));
        eraseButton.setContentDescription(stringsProvider.getString("Accessibility_EraseContent"));
        searchEraseButton.setContentDescription(stringsProvider.getString("Accessibility_EraseContent"));
    }

    /**
     * Opens search mode: the collapsed bar grows into the search field, then the field, back arrow
     * and keyboard appear. The view model's search state is not changed here.
     */
    private void startSearchAnimation() {
        // The details panel layout is dropped first so the search field is not laid out alongside
        // it.
        restoreDefaultLayout();
        searchCancelButton.setVisibility(View.VISIBLE);

        // The bar scales 1 to 2 in width and 1 to 1.7 in height around its centre over 300 ms, and
        // fill-after keeps it large until the exit animation shrinks it.
        Animation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 1.7f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        // The edit text scales 1 to 2 in both directions without fill-after, so it returns to
        // normal size when this animation ends.
        Animation searchTextScaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(300);
        searchTextScaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);


        // The listener is attached after this call; the animation begins only on a later draw
        // pass, so its start callback is still received.
        searchPlaceholder.startAnimation(scaleAnimation);

        Animation.AnimationListener searchAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar's text is cleared as the growth starts so the old hint or query does not
                // stretch with it.
                searchPlaceholder.setText("");
                searchEditText.startAnimation(searchTextScaleAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When growth ends the back arrow fades in over 100 ms and the bar's views are
                // swapped for the search views.
                Animation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(100);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The saved search text is restored only after the fade, with the cursor
                        // at its end; this setText also reaches onQueryChanged.
                        searchEditText.setText(viewModel.getSearchText());
                        searchEditText.setSelection(viewModel.getSearchText().length());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                searchBackButton.startAnimation(alphaAnimation);
                searchBackButton.setVisibility(View.VISIBLE);
                searchEditText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                searchPlaceholder.setVisibility(View.INVISIBLE);
                searchIcon.setVisibility(View.INVISIBLE);
                // Focus and keyboard are set last, once the edit text is visible.
                searchEditText.requestFocus();
                utils.openKeyboard(requireActivity(), searchEditText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };


        scaleAnimation.setAnimationListener(searchAnimationListener);
    }

    /**
     * Asks for fine location through the base class helper, which can also show a dialog leading
     * to the app settings; 248 is the request code passed along.
     */
    private void requestLocationPermission() {
        requestPermissionsWithSettingsDialog(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                stringsProvider.getString("Permissions_Hunter_SettingsDialog_Text"),
                248,
                stringsProvider.getString("Permissions_SettingsDialog_Positive"),
                stringsProvider.getString("Permissions_SettingsDialog_Negative"),
                TAG,
                R.drawable.ic_location_permission,
                false);
    }

    /**
     * Leaves search mode: the field is emptied, suggestions dropped and the keyboard hidden, then
     * the bar shrinks back.
     */
    private void exitSearchMode() {
        // Clear the typed query
        searchEditText.setText("");
        suggestionAdapter.setPredictions(new ArrayList<>());
        if (requireActivity() != null) {
            utils.hideKeyboard(requireActivity());
        }

        // Reverses the 2x growth to normal size over 300 ms, keeping the end state.
        ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        searchPlaceholder.startAnimation(scaleAnimation);
        Animation.AnimationListener exitAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After shrinking, the search icon fades in over 150 ms.
                Animation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(150);
                searchIcon.startAnimation(alphaAnimation);
                searchIcon.setVisibility(View.VISIBLE);

                // Show the last search text, or the default hint when there is none
                if (viewModel.getSearchText() == null || viewModel.getSearchText().isEmpty()) {
                    searchPlaceholder.setText(stringsProvider.getString(ServerStringsConstants.SEARCH_HINT));
                } else {
                    searchPlaceholder.setText(viewModel.getSearchText());
                }
                // The view model is told after the bar has shrunk, so details for a selected lot
                // can be shown again.
                viewModel.notifyDetailsForSelected();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        scaleAnimation.setAnimationListener(exitAnimationListener);

        // These visibility swaps run at once, before the shrink animation ends; only the icon fade
        // and bar text wait for it.
        searchEraseButton.setVisibility(View.GONE);
        searchBackButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.GONE);
        searchCancelButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        searchPlaceholder.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the details panel by pinning it to both parent edges with a vertical bias of 1, which
     * puts it at the bottom, and hanging the locate button 8 pixels above it.
     */
    private void showBottomLayout() {
        // The delayed transition animates the move from the current layout to the constraints
        // applied below.
        TransitionManager.beginDelayedTransition(rootLayout);
        // These calls edit searchConstraints in place; repeating them sets the same links, so
        // calling this again is harmless.
        searchConstraints.connect(bottomLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        searchConstraints.connect(bottomLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);

        searchConstraints.setVerticalBias(bottomLayout.getId(), 1f);
        searchConstraints.connect(locateButton.getId(), ConstraintSet.BOTTOM, bottomLayout.getId(), ConstraintSet.TOP);
        searchConstraints.setMargin(locateButton.getId(), ConstraintSet.BOTTOM, 8);
        searchConstraints.applyTo(rootLayout);
        // The view model records that a result panel is shown; the cancel-search stream uses this
        // to decide between closing details and leaving the screen.
        viewModel.setSearchResultShown(true);
        if (viewModel.getSearchText() != null && !viewModel.getSearchText().isEmpty()) {
            eraseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws one lot marker and returns it with the lot as its tag; CITY_PARKING_LOT lots get no
     * marker and null is returned, so callers may store null.
     */
    private Marker addParkingLotMarker(ParkingLot lot, HunterVM.MarkerState markerState) {
        if (lot.getParkingLotType() != ParkingLotType.CITY_PARKING_LOT) {
            // Draw order: a selected marker (2) sits above a PANGO_LOT (1), which sits above other
            // lots (0); place markers use 3 and focus markers use 2.
            float zIndex = 0f; // Default normal parking lots
            if (markerState == HunterVM.MarkerState.SELECTED) zIndex = 2f;
            else if (lot.getParkingLotType() == ParkingLotType.PANGO_LOT) zIndex = 1f;

            MarkerOptions markerOptions = new MarkerOptions().zIndex(zIndex);

            // The marker image is rendered from a custom view bound to the lot, its state and the
            // server marker text.
            HunterMarkerView markerView = new HunterMarkerView(requireContext());
            markerView.bind(lot, markerState, stringsProvider.getString(ServerStringsConstants.MARKER_TEXT));

            // The rendered bitmap is kept even in Japan mode, because the marker size below is
            // read from it.
            Bitmap markerIcon = markerView.getBitmapFromView();

            // In Japan mode fixed drawable icons are used instead of the rendered view
            if (viewModel.isJapanMode()) {
                if (markerState == HunterVM.MarkerState.SELECTED) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.selected_marker_state_jp));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_state_jp));
                }
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
            }

            // Only the first drawn marker sets the size: its bitmap is scaled by 1.2, so a 100x80
            // icon gives 120x96. The onMarkerClick math reads the map width and height from the
            // view model.
            if (!markerSizeSet) {
                viewModel.setMapSize((int) ((markerIcon.getWidth() * 1.2)), (int) (markerIcon.getHeight() * 1.2));
                markerSizeSet = true;
            }


            // Flat markers lie against the map surface instead of facing the camera.
            markerOptions.flat(true)
                    .position(new LatLng(lot.getLatitude(), lot.getLongitude()));
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setTag(lot);
            return marker;
        }
        return null;
    }

    /**
     * Puts back the plain layout with a transition, shows the locate button, records that no
     * result panel is shown, and keeps the erase button visible while a search text exists.
     */
    private void restoreDefaultLayout() {
        TransitionManager.beginDelayedTransition(rootLayout);
        defaultConstraints.applyTo(rootLayout);
        locateButton.setVisibility(View.VISIBLE);
        viewModel.setSearchResultShown(false);
        if (!TextUtils.isEmpty(viewModel.getSearchText())) {
            eraseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a new map fragment into the container and asks for the map; onMapReady runs once it is
     * loaded, which is when googleMap is set.
     */
    private void addMapFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        fragmentTransaction.add(R.id.fragmentContainer, mapFragment, MapFragment.TAG);
        // The transaction is committed before getMapAsync is called, so the callback arrives once
        // the fragment has been attached.
        fragmentTransaction.commit();

        mapFragment.getMapAsync(this);
    }

    /**
     * The suggestion list uses a vertical divider from a drawable when it exists and starts with
     * an empty adapter that reports picks back through this fragment.
     */
    private void setupSuggestions(View v) {
        suggestionsRecycler = v.findViewById(R.id.suggestions_recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
        if (requireContext() != null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.top_border_list_item_dark);
            if (divider != null) {
                itemDecoration.setDrawable(divider);
            }
            suggestionsRecycler.addItemDecoration(itemDecoration);
            suggestionsRecycler.setLayoutManager(layoutManager);
        }
        suggestionAdapter = new HunterSearchSuggestionAdapter(new ArrayList<>(), this, stringsProvider);
        suggestionsRecycler.setAdapter(suggestionAdapter);
    }

    @Override
    public void onPredictionSelected(Prediction prediction) {
        // A picked suggestion goes to the view model, which sends the search state that closes
        // search mode.
        viewModel.onSuggestionClick(prediction);
    }

    @Override
    public void onLocationError() {
        // Shows a message and then passes the failure on to the view model.
        messageUtils.showMessage(getString(R.string.cant_navigate_to_location));
        viewModel.triggerLocationEvent();
    }

    @Override
    public void onCancelSearch() {
        // Back to the plain layout with no lot details shown.
        restoreDefaultLayout();
        viewModel.clearDetails();
    }

    /**
     * Binds every view model stream to view updates; each observer is tied to the view lifecycle
     * and drops null events.
     */
    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        viewModel.getPermissionRequestLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean event) {
                        if (event != null && event) {
                            requestLocationPermission();
                        }
                    }
                });

        // Redraws all lot markers: the map is cleared and the place marker reference reset before
        // the list is drawn again.
        viewModel.getParkingLotsLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Pair<List<ParkingLot>, ParkingLot>>() {
                    @Override
                    public void onChanged(@Nullable Pair<List<ParkingLot>, ParkingLot> listParkingLotPair) {
                        if (listParkingLotPair != null && listParkingLotPair.first != null) {
                            List<ParkingLot> parkingLotList = listParkingLotPair.first;
                            if (googleMap != null) {
                                googleMap.clear();
                                viewModel.setPlaceMarker(null);
                            }
                            for (ParkingLot parkingLot : parkingLotList) {
                                // The lot matching the kept selection is drawn as selected and
                                // stored as both selected and previous marker, keeping the
                                // selection across refreshes.
                                if (viewModel.getSelectedParkingLot() != null && parkingLot.getId() == viewModel.getSelectedParkingLot().getId()) {
                                    Marker marker = addParkingLotMarker(parkingLot, HunterVM.MarkerState.SELECTED);
                                    viewModel.setPreviousMarker(marker);
                                    viewModel.setSelectedMarker(marker);
                                    viewModel.setMarkerClickState(HunterVM.MarkerClickState.ONE_MARKER_CHOOSE);
                                } else if (viewModel.getSearchQuery() == null || parkingLot.getId() != Integer.parseInt(viewModel.getSearchQuery())) {
                                    addParkingLotMarker(parkingLot, HunterVM.MarkerState.FIRST_TIME);
                                }

                                // Used by the Flow when user opens link with ParkingLotId
                                if (viewModel.getSearchQuery() != null && parkingLot.getId() == Integer.parseInt(viewModel.getSearchQuery())
                                        && (viewModel.getSelectedParkingLot() == null || parkingLot.getId() != viewModel.getSelectedParkingLot().getId())) {
                                    Marker marker = addParkingLotMarker(parkingLot, HunterVM.MarkerState.SELECTED);
                                    viewModel.setPreviousMarker(marker);
                                    viewModel.setSelectedMarker(marker);
                                    viewModel.setSelectedParkingLot(parkingLot);
                                    viewModel.setMarkerClickState(HunterVM.MarkerClickState.ONE_MARKER_CHOOSE);
                                }
                            }

                        }
                    }
                });

        // Each camera target drops a place marker on top of all lot markers (z index 3);
        // onMarkerClick ignores clicks on it.
        viewModel.getCameraTargetEventLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<LatLng>() {

                    @Override
                    public void onChanged(@Nullable LatLng latLng) {
                        if (latLng != null) {
                            MarkerOptions markerOptions = new MarkerOptions().zIndex(3f).
                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_drop))
                                    .flat(true)
                                    .position(latLng);
                            viewModel.setPlaceMarker(googleMap.addMarker(markerOptions));
                        }
                    }
                });

        // Cancel-search closes the result panel when one is shown, otherwise leaves the screen.
        viewModel.getCancelSearchLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean event) {
                        if (event != null && event) {
                            if (viewModel.isSearchResultShown()) {
                                viewModel.clearDetails();
                            } else {
                                navigateBack();
                            }
                        }
                    }
                });

        // The payment app link is tried first and a missing link only prints its stack trace;
        // whether or not it is found, the nav-controller navigation below then runs. A selected
        // lot must exist for that step.
        viewModel.getLocationEvent().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean event) {
                        if (event != null && event) {
                            try {
                                AppLink paymentLink = AppLinksProvider
                                        .getInstance()
                                        .getAppLink("ParkingLotsPayment", AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME);
                                appLinkNavigator.navigate(paymentLink);
                            } catch (AppLinkNotFoundException e) {
                                e.printStackTrace();
                            }

                            NavHostFragment.findNavController(HunterFragment.this)
                                    .navigate(MainGraphDirections.parkingLotsPaymentDirections(viewModel.getSelectedParkingLot().getIsBarcodeAvailable(utils)));
                        }
                    }
                });

        // Camera positions from the view model are animated; they are dropped before the map is
        // ready.
        viewModel.getCameraLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<CameraPosition>() {
                    @Override
                    public void onChanged(@Nullable CameraPosition cameraPosition) {
                        if (cameraPosition != null && googleMap != null) {
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                });

        // Opens the system location settings with request code 2, the code onActivityResult checks
        // on return.
        viewModel.getSettingsLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean event) {
                        if (event != null && event) {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
                        }
                    }
                });

        // The locate button is shown only while the view model reports the map moved away.
        viewModel.getMapMovedLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean mapMoved) {
                        if (mapMoved != null) {
                            locateButton.setVisibility(mapMoved ? View.VISIBLE : View.GONE);
                        }
                    }
                });

        // The compass view is shown while a place is loading.
        viewModel.getPlaceLoadingLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean placeLoading) {
                        if (placeLoading != null) {
                            compassButton.setVisibility(placeLoading ? View.VISIBLE : View.GONE);
                        }
                    }
                });

        // The ready event is what starts loading the map; nothing draws on the map before it.
        viewModel.getReadyLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean event) {
                        if (event != null && event) {
                            addMapFragment();
                        }
                    }
                });

        // Shows or hides the progress indicator keyed by TAG.
        viewModel.getLoadingEvent().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean isLoading) {
                        if (isLoading != null) {
                            if (isLoading) {
                                progressHandler.showProgress(TAG);
                            } else {
                                progressHandler.hideProgress(TAG);
                            }
                        }
                    }
                });

        // Redraws one lot with a new marker state and records it as the previous marker, which is
        // null for city lots.
        viewModel.getMarkerStateLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Pair<ParkingLot, HunterVM.MarkerState>>() {
                    @Override
                    public void onChanged(@Nullable Pair<ParkingLot, HunterVM.MarkerState> lotMarkerStatePair) {
                        if (lotMarkerStatePair != null && lotMarkerStatePair.first != null && lotMarkerStatePair.second != null) {
                            Marker marker = addParkingLotMarker(lotMarkerStatePair.first, lotMarkerStatePair.second);
                            viewModel.setPreviousMarker(marker);
                        }
                    }
                });

        // A focus marker (z index 2) is added at the given point and kept as the search marker, so
        // clicks on it are ignored.
        viewModel.getFocusLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<LatLng>() {
                    @Override
                    public void onChanged(@Nullable LatLng latLng) {
                        if (latLng != null) {
                            MarkerOptions markerOptions = new MarkerOptions().zIndex(2f).
                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_focus))
                                    .position(latLng);
                            Marker searchMarker = googleMap.addMarker(markerOptions);
                            viewModel.setSearchMarker(searchMarker);
                        }
                    }
                });

        // The erase button on the collapsed bar follows the view model's search-active flag.
        viewModel.getSearchActiveLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean show) {
                        if (show != null) {
                            eraseButton.setVisibility(show ? View.VISIBLE : View.GONE);
                        }
                    }
                });

        // Each search state from the view model drives one UI step; the state-to-widget mapping
        // lives here.
        viewModel.getSearchLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<HunterSearchEntity>() {
                    @Override
                    public void onChanged(@Nullable HunterSearchEntity hunterSearchEntity) {
                        if (hunterSearchEntity != null) {
                            HunterSearchEntity.SearchState state = hunterSearchEntity.getSearchState();
                            String searchText = hunterSearchEntity.getSearchText();
                            switch (state) {
                                // Opening search also shows the "around me" footer until
                                // suggestions arrive.
                                case SEARCH_CLICK:
                                    startSearchAnimation();
                                    searchFooter.setVisibility(View.VISIBLE);
                                    break;
                                case SEARCH_BACK_CLICK:
                                    restoreDefaultLayout();
                                    searchFooter.setVisibility(View.GONE);
                                    exitSearchMode();
                                    break;
                                case PLACE_BACK_FROM_API:
                                    // A resolved place name replaces the bar text; a null name
                                    // leaves it unchanged.
                                    if (searchText != null) {
                                        searchPlaceholder.setText(searchText);
                                    }
                                    break;
                                case SUGGESTION_CLICK:
                                    exitSearchMode();
                                    break;
                                case SUGGESTION_BACK_FROM_API:
                                    // A null list is ignored; a non-empty list hides the footer
                                    // and shows the suggestions; an empty list only hides the
                                    // list.
                                    List<Prediction> suggestionList = hunterSearchEntity.getSuggestionList();
                                    if (suggestionList != null) {
                                        if (suggestionList.size() > 0) {
                                            searchFooter.setVisibility(View.GONE);
                                            suggestionAdapter.setPredictions(suggestionList);
                                            suggestionsRecycler.setVisibility(View.VISIBLE);
                                        } else {
                                            suggestionsRecycler.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                case SEARCH_CLEAR_CLICK:
                                    // The field gets the state's text (also forwarded through
                                    // onQueryChanged) and the footer comes back.
                                    searchEditText.setText(searchText);
                                    searchEraseButton.setVisibility(View.INVISIBLE);
                                    searchFooter.setVisibility(View.VISIBLE);
                                    break;
                                case SEARCH_CLEAR_TEXT:
                                    searchPlaceholder.setText(searchText);
                                    break;
                                case SEARCH_PARKING_LOTS_AROUND_ME:
                                    restoreDefaultLayout();
                                    exitSearchMode();
                                    break;
                                case QUERY_START:
                                    // An empty query hides the erase button and suggestions;
                                    // either way the adapter gets the query.
                                    String chars = hunterSearchEntity.getSearchText();
                                    if (TextUtils.isEmpty(chars)) {
                                        searchEraseButton.setVisibility(View.INVISIBLE);
                                        suggestionsRecycler.setVisibility(View.GONE);
                                    } else {
                                        searchEraseButton.setVisibility(View.VISIBLE);
                                    }
                                    suggestionAdapter.setQuery(chars);
                            }
                        }
                    }
                });

        // Details arrive as a lot and a flag telling whether a marker click caused them; both
        // non-null binds the panel.
        viewModel.getDetailsLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<Pair<ParkingLot, Boolean>>() {
                    @Override
                    public void onChanged(@Nullable Pair<ParkingLot, Boolean> lotMarkerStatePair) {
                        if (lotMarkerStatePair != null && lotMarkerStatePair.first != null && lotMarkerStatePair.second != null) {
                            ParkingLot parkingLot = lotMarkerStatePair.first;
                            boolean isMarkerSelection = lotMarkerStatePair.second;
                            // The distance to the search centre is divided by 1000, so a value of
                            // 2350 is passed as 2.35, together with the labels for km and short
                            // meters.
                            bottomLayout.bind(parkingLot,
                                    viewModel.distanceToSearchCenter(parkingLot.getLatitude(), parkingLot.getLongitude()) / 1000.0,
                                    viewModel.getPayWithPangoText(),
                                    viewModel.getEtaMinutesText(),
                                    viewModel.getNavigateButtonText(),
                                    viewModel.isJapanMode(),
                                    viewModel.getMode(),
                                    viewModel.isTrafficEnabled(),
                                    viewModel.getLanguage(),
                                    stringsProvider.getString(ServerStringsConstants.DETAILS_LABEL),
                                    stringsProvider.getString(ServerStringsConstants.DETAILS_SECONDARY_LABEL),
                                    stringsProvider.getString("AppGeneral_Km"),
                                    stringsProvider.getString("AppGeneral_MeterShort"),
                                    paramsProvider.getParamString("Image_BaseUrl_Android"),
                                    utils);

                            // A lot picked by marker click only rebinds the panel; other sources
                            // also move it into place.
                            if (!isMarkerSelection) {
                                showBottomLayout();
                            }
                            return;
                        }
                        // A null lot with a true flag means details were closed from a marker
                        // action, so the plain layout is restored; a null lot with a false or null
                        // flag does nothing.
                        if (lotMarkerStatePair != null && lotMarkerStatePair.second != null && lotMarkerStatePair.second) {
                            restoreDefaultLayout();
                        }
                    }
                });

        viewModel.getRouterLiveData().observe(
                getViewLifecycleOwner(),
                new Observer<RouterEnum>() {
                    @Override
                    public void onChanged(@Nullable RouterEnum routerEnum) {
                        // The permissions route is handled as a positive dialog result, like the
                        // settings broadcast.
                        if (routerEnum != null && routerEnum == RouterEnum.PERMISSIONS) {
                            onDialogResult(Activity.RESULT_OK);
                        }
                    }
                });
    }

    /**
     * Gives accessibility focus to the collapsed bar when visible, otherwise to the search back
     * arrow, which is the visible control in search mode.
     */
    protected void requestAccessibilityFocus() {
        View requestFocusToView = (searchPlaceholder.getVisibility() == View.VISIBLE ? searchPlaceholder : searchBackButton);
        AccessibilityUtils.Actions.INSTANCE.setAccessibilityFocusFor(requestFocusToView, null);
    }

    @Override
    public void onShareParkingLot() {
        // Stays empty when the "Hunter" app link is missing, in which case nothing is shared.
        String shareText = "";
        try {
            AppLink hunterAppLink = AppLinksProvider
                    .getInstance()
                    .getAppLink("Hunter", AppLinksProvider.AppLinkSearchKey.UNIVERSAL_LINK_NAME);
            String hunterSchema = getString(R.string.url_scheme) + "://" + getString(R.string.url_host) + "/" + hunterAppLink.getDescription();
            // Example: lot 42 at 32.1, 34.8 gives "?pli=42&lat=32.1&long=34.8"; a selected lot and
            // selected marker must both exist here.
            shareText = hunterSchema + "?pli=" + viewModel.getSelectedParkingLot().getId() + "&lat=" + viewModel.getSelectedMarker().getPosition().latitude + "&long=" + viewModel.getSelectedMarker().getPosition().longitude;
        } catch (AppLinkNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(shareText)) {
            // Shares the server share text and the link as plain text through the system chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, stringsProvider.getString(ServerStringsConstants.SHARE_TEXT) + "\n" + shareText);
            startActivity(Intent.createChooser(sendIntent, stringsProvider.getString(ServerStringsConstants.SHARE_TITLE)));
        }
    }

    @Override
    public void onLocationDenied() {
        // After the message the view model still continues to the parking lot.
        messageUtils.showMessage(getString(R.string.location_not_enabled));
        viewModel.navigateToParkingLot();
    }

    @Override
    public void onSearchAroundMe() {
        // Same effect as tapping the suggestion footer.
        viewModel.resetToAroundMe();
    }
}
