/*
 * Starts navigation through the Waze SDK as an unbound service and watches the drive to offer a
 * parking alternative near arrival. onStartCommand dispatches on the intent action. A navigate
 * request stores the destination in mCurrentSpot and starts or reuses a Waze session, and the SDK
 * then reports connection, ETA, route and instruction updates through a WazeConnectionCallBack.
 * When the ETA is short enough and no suggestion was recorded recently, the service chains through
 * the destination lot status, an alternative lot and real-time street spots, and posts one
 * suggestion notification. Returning from Waze, or accepting the street suggestion, opens
 * BootActivity, which can carry the last route and destination.
 */
package com.talberel.pangoandroid.services;

import fenronor.pd.service.util.RTParkingSpot;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.activities.BootActivity;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.WazeGeoJson;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.managers.FenronorRTVacatingParkingReceiver;
import com.talberel.pangoandroid.managers.PangoNotificationManager;
import com.talberel.pangoandroid.managers.WazeMessageHandler;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotRequestListener;
import com.talberel.pangoandroid.views.ParkingFinderSettingsItemView;
import com.waze.sdk.WazeSDKManager;

import java.util.ArrayList;

/**
 * A service that is responsible for listening to Waze events and user actions,
 * and for reacting to them
 */

public class WazeListeningService extends Service{

    /**
     * Actions compared by equals against getAction() in onStartCommand, so senders must use these
     * exact values.
     */
    public static final String WAZE_LISTENER_SERVICE_NAVIGATE = "NAVIGATE";
    public static final String WAZE_LISTENER_SERVICE_SUGGESTION_ACCEPTED = "SUGGESTION_ACCEPTED";
    public static final String WAZE_LISTENER_SERVICE_OPEN_FINDER_AND_DRAW_ROUTE = "OPEN_FINDER_AND_DRAW_ROUTE";

    /**
     * Keys of the bundle handed to BootActivity when the route is returned to the finder screen.
     */
    public static final String EXTRA_ROUTE_GEOMETRY = "route_geometry";
    public static final String EXTRA_DEST_LAT = "dest_lat";
    public static final String EXTRA_DEST_LON = "dest_lon";
    public static final String EXTRA_DESTINATION_ADDRESS = "DESTINATION_ADDRESS";

    public static final String EXTRA_ROUTE_CHANGED_IN_WAZE = "ROUTE_CHANGED_IN_WAZE";

    /**
     * Fallbacks for the server values read in handleETA. The hours are converted to milliseconds
     * there, and the ETA threshold is compared against the ETA parsed from Waze.
     */
    public static final long MIN_HOURS_FOR_SUGGESTION_DEFAULT = 2;
    public static final int MIN_ETA_FOR_SUGGESTION_DEFAULT = 5; //minutes

    private static final String TAG = "WazeListeningService";

    /**
     * A street suggestion needs at least this many spots within the distance limit, and at least
     * one of them with getAge() below the age limit.
     */
    private static final int MIN_PARKING_SPOTS_FOR_SUGGESTION = 2;
    private static final int MIN_PARKING_SPOT_AGE_FOR_SUGGESTION = 60;

    private DataManager mDataManager;
    /**
     * Latest route parsed from Waze. It is nulled on each navigation request so the first route
     * update of a trip becomes the baseline instead of being compared with an older trip.
     */
    private WazeGeoJson mCurrentRoute;
    /**
     * Destination of the current trip. handleNewRoute moves it when Waze reports a route to a
     * different destination.
     */
    private ParkingLot mCurrentSpot;
    /**
     * Filled by getAlternativeLot and read when the lot suggestion is accepted.
     */
    private ParkingLot mSuggestedLot;
    private boolean mShowSuggestion;
    /**
     * Set from initSDK's result and cleared on termination; it decides whether startNavigation
     * sends a drive request or opens a new session.
     */
    private boolean mIsSessionStarted;
    /**
     * Non-null only while a real-time spot request is waiting for its broadcast.
     */
    private FenronorRTVacatingParkingReceiver mReceiver;

    /**
     * Return reasons that are consumed and reset by handleReturningFromWaze, so each analytics
     * event is sent once per occurrence.
     */
    private boolean mStreetParkingSuggestionShown = false;
    private boolean mIsNavigationEnded = false;
    /**
     * Set when a route update reports a new destination, and cleared once it has been put into the
     * finder bundle.
     */
    private boolean mDidRouteChangedInWaze;
    /**
     * Chooses between the view-in-finder action and the open-previous-screen action in
     * showFenronorFragmentDrawAndFocus.
     */
    private boolean mShouldReturnRoute = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound.
        return null;
    }

    @Override
    public void onCreate() {
        PangoLogger.d(TAG, "onCreate called");
        // DataManager supplies the last suggestion time, the lot lookups and the saved layer
        // visibility used later in the flow.
        mDataManager = ((PangoApp)getApplication()).getDataManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PangoLogger.d(TAG, "onStartCommand executed");
        // Without an intent there is no command, so the service stops itself.
        if (intent != null) {
            if(intent.getAction().equals(WAZE_LISTENER_SERVICE_NAVIGATE)) {
                // A request missing either coordinate is ignored, so the -1 defaults in
                // handleNavigationRequest are never used for absent extras.
                if (intent.hasExtra("longitude") && intent.hasExtra("latitude")) {
                    handleNavigationRequest(intent);
                }

            } else if (intent.getAction().equals(WAZE_LISTENER_SERVICE_SUGGESTION_ACCEPTED)){
                // The type extra ("LOT" or "STREET_PARKING") selects the branch in
                // handleSuggestionResponse.
                if(intent.hasExtra("TYPE_EXTRA_NAME")) {
                    handleSuggestionResponse(true, intent.getStringExtra("TYPE_EXTRA_NAME"));
                }

            } else if(intent.getAction().equals(WAZE_LISTENER_SERVICE_OPEN_FINDER_AND_DRAW_ROUTE)) {
                // Reached through the return PendingIntent built in initWazeSession.
                handleReturningFromWaze();
            }

        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Both flags can be set at once, and then both events are sent before the finder screen opens.
     */
    private void handleReturningFromWaze() {
        if (mStreetParkingSuggestionShown) {
            PangoLogger.i(TAG, "handleReturningFromWaze - returning from street parking suggestion");
            Track.userAction(this, R.string.ga_parking_finder_navigation_return_to_pango_streetparking, getGoogleAnalyticsName());
            mStreetParkingSuggestionShown = false;
        }
        if (mIsNavigationEnded) {
            PangoLogger.i(TAG, "handleReturningFromWaze - destination reached");
            Track.userAction(this, R.string.ga_parking_finder_navigation_return_to_pango, getGoogleAnalyticsName());
            mIsNavigationEnded = false;
        }
        showFenronorFragmentDrawAndFocus();
    }


    private void handleNavigationRequest(Intent intent) {
        // Drops any suggestion still showing from a previous trip.
        cancelNotification();
        mCurrentRoute = null;
        double longitude = intent.getDoubleExtra("longitude", -1);
        double latitude = intent.getDoubleExtra("latitude", -1);
        mShowSuggestion = intent.getBooleanExtra("showSuggestion", false);
        mShouldReturnRoute = intent.getBooleanExtra("shouldReturnRoute", false);
        String destAddress = intent.getStringExtra("destination_address");
        // A fresh ParkingLot is made per request. Its coordinates later feed the street-spot
        // request and the finder bundle.
        mCurrentSpot = new ParkingLot();
        mCurrentSpot.setLongitude(longitude);
        mCurrentSpot.setLatitude(latitude);
        mCurrentSpot.setAddress(destAddress);

        startNavigation(longitude, latitude);

    }


    /**
     * The lot choice re-routes Waze to the suggested lot, and the street choice opens the finder.
     * Other type values only log. The notification is cancelled in every case.
     */
    private void handleSuggestionResponse(boolean suggestionAccepted, String stringExtra) {
        if(suggestionAccepted) { //suggestion accepted
            PangoLogger.i(TAG, "handleSuggestionResponse - user ACCEPTED suggestion");
            if (stringExtra.equals("LOT")) {
                Track.userAction(this, R.string.ga_parking_finder_suggestion_notification_parkinglot_click, getGoogleAnalyticsName());
                // mSuggestedLot stays null unless getAlternativeLot returned a lot earlier in this
                // service instance.
                if (mSuggestedLot != null) {
                    startNavigation(mSuggestedLot.getLongitude(), mSuggestedLot.getLatitude());

                } else {
                    PangoLogger.i(TAG, "handleSuggestionResponse - mSuggestedLot == null");
                }

            } else if(stringExtra.equals("STREET_PARKING")){
                Track.userAction(this, R.string.ga_parking_finder_suggestion_notification_streetparking_click, getGoogleAnalyticsName());
                Track.userAction(this, R.string.ga_parking_finder_navigation_return_to_pango_streetparking, getGoogleAnalyticsName());
                showFenronorFragmentDrawAndFocus();
            }

        } else { //user closed notification
            PangoLogger.i(TAG, "handleSuggestionResponse - user DECLINED suggestion");
        }
        cancelNotification();

    }

    private void showFenronorFragmentDrawAndFocus() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
        // rather than from an activity.
        Intent intent = new Intent(this, BootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(mShouldReturnRoute){
            intent.setAction("com.talberel.pangoandroid.intent.ACTION_VIEW_IN_FINDER");

            // The extras are attached only when both a destination and a parsed route exist.
            // Otherwise the activity receives the view action with no data.
            if(mCurrentSpot != null && mCurrentRoute != null){

                Bundle dataBundle = new Bundle();
                dataBundle.putDouble(EXTRA_DEST_LAT, mCurrentSpot.getLatitude());
                dataBundle.putDouble(EXTRA_DEST_LON, mCurrentSpot.getLongitude());
                // This is the raw JSON that handleNewRoute stored on the geometry, not a
                // re-serialization.
                dataBundle.putString(EXTRA_ROUTE_GEOMETRY, mCurrentRoute.getGeometry().getRouteJson());
                dataBundle.putBoolean(EXTRA_ROUTE_CHANGED_IN_WAZE, mDidRouteChangedInWaze);
                dataBundle.putString(EXTRA_DESTINATION_ADDRESS, mCurrentSpot.getAddress());
                // Reset so that a later return reports only a newer change.
                mDidRouteChangedInWaze = false;
                intent.putExtras(dataBundle);
            }

        } else {
            intent.setAction("com.talberel.pangoandroid.intent.ACTION_OPEN_PREVIOUS_SCREEN");
        }
        startActivity(intent);
    }

    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_parking_finder;
    }


    /**
     * The first call of a trip opens a session toward the given point. Later calls while the
     * session is up, such as accepting a lot suggestion, re-route the same session with
     * driveRequest.
     */
    public void startNavigation(double longitude, double latitude) {
        if(mIsSessionStarted){
            PangoLogger.i(TAG, "startNavigation - session is active - send drive request");
            WazeSDKManager.getInstance().driveRequest(longitude, latitude);

        } else{
            PangoLogger.i(TAG, "startNavigation - session is NOT active - init waze session");
            initWazeSession(longitude, latitude);
        }
    }


    private void initWazeSession(double longitude, double latitude) {
        PangoLogger.i(TAG, "initWazeSession - initiating new waze session");
        // Messages from the SDK reach WazeMessageHandler, which forwards them to this callback.
        // Every callback reads and writes the service fields shared with the rest of the flow.
        Messenger wazeMessenger = new Messenger(new WazeMessageHandler(new WazeConnectionCallBack() {
            @Override
            public void onConnectionStatusUpdate(boolean status) {
                // A lost connection ends the session and stops the whole service.
                if (!status) {
                    PangoLogger.i(TAG, "onConnectionStatusUpdate - status = false - preparing to terminate SDK");
                    terminateWazeSession();
                }
            }


            @Override
            public void onETAUpdate(String ETA) {
                PangoLogger.i(TAG, "onETAUpdate - ETA = " + ETA);
                // The ETA is evaluated only when the navigate request asked for suggestions.
                if(mShowSuggestion) {
                   handleETA(ETA);
                }
            }

            @Override
            public void onRouteUpdate(String route) {
                handleNewRoute(route);
            }

            @Override
            public void onInstructionUpdate(String instruction) {
                // The instruction arrives as a numeric string and is compared with the enum's
                // ordinal. Approaching the destination marks the trip as ended for the return
                // analytics.
                int ins = Integer.parseInt(instruction);
                if(ins == WazeSDKManager.Waze_Instructions_Types.APPROACHING_DESTINATION.ordinal()){
                    mIsNavigationEnded = true;
                }
            }

        }));

        // The return PendingIntent re-enters this service with the open-finder action. With
        // request code 0 and FLAG_UPDATE_CURRENT, later sessions update the same PendingIntent
        // instead of adding another.
        Intent returnIntent = new Intent(getApplicationContext(), WazeListeningService.class);
        returnIntent.setAction(WAZE_LISTENER_SERVICE_OPEN_FINDER_AND_DRAW_ROUTE);
        returnIntent.putExtra("TYPE_EXTRA_NAME", "STREET_PARKING");
        PendingIntent piReturn = PendingIntent.getService(getApplicationContext(), 0, returnIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The coordinates become the first drive target. The result decides whether later
        // navigation reuses this session.
        mIsSessionStarted = WazeSDKManager.getInstance().initSDK(getApplicationContext(), wazeMessenger, piReturn, longitude, latitude, null);

    }


    /**
     * Parses the GeoJSON route and keeps the raw text in its geometry for the hand-off to the
     * finder. A malformed route is logged and leaves mCurrentRoute unchanged, so the next valid
     * route is compared with the last good one.
     */
    private void handleNewRoute(String newRoute) {
        PangoLogger.i(TAG, "checkIfNewRoute");
        try {
            WazeGeoJson newRouteGeoJson = new Gson().fromJson(newRoute, WazeGeoJson.class);
            newRouteGeoJson.getGeometry().setRouteJson(newRoute);

            if(mCurrentRoute != null) {

                // When Waze now heads somewhere else, mCurrentSpot follows it so the finder and
                // the street search use Waze's destination. The address becomes a fixed label.
                if(mCurrentRoute.getGeometry().isOnNewDestination(newRouteGeoJson)) {
                    LatLng detLatLng = newRouteGeoJson.getGeometry().getDestinationLatLng();
                    mCurrentSpot.setLatitude(detLatLng.latitude);
                    mCurrentSpot.setLongitude(detLatLng.longitude);
                    mCurrentSpot.setAddress("השתנה בוויז");

                    mDidRouteChangedInWaze = true;
                }
                PangoLogger.i(TAG, "checkIfNewRoute - route changed: " + mDidRouteChangedInWaze);
            }

            mCurrentRoute = newRouteGeoJson;

        } catch(JsonSyntaxException e) {
            PangoLogger.e(TAG, "handleNewRoute - Gson parsing failed");
            e.printStackTrace();
        }
    }


    /**
     * Example with the defaults: for ETA "4", 4 ≤ 5 passes, and a last suggestion made 3 hours ago
     * exceeds the 7,200,000 ms limit, so the lot check runs. A non-numeric ETA stays at
     * Integer.MAX_VALUE and fails the test, as does an ETA of 0 or less.
     */
    private void handleETA(String ETA) {
        final int minETAForSuggestion = StringsProvider.getServerInt("SearchParkingAddingUserValueNotification", MIN_ETA_FOR_SUGGESTION_DEFAULT);
        long minHoursForSuggestion = StringsProvider.getServerLong("SearchParkingAddingUserNotificationReminder", MIN_HOURS_FOR_SUGGESTION_DEFAULT);
        minHoursForSuggestion = minHoursForSuggestion * 1000 * 60 * 60; //milliseconds
        int ETAInt = Integer.MAX_VALUE;
        try {
            ETAInt = Integer.parseInt(ETA);
        } catch(NumberFormatException e) {
            PangoLogger.i(TAG, e.getMessage());
        }
        if (ETAInt > 0 && ETAInt <= minETAForSuggestion) {
            // The time stored by showSuggestionNotification, so the cooldown counts from the last
            // shown suggestion, not from the last check.
            long lastSuggestionTime = mDataManager.getSuggestionTime();
            if ((System.currentTimeMillis() - lastSuggestionTime) > minHoursForSuggestion) {
                checkDestinationLotStatus();
            } else {
                PangoLogger.i(TAG, String.format("Suggestion was shown in the last [%d] hours - NOT showing suggestion", minHoursForSuggestion/(1000*60*60)));
            }
        } else {
            PangoLogger.i(TAG, "ETA to destination = " + ETAInt + ". minETAForSuggestion = " + minETAForSuggestion + " minutes - NOT showing suggestion");
        }


    }


    /**
     * First step of the chain: only a destination lot whose status name equals a fixed
     * closed-status string leads on to the alternative-lot lookup. An error response leads nowhere
     * further.
     */
    private void checkDestinationLotStatus() {
        mDataManager.getDestinationLotStatus(new IGetParkingLotRequestListener() {
            @Override
            public void onGetParkingLot(ParkingLot parkingLot) {
                if (parkingLot.getWorkingParkStatusName().equals("סגור")) {
                    getAlternativeLot();
                }
            }

            @Override
            public void onError(CommError err, Object data) {

            }
        });

    }

    /**
     * A returned lot becomes the suggestion. A null result falls through to the real-time
     * street-spot search.
     */
    private void getAlternativeLot() {
        mDataManager.getAlternativeLot(new IGetParkingLotRequestListener() {
            @Override
            public void onGetParkingLot(ParkingLot parkingLot) {
                if(parkingLot != null){
                    mSuggestedLot = parkingLot;
                    showSuggestionNotification("LOT");

                } else {
                    getSuggestedStreetParkingFromFenronor();
                }
            }

            @Override
            public void onError(CommError err, Object data) {

            }
        });

    }

    private void getSuggestedStreetParkingFromFenronor() {
        // The server code picks the default visibility. Unless that default is disabled, a
        // visibility the user saved for the layer overrides it. The street search runs only when
        // the final value is Show. If the code lookup throws, visibility stays null and no search
        // happens.
        int vacateParkingVisibilityId = StringsProvider.getServerInt("SearchParkingShowVacateParkings", -1);
        ParkingFinderSettingsItemView.SettingsItemVisibilityType visibility = null;
        try {
            visibility = ParkingFinderSettingsItemView.SettingsItemVisibilityType.getVisibilityTypeForCode(vacateParkingVisibilityId);
            if(!visibility.isDisabled()) {
                // 51 is the RT parking layer id
                ParkingFinderSettingsItemView.SettingsItemVisibilityType savedLayerVisibilityType = mDataManager.getLayerVisibility(51);
                if(savedLayerVisibilityType != null) {
                    visibility = savedLayerVisibilityType;
                }
            }
        }catch (Exception e)
        {
            PangoLogger.e("SearchParkingShowVacateParking is empty");
        }
        if(visibility != null && visibility == ParkingFinderSettingsItemView.SettingsItemVisibilityType.Show){
            PangoLogger.i(TAG, "fenronor RT parking layer is activated");
            getAlternativeStreetParking();

        } else {
            PangoLogger.i(TAG, "fenronor RT parking layer is disabled");
        }

    }

    /**
     * The receiver is registered before the request service starts so the reply broadcast is not
     * missed. Any previous receiver is removed first, so only one listens at a time. Nothing
     * happens without a destination.
     */
    private void getAlternativeStreetParking() {
        if(mCurrentSpot != null) {
            IntentFilter fenronorIntentFilter = new IntentFilter();
            fenronorIntentFilter.addAction("fenronor.pd.service.intent.RT_PARKING_SPOTS");
            unregisterFenronorRTReceiver();
            mReceiver = new FenronorRTVacatingParkingReceiver();
            mReceiver.setListener(new FenronorRTVacatingParkingReceiver.IFenronorParkingSpots() {
                @Override
                public void onGetParkingSpots(ArrayList<RTParkingSpot> spots) {
                    PangoLogger.i(TAG, "getAlternativeStreetParking - received result from Fenronor");
                    handleRTParkingResult(spots);
                }
            });
            ContextCompat.registerReceiver(this, mReceiver, fenronorIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            PangoLogger.i(TAG, "getAlternativeStreetParking - calling fenronor service");

            final double lat = mCurrentSpot.getLatitude();
            final double lon = mCurrentSpot.getLongitude();
            // The key sent with the request is read from string resources. The request asks for
            // spots around the destination, starting at index "0".
            final String apiKey = getApplicationContext().getResources().getString(R.string.fenronor_walking_route_time_key);
            Intent spotsIntent = new Intent();
            spotsIntent.setAction("fenronor.pd.service.GET_PARKING_SPOTS");
            spotsIntent.setClassName(this.getPackageName(), "fenronor.pd.service.MobilityService");
            spotsIntent.putExtra("lat", lat);
            spotsIntent.putExtra("lon", lon);
            spotsIntent.putExtra("APIKEY", apiKey);
            spotsIntent.putExtra("lastIndex", "0");
            startService(spotsIntent);
        }

    }

    /**
     * Example: three spots within the distance with ages 90, 40 and 120 give a count of at least
     * 2, and 40 is below 60, so one notification is shown and the loop stops. The receiver is
     * unregistered whatever the result, so each request is handled once.
     */
    private void handleRTParkingResult(ArrayList<RTParkingSpot> spots) {
        ArrayList<RTParkingSpot> filteredSpots = filterSpotsByDistance(spots);
        if(filteredSpots != null && filteredSpots.size() >= MIN_PARKING_SPOTS_FOR_SUGGESTION){
            for(RTParkingSpot spot : filteredSpots) {
                if(spot.getAge() < MIN_PARKING_SPOT_AGE_FOR_SUGGESTION) {
                    PangoLogger.i(TAG, "Found " + filteredSpots.size() + " RT parking spots - showing suggestion notification");
                    showSuggestionNotification("STREET_PARKING");
                    mStreetParkingSuggestionShown = true;
                    break;
                }

            }

        }
        unregisterFenronorRTReceiver();
    }

    /**
     * Keeps the spots whose Vincenty distance from the route's destination is within the server
     * limit. The default of Integer.MAX_VALUE keeps every spot. Without a route, the list is
     * returned unfiltered.
     */
    private ArrayList<RTParkingSpot> filterSpotsByDistance(ArrayList<RTParkingSpot> spots) {
        ArrayList<RTParkingSpot> result;
        if(mCurrentRoute != null) {
            int minDistanceForSuggestion = StringsProvider.getServerInt("SearchParking_AddingUserNotificationDistance", Integer.MAX_VALUE);
            result = new ArrayList<>();
            LatLng myCurrentLocation = mCurrentRoute.getGeometry().getDestinationLatLng();
            double distanceFromMyLocation;
            for (RTParkingSpot spot : spots) {
                distanceFromMyLocation = new Utils().distVincenty(myCurrentLocation.latitude, myCurrentLocation.longitude, spot.getLat(), spot.getLng());
                if (distanceFromMyLocation <= minDistanceForSuggestion) {
                    result.add(spot);
                }
            }
        } else {
            PangoLogger.i(TAG, "failed to filter RT parking spots by distance. mCurrentRoute = null");
            result = spots;
        }

        return result;
    }



    /**
     * The time is recorded first, so handleETA's cooldown starts from this moment. The type picks
     * the server message and the analytics event. Id 1004 is the same one cancelNotification
     * removes.
     */
    private void showSuggestionNotification(String notificationType) {
        mDataManager.setSuggestionTime(System.currentTimeMillis());
        String notificationMsg = null;
        if (notificationType.equals("LOT")) {
            notificationMsg = StringsProvider.getInstance().getServerString("SearchParkingNotificationOtherParkingLot");
            Track.userAction(this, R.string.ga_parking_finder_suggestion_notification_parkinglot, getGoogleAnalyticsName());
        }else if (notificationType.equals("STREET_PARKING")) {
            notificationMsg = StringsProvider.getInstance().getServerString("SearchParkingNotificationStreetParking");
            Track.userAction(this, R.string.ga_parking_finder_suggestion_notification_streetparking, getGoogleAnalyticsName());
        }
        PangoNotificationManager.showSuggestionNotification(getApplicationContext(), notificationMsg, notificationType, 1004);
    }

    //=======================================================Waze SDK calls=========================================================
    private void terminateWazeSession() {
        // Cancels any showing suggestion, ends the SDK session, clears the flag so onDestroy does
        // not terminate again, and stops the service.
        if(WazeSDKManager.getInstance() != null) {
            PangoLogger.i(TAG, "Terminating waze SDK");
            cancelNotification();
            WazeSDKManager.getInstance().terminateSDK();
            mIsSessionStarted = false;
            stopSelf();
        }
    }

    private void cancelNotification() {
        PangoLogger.i(TAG, "cancelNotification - cancel notification");
        PangoNotificationManager.cancelNotification(getApplicationContext(), 1004);
    }

    @Override
    public void onDestroy() {
        PangoLogger.i(TAG, "onDestroy called");
        // The receiver must be unregistered before the service goes away. The SDK is terminated
        // only if a session was started.
        unregisterFenronorRTReceiver();
        if (mIsSessionStarted) {
            terminateWazeSession();
        }
        super.onDestroy();
    }

    private void unregisterFenronorRTReceiver() {
        // Clearing the field makes a second call do nothing, since onDestroy,
        // getAlternativeStreetParking and handleRTParkingResult can all reach this method.
        if (mReceiver != null) {
            PangoLogger.d(TAG, "unregisterFenronorRTReceiver called");
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * The updates WazeMessageHandler delivers from the SDK. ETA, route and instruction arrive as
     * strings, and the implementation in initWazeSession parses them.
     */
    public interface WazeConnectionCallBack {
        void onConnectionStatusUpdate(boolean status);
        void onETAUpdate(String eta);
        void onRouteUpdate(String newRoute);
        void onInstructionUpdate(String instructionCode);
    }



}
