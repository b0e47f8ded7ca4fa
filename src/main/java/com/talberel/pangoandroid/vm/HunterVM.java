/*
 * Backs a map screen that finds parking lots around the device or around a searched place. It
 * settles on a current location, taken from the location manager or from configured default
 * coordinates, and fetches lots within externalRadius of a search center. It keeps only the lots
 * within internalRadius of that center and publishes the results, camera targets, the selection
 * and the details panel through LiveData for the view to render. Camera reports arrive through
 * onMapMoved, which re-fetches, re-filters or does nothing depending on how far the camera is from
 * searchCenter. Search text drives place suggestions, and a chosen place becomes the camera
 * target. The mode field decides how later camera reports and travel-time replies are handled.
 * Network calls run on the io scheduler, deliver on the main thread and are kept in the inherited
 * compositeDisposable.
 */
package com.talberel.pangoandroid.vm;

import android.app.Application;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseVM;
import com.talberel.pangoandroid.base.SingleLiveEvent;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.data.ServerStringsConstants;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.DialogData;
import com.talberel.pangoandroid.entities.Duration;
import com.talberel.pangoandroid.entities.Geometry;
import com.talberel.pangoandroid.entities.HunterSearchEntity;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.PermissionDialogData;
import com.talberel.pangoandroid.entities.Prediction;
import com.talberel.pangoandroid.enums.RouterEnum;
import com.talberel.pangoandroid.firebase.PFirebaseAnalytics;
import com.talberel.pangoandroid.managers.AccountManager;
import com.talberel.pangoandroid.managers.DataManager;
import com.talberel.pangoandroid.managers.FuellingDataManager;
import com.talberel.pangoandroid.managers.LanguageManager;
import com.talberel.pangoandroid.network.NetworkUtils;
import com.talberel.pangoandroid.network.PApi;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.managers.SharedPrefManager;
import com.talberel.pangoandroid.network.responses.GooglePlacesResponse;
import com.talberel.pangoandroid.network.responses.PlaceInfoResponse;
import com.talberel.pangoandroid.network.responses.TravelTimeResponse;
import com.talberel.pangoandroid.repos.MainRepo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Implements IGetLocation so that live location fixes requested through requestLocationUpdates
 * come back in onGotLocation.
 */
public class HunterVM extends PBaseVM implements PLocationManager.IGetLocation {

    /**
     * Starts as PARKING_MODE in initSettings, becomes BEFORE_SEARCH_MODE when place details
     * arrive, and becomes SEARCH_MODE on the next onMapMoved that is not a zoom-out.
     */
    private HunterMode mode;
    /**
     * Holds the chosen suggestion's description; empty means no place search is active, which
     * onSearchBackClick checks.
     */
    private String searchText = "";
    /**
     * Set together with pendingSinceSeconds and pendingLocation by scheduleLocationUpdate and
     * consumed by applyPendingLocation; pendingSinceSeconds is wall-clock time truncated to whole
     * seconds.
     */
    private boolean pendingUpdate = false;
    private long pendingSinceSeconds;
    private LatLng pendingLocation;
    /**
     * Milliseconds a scheduled location must wait before applyPendingLocation acts on it; the
     * default of 300000 is five minutes.
     */
    private long refreshTimeSpan;
    /**
     * Never null after construction, because every branch of initSettings calls
     * updateCurrentLocation, which falls back to the configured default coordinates when there is
     * no fix.
     */
    private LatLng currentLocation;
    /**
     * When true, the next finishPendingPlaceFocus call publishes placeLocation to focusLiveData
     * and ends the place-loading state.
     */
    private boolean pendingPlaceFocus = false;
    /**
     * The view supplies these markers through the setters; this class only hides them or removes
     * them from the map.
     */
    private Marker searchMarker;
    private Marker placeMarker;
    private Marker previousMarker;
    private Marker selectedMarker;
    /**
     * Raw lots from the last successful fetch, before distance filtering; a re-filter after a
     * moderate map move reuses them without a new request.
     */
    private List<ParkingLot> parkingLots = new ArrayList<>();
    /**
     * Recomputed on each filter pass; -1 means no in-range lot has been measured yet.
     */
    private float closestDistance;
    private ParkingLot closestParkingLot;
    private boolean japanMode;
    /**
     * Stored preference read once at construction; navigateToParkingLot passes both this value and
     * a fresh read of the preference.
     */
    private boolean trafficEnabled = false;

    /**
     * When true, the nearest in-range lot is returned separately as closestParkingLot instead of
     * inside the filtered list.
     */
    private boolean showClosestParkingLot;
    /**
     * Point that distances are measured from. updateCurrentLocation resets it to currentLocation,
     * and saved coordinates, applied pending locations and far map moves replace it.
     */
    private LatLng searchCenter;
    /**
     * Both radii are compared with Location.distanceBetween results in metres. internalRadius
     * limits which lots are shown and externalRadius is the fetch radius sent with the request;
     * half of each is a threshold in onMapMoved.
     */
    private int internalRadius;
    private int externalRadius;
    /**
     * Last zoom reported through onMapMoved, starting at the configured default; moveCamera uses
     * it when it should keep the user's zoom.
     */
    private float zoomLevel;
    private float maxZoomLevel;
    private float minZoomLevel;
    private int mapWidth;
    private int mapHeight;
    /**
     * Sent as the second element of most detailsLiveData pairs.
     */
    private boolean searchResultShown;
    private LanguageManager languageManager;

    /**
     * Coordinates of the last place resolved by fetchPlaceDetails; a walking time is measured from
     * the selected lot to this point.
     */
    private LatLng placeLocation;
    private ParkingLot selectedParkingLot;
    /**
     * ONE_MARKER_CHOOSE means a lot is selected; in that state the code reads previousMarker,
     * which the view sets through setPreviousMarker, as the marker to remove when the selection
     * changes or is cleared.
     */
    private MarkerClickState markerClickState;
    private ParkingLot previousParkingLot;

    /**
     * A non-empty query stops onGotLocation from moving the camera.
     */
    private String searchQuery;
    /**
     * Decimal strings that must parse with Double.parseDouble. fetchParkingLots uses them once and
     * then clears both, while onGotLocation, onDialogConfirm and checkGpsEnabled read them without
     * clearing.
     */
    private String savedLongitude;
    private String savedLatitude;

    private SingleLiveEvent<Boolean> requestEvent = new SingleLiveEvent<>();
    /**
     * Pairs the lots to draw with the closest lot, which is null when showClosestParkingLot is off
     * or no lot is in range; an empty response gives an empty list with null.
     */
    private MutableLiveData<Pair<List<ParkingLot>, ParkingLot>> parkingLotsLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> settingsLiveData = new MutableLiveData<>();
    private MutableLiveData<CameraPosition> cameraLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> mapMovedLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> placeLoadingLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();
    /**
     * Pairs the lot to show in the details panel, or null to hide it, with a search-result flag.
     */
    private MutableLiveData<Pair<ParkingLot, Boolean>> detailsLiveData = new MutableLiveData<>();
    /**
     * Each value asks for one lot's marker to be shown in the given state.
     */
    private MutableLiveData<Pair<ParkingLot, MarkerState>> markerStateLiveData = new MutableLiveData<>();
    /**
     * Carries search-bar states built by the HunterSearchEntity factory methods.
     */
    private MutableLiveData<HunterSearchEntity> searchLiveData = new MutableLiveData<>();
    private MutableLiveData<LatLng> focusLiveData = new MutableLiveData<>();
    /**
     * Set to currentLocation after a filter pass when there is no place marker.
     */
    private SingleLiveEvent<LatLng> cameraTargetEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> locationEvent = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> searchActiveLiveData = new MutableLiveData<>();

    private PLocationManager locationManager;
    private NetworkUtils networkUtils;
    private final PApi apiService;
    private String sessionId;
    private final SingleLiveEvent<PermissionDialogData> permissionDialogLiveData = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> retryEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<RouterEnum> routerLiveData = new SingleLiveEvent<>();

    /**
     * Because initSettings runs in the constructor, the location check, the permission explanation
     * and readyLiveData are all posted before any observer can exist.
     */
    @Inject
    HunterVM(Application application,
             SharedPrefManager appSettings,
             DataManager dependencies,
             MainRepo uiLiveData,
             PLocationManager locationManager,
             LanguageManager languageManager,
             NetworkUtils networkUtils,
             ParamsProvider paramsProvider,
             StringsProvider stringsProvider,
             PFirebaseAnalytics firebaseAnalytics,
             FuellingDataManager fuellingDataManager,
             AccountManager accountManager,
             IUtils utils,
             PApi apiService) {
        super(application, paramsProvider, stringsProvider, appSettings, languageManager, dependencies, firebaseAnalytics,
                fuellingDataManager, uiLiveData, accountManager, utils);
        this.locationManager = locationManager;
        this.apiService = apiService;
        // A fresh random UUID for each view model instance, exposed through getSessionId.
        this.sessionId = UUID.randomUUID().toString();
        this.languageManager = languageManager;
        this.networkUtils = networkUtils;
        initSettings();
        loadTrafficEnabled();
    }

    /**
     * Reads the configured default on every call instead of using the zoomLevel field, and the int
     * result is widened to float.
     */
    private float getDefaultZoomLevel() {
        return paramsProvider.getParamInt("Hunter_DefaultZoomLevel", 15);
    }

    private void setMode(HunterMode hunterMode) {
        this.mode = hunterMode;
    }

    public HunterMode getMode() {
        return mode;
    }

    /**
     * Asks the travel-time service for a single leg and writes the duration into
     * selectedParkingLot. "driving" runs from currentLocation to the lot and "walking" runs from
     * the lot to placeLocation. Any other string leaves both addresses empty. Points are sent as
     * "lat,lng" text; a lot at 32.1, 34.8 gives "32.1,34.8". The current language's shortcut goes
     * with the request.
     */
    private void requestTravelTime(String modeString) {
        String originAddress = "";
        String destinationAddress = "";

            // The walking leg reads placeLocation, so it only makes sense after a place search has
            // resolved coordinates.
            switch (modeString) {
                 case "walking":
                     originAddress = selectedParkingLot.getLatitude() + "," + selectedParkingLot.getLongitude();
                     destinationAddress = placeLocation.latitude + "," + placeLocation.longitude;
                     break;
                 case "driving":
                     originAddress = currentLocation.latitude + "," + currentLocation.longitude;
                     destinationAddress = selectedParkingLot.getLatitude() + "," + selectedParkingLot.getLongitude();
            }

        compositeDisposable.add(
                apiService.getTravelTime(getApplication().getResources().getString(R.string.google_api_key), modeString,
                        originAddress, destinationAddress, languageManager.getCurrentLanguage().getLanguageShortcut())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<TravelTimeResponse>() {
                            @Override
                            public void onSuccess(TravelTimeResponse response) {

                                // Only the first row's first element is read, matching the single
                                // origin and single destination sent.
                                Duration duration = response.getRows().get(0).getElements().get(0).getDuration();
                                 // In SEARCH_MODE a driving reply chains a walking request, and
                                 // the details are published only after the walking reply, so both
                                 // times appear together. In the other modes only the driving ETA
                                 // is kept and any stale walking time is removed before
                                 // publishing.
                                 if (mode == HunterMode.SEARCH_MODE) {
                                     switch (modeString) {
                                         case "walking":
                                             selectedParkingLot.setTimeDataForTypeNew("WALKING_TIME", duration, stringsProvider.getString(ServerStringsConstants.TIME_UNIT));
                                             detailsLiveData.setValue(new Pair<>(selectedParkingLot, isSearchResultShown()));
                                             break;
                                         case "driving":
                                             selectedParkingLot.setTimeDataForTypeNew("DRIVING_ETA", duration, stringsProvider.getString(ServerStringsConstants.TIME_UNIT));
                                             requestTravelTime("walking");
                                     }
                                 } else {
                                     selectedParkingLot.setTimeDataForTypeNew("DRIVING_ETA", duration, stringsProvider.getString(ServerStringsConstants.TIME_UNIT));
                                     selectedParkingLot.cleanTimeDataForType("WALKING_TIME");
                                     detailsLiveData.setValue(new Pair<>(selectedParkingLot, isSearchResultShown()));
                                 }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed leg still publishes the details with whatever time data
                                // the lot already has, so the panel still receives a value.
                                detailsLiveData.setValue(new Pair<>(selectedParkingLot, isSearchResultShown()));
                            }

                            @Override
                            protected void onStart() {

                            }
                        })
        );
    }

    /**
     * Picks the query center and loads lots around it. resetSearchMode true uses currentLocation.
     * Otherwise saved coordinates win once and are cleared, and searchCenter is used after that.
     * searchCenter itself is not changed here, and the filter pass still measures from it.
     */
    private void fetchParkingLots(boolean resetSearchMode) {
        double lat;
        double lon;

        if (resetSearchMode) {
            lat = currentLocation.latitude;
            lon = currentLocation.longitude;
        } else {
            // Only savedLatitude is tested, but both strings are parsed; clearing them makes later
            // fetches fall back to searchCenter.
            if (savedLatitude != null) {
                lat = Double.parseDouble(savedLatitude);
                lon = Double.parseDouble(savedLongitude);
                savedLatitude = null;
                savedLongitude = null;
            } else {
                lat = searchCenter.latitude;
                lon = searchCenter.longitude;
            }
        }

        // Longitude is passed before latitude, and externalRadius is the fetch radius.
        compositeDisposable.add(apiService.getHunterParkingLots(
                networkUtils.getAppKey(),
                networkUtils.getDeviceId(),
                dataManager.getAppVersion(),
                dataManager.getMarketCode(),
                dataManager.getServiceCode(),
                lon,
                lat,
                externalRadius
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<ParkingLot>>() {
                    @Override
                    protected void onStart() {
                        loadingEvent.setValue(true);
                    }

                    @Override
                    public void onSuccess(List<ParkingLot> response) {
                        // The list is replaced by a copy of the response.
                        parkingLots.clear();
                        parkingLots = new ArrayList<>(response);
                        // An empty response skips filtering and publishes an empty list with no
                        // closest lot, so observers get an empty result instead of keeping the
                        // previous one.
                        if (!parkingLots.isEmpty()) {
                            filterParkingLotsByDistance();
                        } else {
                            parkingLotsLiveData.setValue(new Pair<List<ParkingLot>, ParkingLot>(new ArrayList<>(), null));
                        }
                        // After a non-empty response, filterParkingLotsByDistance has already run
                        // finishPendingPlaceFocus and disarmed the flag, so this call only acts on
                        // the empty path.
                        finishPendingPlaceFocus();
                        loadingEvent.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingEvent.setValue(false);
                        // The key "dialog_hunter_error" matches the cases in onDialogConfirm,
                        // which posts a retry event, and onDialogClosed, which closes the search
                        // bar and reruns initSettings.
                        DialogData dialogData = new DialogData("dialog_hunter_error", stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_MESSAGE), "",
                                stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_CONFIRM_BUTTON), stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_CANCEL_BUTTON), true, false, false, true, 0, 0, 0, "");
                        dialogEvent.setValue(dialogData);
                    }
                })
        );
    }

    /**
     * Resolves a suggestion's place id to coordinates and stores them in placeLocation. It hides
     * the old place marker, moves the camera there at the default zoom and enters
     * BEFORE_SEARCH_MODE, which makes the next onMapMoved call switch to SEARCH_MODE.
     */
    private void fetchPlaceDetails(Prediction prediction) {
        compositeDisposable.add(apiService.getPlaceInfo(prediction.getPlaceId(), getApplication().getResources().getString(R.string.google_api_key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<PlaceInfoResponse>() {
                    @Override
                    public void onSuccess(PlaceInfoResponse responses) {
                        Geometry geometry = responses.getResult().getGeometry();
                        placeLocation = new LatLng(geometry.getLocation().getLat(), geometry.getLocation().getLng());
                        if (placeMarker != null) {
                            placeMarker.setVisible(false);
                        }
                        // Place loading stays true until finishPendingPlaceFocus runs, which
                        // onSuggestionClick armed before this request.
                        placeLoadingLiveData.setValue(true);
                        loadingEvent.setValue(false);
                        moveCamera(placeLocation, true);
                        setMode(HunterMode.BEFORE_SEARCH_MODE);
                        searchLiveData.setValue(HunterSearchEntity.setPlace(searchText));
                    }
                    @Override
                    protected void onStart() {
                        loadingEvent.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingEvent.setValue(false);
                        DialogData dialogData = new DialogData("dialog_hunter_error", stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_MESSAGE), "",
                                stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_CONFIRM_BUTTON), stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_CANCEL_BUTTON), true, false, false, true, 0, 0, 0, "");
                        dialogEvent.setValue(dialogData);
                    }
                }));
    }

    /**
     * Loads the tunables from params and resets the mode and click state. It then chooses the
     * starting location: the last known fix only when permission is granted and GPS is on,
     * otherwise the default coordinates. Missing permission also posts the permission explanation.
     * onDialogClosed calls it again after an error, which also resets the zoom and both radii to
     * their configured values.
     */
    private void initSettings() {
        japanMode = paramsProvider.getParamBoolean("Hunter_ModeJapan", false);
        showClosestParkingLot = paramsProvider.getParamBoolean("Hunter_ShowClosestParkingLot", false);
        // Milliseconds, compared in applyPendingLocation against elapsed seconds times 1000.
        refreshTimeSpan = paramsProvider.getParamInt("Hunter_DefaultTimeSpan", 300000);
        mode = HunterMode.PARKING_MODE;
        markerClickState = MarkerClickState.NO_MARKER_CHOOSE;
        internalRadius = paramsProvider.getParamInt("Hunter_DefaultInternalRadius", 1000);
        externalRadius = paramsProvider.getParamInt("Hunter_DefaultExternalRadius", 9000);
        zoomLevel = paramsProvider.getParamInt("Hunter_DefaultZoomLevel", 15);
        maxZoomLevel = paramsProvider.getParamInt("Hunter_MaxZoomLevel", 19);
        minZoomLevel = paramsProvider.getParamInt("Hunter_MinZoomLevel", 10);

        if (locationManager.isPermissionGranted()) {
            if (!locationManager.isGpsEnabled()) {
                updateCurrentLocation(null);
            } else {
                updateCurrentLocation(locationManager.getLastLocation());
            }
        } else {
            updateCurrentLocation(null);
            showLocationPermissionDialog();
        }
        readyLiveData.setValue(true);
    }

    /**
     * Also resets searchCenter to the new current location, which drops any earlier search center;
     * callers that need saved coordinates apply them again afterwards.
     */
    private void updateCurrentLocation(Location location) {
        if (location == null) {
            currentLocation = new LatLng(
                    paramsProvider.getParamFloat("Hunter_DefaultLatitude", 32.068983f),
                    paramsProvider.getParamFloat("Hunter_DefaultLongitude", 34.778499f));
        } else {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }

        searchCenter = currentLocation;
    }

    /**
     * defaultZoom true uses the configured default and false keeps the last zoom from onMapMoved;
     * with a default of 15, after the user zoomed to 17 moveCamera(x, false) stays at 17.
     */
    private void moveCamera(LatLng latLng, boolean defaultZoom) {
        float zoom = defaultZoom ? getDefaultZoomLevel() : getZoomLevel();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        cameraLiveData.setValue(cameraPosition);
    }

    /**
     * Acts once for each time the flag is armed: it focuses placeLocation, ends the place-loading
     * state and disarms itself.
     */
    private void finishPendingPlaceFocus() {
        if (pendingPlaceFocus) {
            focusLiveData.setValue(placeLocation);
            placeLoadingLiveData.setValue(false);
            pendingPlaceFocus = false;
        }
    }

    private void loadTrafficEnabled() {
        trafficEnabled = sharedPrefManager.isTrafficEnabled();
    }

    private void removeSearchMarker() {
        if (searchMarker != null) {
            searchMarker.remove();
            searchMarker = null;
        }
    }

    /**
     * Only acts while a lot is selected. It resets the state even when selectedParkingLot is null,
     * but removes previousMarker and posts UNSELECTED only when a lot is set. The lot posted comes
     * from previousMarker's tag, not from selectedParkingLot.
     */
    private void clearSelection() {
        if (markerClickState == MarkerClickState.ONE_MARKER_CHOOSE) {
            markerClickState = MarkerClickState.NO_MARKER_CHOOSE;
            if (selectedParkingLot != null) {
                previousParkingLot = (ParkingLot) previousMarker.getTag();
                previousMarker.remove();
                markerStateLiveData.setValue(new Pair<>(previousParkingLot, MarkerState.UNSELECTED));
                selectedMarker = null;
                previousMarker = null;
                selectedParkingLot = null;
            }
        }
    }

    /**
     * Keeps the lots whose rounded distance from searchCenter is within internalRadius. With
     * showClosestParkingLot on, the nearest in-range lot is held in closestParkingLot and the
     * others go to the list, and a nearer lot pushes the former closest into the list. At
     * distances 400, 250 and 600 with a radius of 1000, the list is [400, 600] and the closest is
     * 250.
     */
    private void filterParkingLotsByDistance() {
        closestDistance = -1;
        closestParkingLot = null;

        List<ParkingLot> filtered = new ArrayList<>();
        for (ParkingLot parkingLot : parkingLots) {
            double plLat = parkingLot.getLatitude();
            double plLong = parkingLot.getLongitude();

            float[] results = new float[1];
            Location.distanceBetween(searchCenter.latitude, searchCenter.longitude, plLat, plLong, results);
            // Rounding makes 1000.4 m pass a 1000 m radius while 1000.5 m rounds to 1001 and
            // fails.
            if (Math.round(results[0]) <= internalRadius) {
                // showClosestParkingLot is in Radius
                if (showClosestParkingLot) {
                    if (closestDistance == -1) {
                        closestDistance = results[0];
                        closestParkingLot = parkingLot;
                    } else if (closestDistance > results[0]) {
                        filtered.add(closestParkingLot);
                        closestDistance = results[0];
                        closestParkingLot = parkingLot;
                    } else {
                        filtered.add(parkingLot);
                    }
                } else {
                    filtered.add(parkingLot);
                }
            }
        }

        parkingLotsLiveData.setValue(new Pair<>(filtered, closestParkingLot));
        finishPendingPlaceFocus();
        // With no place marker the view is sent currentLocation as a target; with one, no target
        // is sent.
        if (placeMarker == null) {
            cameraTargetEvent.setValue(currentLocation);
        }
    }

    /**
     * Requests autocomplete predictions limited by the configured country-code param and publishes
     * them as suggestions. onStart does not raise the loading flag here, but onError lowers it.
     */
    private void fetchSuggestions(String query) {

        Single<GooglePlacesResponse> placesRequest = apiService.getPlacesAutocomplete(
                getApplication().getResources().getString(R.string.google_api_key),
                query, paramsProvider.getParamString("Hunter_AutoCompleteCountryCode"));

        compositeDisposable.add(placesRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<GooglePlacesResponse>() {
                    @Override
                    public void onSuccess(GooglePlacesResponse response) {
                        List<Prediction> results = response.getPredictions();
                        searchLiveData.setValue(HunterSearchEntity.setSuggestion(results));
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingEvent.setValue(false);
                        DialogData dialogData = new DialogData("dialog_hunter_error", stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_MESSAGE), "",
                                stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_CONFIRM_BUTTON), stringsProvider.getString(ServerStringsConstants.HUNTER_ERROR_CANCEL_BUTTON), true, false, false, true, 0, 0, 0, "");
                        dialogEvent.setValue(dialogData);
                    }

                    @Override
                    protected void onStart() {
                    }
                }));
    }

    /**
     * Posts only while permission is missing and dataManager does not yet record the dialog key as
     * shown; the key is recorded right after posting.
     */
    public void showLocationPermissionDialog() {

        if (!locationManager.isPermissionGranted() && !dataManager.wasDialogShown("permissions_system_dialog_location_hunter")) {
            permissionDialogLiveData.setValue(new PermissionDialogData(stringsProvider.getString("Permissions_Location_Title"),
                    stringsProvider.getString("Permissions_Location_Hunter_Description"),
                    "", R.drawable.ic_location_puls));
            dataManager.setDialogShown("permissions_system_dialog_location_hunter", true);
        }
    }

    public void setSavedLatitude(String savedLatitude) {
        this.savedLatitude = savedLatitude;
    }

    public void setSavedLongitude(String savedLongitude) {
        this.savedLongitude = savedLongitude;
    }

    /*
       INTERFACES IMPLEMENTATION
     */

    @Override
    public void onGotLocation(Location location) {
        // Null fixes and fixes whose accuracy is 300 m or worse are ignored, and updates keep
        // running. The first acceptable fix stops updates and becomes currentLocation. The fetch
        // is centred on the saved coordinates when both are set, otherwise on the new location.
        // The camera moves only when no search query is set.
        PLogger.log("HunterVM", "Hunter_Crush onGotLocation", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
        if (location != null && location.getAccuracy() < 300) {
            locationManager.stopLocationUpdates(this);
            updateCurrentLocation(location);
            if (savedLatitude != null && savedLongitude != null) {
                searchCenter = new LatLng(Double.parseDouble(savedLatitude), Double.parseDouble(savedLongitude));
            }
            if (TextUtils.isEmpty(searchQuery)) {
                moveCamera(searchCenter, true);
            }
            fetchParkingLots(false);
        }
    }

    /**
     * Starts live updates only when there is no last known location and permission is granted;
     * fixes arrive in onGotLocation.
     */
    public void requestLocationUpdates() {
        if (locationManager.getLastLocation() == null && locationManager.isPermissionGranted()) {
            locationManager.startLocationUpdates(false, this);
        }
    }


    /*
        DIALOG
     */

    public void onDialogConfirm(String key) {
        // "setting" is the no-GPS dialog posted by checkGpsEnabled; confirming it fetches lots
        // and, when saved coordinates exist, first moves the camera there. Other keys are ignored.
        switch (key) {
            case "dialog_hunter_error":
                retryEvent.setValue(true);
                break;
            case "setting":
                if (savedLatitude != null) {
                    searchCenter = new LatLng(Double.parseDouble(savedLatitude), Double.parseDouble(savedLongitude));
                    moveCamera(searchCenter, true);
                }
                fetchParkingLots(false);
                break;
        }
    }

    public void onDialogClosed(String key) {
        // Closing the no-GPS dialog posts true on settingsLiveData. Closing the error dialog
        // closes the search bar and reruns initSettings, which resets the mode, tunables and
        // location. "dialog_settings_permission" routes to the permissions screen.
        switch (key) {
            case "setting":
                settingsLiveData.setValue(true);
                break;
            case "dialog_hunter_error":
                onSearchBackClick();
                initSettings();
                break;
            case "dialog_settings_permission":
                routerLiveData.setValue(RouterEnum.PERMISSIONS);
                break;
        }
    }

    public void onDialogCancel(String dialogKey) {

    }

    public int getRequestCode() {
        return 1000;
    }

    /**
     * Any permission result retries the location request; requestLocationUpdates checks itself
     * whether permission was granted.
     */
    protected void onPermissionResult(int requestedCode) {
        requestLocationUpdates();
    }

    /**
     * Nulls most state holders, so their observers must accept null. The place-loading, focus and
     * camera-target holders and the permission, retry and router events are left unchanged.
     */
    protected void clearLiveData() {
        parkingLotsLiveData.setValue(null);
        settingsLiveData.setValue(null);
        cameraLiveData.setValue(null);
        mapMovedLiveData.setValue(null);
        readyLiveData.setValue(null);
        locationEvent.setValue(null);
        searchLiveData.setValue(null);
        searchActiveLiveData.setValue(null);
        detailsLiveData.setValue(null);
        markerStateLiveData.setValue(null);
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Only "setting" triggers a refetch, centred on saved coordinates or on searchCenter.
     */
    public void onSettingChanged(String key) {
        switch (key) {
            case "setting":
                fetchParkingLots(false);
                break;
        }
    }

    /**
     * Selects a lot without touching markers or markerClickState and starts its driving lookup;
     * the details are published from the travel-time reply.
     */
    public void setSelectedParkingLot(ParkingLot selectedParkingLot) {
        this.selectedParkingLot = selectedParkingLot;
        requestTravelTime("driving");
    }

    /**
     * Ignores a click on the lot already selected, compared by id. Otherwise it may center the
     * camera while keeping the zoom, then removes the clicked marker from the map and posts
     * SELECTED for its lot. When another lot was already selected, that lot's previousMarker is
     * removed and the lot is posted UNSELECTED first. The driving request then fills the details.
     */
    public void onMarkerClicked(Marker marker, LatLng latLngCenter) {
        if (selectedParkingLot == null || marker.getTag() == null || ((ParkingLot) marker.getTag()).getId() != selectedParkingLot.getId()) {
            if (latLngCenter != null) {
                moveCamera(latLngCenter, false);
            }

            if (markerClickState == MarkerClickState.NO_MARKER_CHOOSE) {
                selectedMarker = marker;
                selectedParkingLot = (ParkingLot) selectedMarker.getTag();
                selectedMarker.remove();
                markerClickState = MarkerClickState.ONE_MARKER_CHOOSE;
            } else {
                selectedMarker = marker;
                selectedParkingLot = (ParkingLot) selectedMarker.getTag();
                previousParkingLot = (ParkingLot) previousMarker.getTag();
                previousMarker.remove();
                selectedMarker.remove();
                markerStateLiveData.setValue(new Pair<>(previousParkingLot, MarkerState.UNSELECTED));
            }

            markerStateLiveData.setValue(new Pair<>(selectedParkingLot, MarkerState.SELECTED));

            requestTravelTime("driving");
        }
    }

    /**
     * Falls back to the default coordinates, which also resets searchCenter; the key is not used.
     */
    public void onLocationDisabled(String key) {
        updateCurrentLocation(null);
    }


    /**
     * With permission granted, GPS off and the stored preference allowing it, shows the no-GPS
     * dialog and updates that preference. Every other case, including missing permission, resyncs
     * from the last location, which falls back to the defaults when it is null. It then reapplies
     * saved coordinates, recenters at the default zoom and fetches.
     */
    public void checkGpsEnabled() {
        if (locationManager.isPermissionGranted() && !locationManager.isGpsEnabled() && sharedPrefManager.shouldShowGpsDialog()) {
            sharedPrefManager.setGpsDialogShown(Boolean.FALSE);
            DialogData dialogData = new DialogData("setting", stringsProvider.getString("Hunter_NoGPS_Message"), "",
                    stringsProvider.getString("Hunter_NoGPS_Message_SettingsButton"), stringsProvider.getString("Hunter_NoGPS_Message_BackButton"),
                    true, true, false, false, 0, 0, 0, "");
            dialogEvent.setValue(dialogData);
        } else {
            updateCurrentLocation(locationManager.getLastLocation());
            if (savedLatitude != null) {
                searchCenter = new LatLng(Double.parseDouble(savedLatitude), Double.parseDouble(savedLongitude));
            }
            moveCamera(searchCenter, true);
            fetchParkingLots(false);
        }
    }

    public Marker getPlaceMarker() {
        return placeMarker;
    }

    public MutableLiveData<LatLng> getFocusLiveData() {
        return focusLiveData;
    }

    public SingleLiveEvent<LatLng> getCameraTargetEventLiveData() {
        return cameraTargetEvent;
    }

    public SingleLiveEvent<Boolean> getLocationEvent() {
        return locationEvent;
    }


    public MutableLiveData<Pair<List<ParkingLot>, ParkingLot>> getParkingLotsLiveData() {
        return parkingLotsLiveData;
    }

    public MutableLiveData<Boolean> getSettingsLiveData() {
        return settingsLiveData;
    }

    public MutableLiveData<CameraPosition> getCameraLiveData() {
        return cameraLiveData;
    }

    public MutableLiveData<Boolean> getMapMovedLiveData() {
        return mapMovedLiveData;
    }

    public MutableLiveData<Boolean> getPlaceLoadingLiveData() {
        return placeLoadingLiveData;
    }

    public MutableLiveData<Boolean> getReadyLiveData() {
        return readyLiveData;
    }

    public MutableLiveData<Pair<ParkingLot, Boolean>> getDetailsLiveData() {
        return detailsLiveData;
    }

    public MutableLiveData<Pair<ParkingLot, MarkerState>> getMarkerStateLiveData() {
        return markerStateLiveData;
    }

    public MutableLiveData<HunterSearchEntity> getSearchLiveData() {
        return searchLiveData;
    }

    public MutableLiveData<Boolean> getSearchActiveLiveData() {
        return searchActiveLiveData;
    }


    public void setSearchMarker(Marker searchMarker) {
        this.searchMarker = searchMarker;
    }

    public Marker getSearchMarker() {
        return searchMarker;
    }

    public void setPlaceMarker(Marker placeMarker) {
        this.placeMarker = placeMarker;
    }

    public void setSelectedMarker(Marker selectedMarker) {
        this.selectedMarker = selectedMarker;
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    public void setPreviousMarker(Marker previousMarker) {
        this.previousMarker = previousMarker;
    }

    public boolean isJapanMode() {
        return japanMode;
    }

    /**
     * Straight-line distance in metres from searchCenter, the same measure the filter uses but
     * without rounding.
     */
    public double distanceToSearchCenter(double lat, double lng) {
        final float[] results = new float[1];
        Location.distanceBetween(searchCenter.latitude, searchCenter.longitude, lat, lng, results);
        return results[0];
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public ParkingLot getSelectedParkingLot() {
        return selectedParkingLot;
    }

    public void setMarkerClickState(MarkerClickState markerClickState) {
        this.markerClickState = markerClickState;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;

    }

    public void setMapSize(int width, int height) {
        mapWidth = width;
        mapHeight = height;
    }

    public void setSearchResultShown(boolean show) {
        this.searchResultShown = show;
    }

    public boolean isSearchResultShown() {
        return this.searchResultShown;
    }

    public String getEtaMinutesText() {
        return stringsProvider.getString("Hunter_ETAMinutes");
    }

    public String getPayWithPangoText() {
        return stringsProvider.getString("Hunter_PayWithPango");
    }

    public String getNavigateButtonText() {
        return stringsProvider.getString("Hunter_Navigate_Button");
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getLanguage() {
        return languageManager.getLanguageShortcut();
    }

    public String getLanguageShortcut2() {
        return languageManager.getCurrentLanguage().getLanguageShortcut();
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public boolean hasLocationPermission() {
        return locationManager.isPermissionGranted();
    }

    /**
     * Returns to PARKING_MODE around the device. It clears the search text, shows the around-me
     * label, recenters at the default zoom, drops the search marker and clears the selection. It
     * neither refetches lots nor resets searchCenter.
     */
    public void resetToAroundMe() {
        mode = HunterMode.PARKING_MODE;
        searchText = "";
        searchLiveData.setValue(HunterSearchEntity.setSearchParkingLotAroundMe(stringsProvider.getString(ServerStringsConstants.SEARCH_PARKING_AROUND_ME)));
        moveCamera(getCurrentLocation(), true);
        removeSearchMarker();
        searchActiveLiveData.setValue(false);
        clearSelection();
    }

    public void triggerLocationEvent() {
        locationEvent.setValue(true);
    }

    public void notifyDetailsForSelected() {
        detailsLiveData.setValue(new Pair<>(selectedParkingLot, isSearchResultShown()));
    }

    /**
     * A null lot hides the details panel; the selection is then cleared as well.
     */
    public void clearDetails() {
        detailsLiveData.setValue(new Pair<>(null, isSearchResultShown()));
        clearSelection();
    }

    /**
     * Records a candidate search center and the time it was set; a later call replaces the
     * candidate and restarts the wait.
     */
    public void scheduleLocationUpdate(LatLng location) {
        pendingSinceSeconds = System.currentTimeMillis() / 1000;
        pendingUpdate = true;
        pendingLocation = location;

    }

    /**
     * Applies the candidate only when more than refreshTimeSpan has passed. With the default, a
     * candidate scheduled at 1000 s and applied at 1301 s gives 301000 > 300000 and refetches,
     * while at 1300 s nothing happens. The flag is cleared either way, so an early call discards
     * the candidate.
     */
    public void applyPendingLocation() {
        long currentSecond = System.currentTimeMillis() / 1000;
        if (pendingUpdate) {
            if ((currentSecond - pendingSinceSeconds) * 1000 > refreshTimeSpan) {
                searchCenter = pendingLocation;
                fetchParkingLots(false);
                if (mode == HunterMode.SEARCH_MODE) {
                    // In SEARCH_MODE the place focus is armed again, so the refetch result focuses
                    // the searched place.
                    pendingPlaceFocus = true;
                }
            }
        }
        pendingUpdate = false;
    }

    public void recenterCamera() {
        moveCamera(currentLocation, true);
    }

    /**
     * Every report sets mapMoved. A zoom-out only records the new zoom and stops. The first other
     * report after place details switches to SEARCH_MODE and continues, and later reports in
     * SEARCH_MODE stop here. Otherwise the distance from searchCenter decides: at least half of
     * externalRadius refetches, at least half of internalRadius re-filters the cached lots, and
     * anything less does nothing. With the defaults of 9000 and 1000, a 600 m move re-filters and
     * a 5 km move refetches.
     */
    public void onMapMoved(double lat, double lng, float zoomLevel) {

        mapMovedLiveData.setValue(true);
        if (this.zoomLevel > zoomLevel) {
            this.zoomLevel = zoomLevel;
            return;
        } else {
            this.zoomLevel = zoomLevel;
        }

        if (mode == HunterMode.BEFORE_SEARCH_MODE) {
            mode = HunterMode.SEARCH_MODE;
        } else if (mode == HunterMode.SEARCH_MODE) {
            return;
        }

        boolean mapMovedTooMuch;
        boolean mapMovedALittleBit;

        float[] results = new float[1];
        Location.distanceBetween(searchCenter.latitude, searchCenter.longitude, lat, lng, results);
        float camDistance = results[0] + 0;

        // Integer division halves each radius, so an odd radius of 1001 gives a threshold of 500.
        mapMovedTooMuch = camDistance >= externalRadius / 2;
        mapMovedALittleBit = camDistance >= internalRadius / 2;

        if (mapMovedTooMuch) {
            searchCenter = new LatLng(lat, lng);
            fetchParkingLots(false);
        } else if (mapMovedALittleBit) {
            searchCenter = new LatLng(lat, lng);
            filterParkingLotsByDistance();
        } else {
            // Reached in SEARCH_MODE only right after the switch from BEFORE_SEARCH_MODE; it
            // finishes the place focus and shows the place marker again.
            if (mode == HunterMode.SEARCH_MODE) {
                finishPendingPlaceFocus();
                if (placeMarker != null) {
                    placeMarker.setVisible(true);
                }
            }
        }
    }

    /**
     * Hides the details and leaves search mode without moving the camera or clearing the
     * selection.
     */
    public void resetSearch() {
        detailsLiveData.setValue(new Pair<>(null, isSearchResultShown()));
        searchText = "";
        setMode(HunterMode.PARKING_MODE);
        removeSearchMarker();
        searchActiveLiveData.setValue(false);
    }

    /**
     * Opening the search bar hides the active-search indicator.
     */
    public void onSearchClick() {
        searchLiveData.setValue(HunterSearchEntity.searchClick());
        searchActiveLiveData.setValue(false);
    }

    /**
     * Closing the search bar restores the active-search indicator only when a place was chosen.
     */
    public void onSearchBackClick() {
        searchLiveData.setValue(HunterSearchEntity.searchBackClick());
        if (!TextUtils.isEmpty(searchText)) {
            searchActiveLiveData.setValue(true);
        }
    }

    public void onSearchClearClick() {
        searchLiveData.setValue(HunterSearchEntity.searchClearClick());
    }

    /**
     * Each non-empty text change sends its own suggestion request; an empty query only updates the
     * bar.
     */
    public void onQueryChanged(String query) {
        searchLiveData.setValue(HunterSearchEntity.queryStart(query));
        if (!TextUtils.isEmpty(query)) {
            fetchSuggestions(query);
        }
    }

    /**
     * Needs a selected lot, whose coordinates and address go to the navigation manager.
     */
    public void navigateToParkingLot() {
        PNavigationManager.getInstance().navigate(getApplication(),
                selectedParkingLot.getLatitude(), selectedParkingLot.getLongitude(),
                false, selectedParkingLot.getAddress(), true, true, trafficEnabled,
                sharedPrefManager.isTrafficEnabled(), utils);
    }

    /**
     * With GPS on and a last fix, refreshes currentLocation, which also resets searchCenter, and
     * fetches around it. With GPS on and no fix, it starts updates so that onGotLocation fetches
     * later, and the raised loading flag stays up until a fetch ends. With GPS off it fetches
     * around the current or default location.
     */
    public void onMyLocationClick() {
        if (locationManager.isGpsEnabled()) {
            loadingEvent.setValue(true);
            if (locationManager.getLastLocation() != null) {
                updateCurrentLocation(locationManager.getLastLocation());
                fetchParkingLots(true);
            } else {
                requestLocationUpdates();
            }
        } else {
            fetchParkingLots(true);
        }
    }

    /**
     * Republishes the selected lot with the search-result flag forced to false; it does nothing
     * when no lot is selected.
     */
    public void showSelectedDetails() {
        if (selectedParkingLot != null) {
            detailsLiveData.setValue(new Pair<>(selectedParkingLot, false));
        }
    }

    /**
     * Starts a place search. It stores the description as searchText and drops the selected lot
     * without touching markers. It arms pendingPlaceFocus so the fetch after the camera move
     * focuses the place, then resolves the place's coordinates.
     */
    public void onSuggestionClick(Prediction prediction) {
        searchText = prediction.getDescription();
        searchLiveData.setValue(HunterSearchEntity.suggestionClick(searchText));
        selectedParkingLot = null;
        pendingPlaceFocus = true;
        searchActiveLiveData.setValue(true);
        removeSearchMarker();
        fetchPlaceDetails(prediction);
    }

    public SingleLiveEvent<RouterEnum> getRouterLiveData() {
        return routerLiveData;
    }

    /** True when the location permission is to be asked for (its explanation is in permissionDialogLiveData). */
    public LiveData<Boolean> getPermissionRequestLiveData() {
        // Builds a new mapped LiveData on each call, so each caller observes its own instance.
        return Transformations.map(permissionDialogLiveData, data -> data != null);
    }

    public SingleLiveEvent<Boolean> getCancelSearchLiveData() {
        return requestEvent;
    }

    /**
     * Selection state read by clearSelection and onMarkerClicked.
     */
    public enum MarkerClickState {
        NO_MARKER_CHOOSE, ONE_MARKER_CHOOSE
    }

    /**
     * Marker states posted on markerStateLiveData; this class posts only SELECTED and UNSELECTED.
     */
    public enum MarkerState {
        FIRST_TIME, SELECTED, UNSELECTED
    }

    /**
     * In SEARCH_MODE, camera reports no longer move searchCenter, refetch or re-filter.
     */
    public enum HunterMode {
        SEARCH_MODE, BEFORE_SEARCH_MODE, PARKING_MODE
    }
}
