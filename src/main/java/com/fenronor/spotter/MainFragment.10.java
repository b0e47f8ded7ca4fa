package com.fenronor.spotter;
import fenronor.spotter.com.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenronor.spotter.features.PossibleValue;
import com.fenronor.spotter.floating.SpotterFloatingService;
import com.fenronor.spotter.util.FenronorUtil;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.RouteStep;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements SensorEventListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

    private enum HelpState {READY, ACTIVATE, DEACTIVATE}

    private GoogleMap mMap;

    //Floating windows
    private boolean mOpenOnApproaching;
    private boolean mOpenOnNavApp;
    private boolean mOpenOnDriving;
    private boolean mOpenOnSpotter;
    private boolean mRemoveOnPark;
    private boolean mRemoveOnNavAppBg;
    private boolean mRemoveOnSpotterBg;
    private boolean mFloatingWinOn;

    // Spotter map settings
    private int mMapType;
    private String mNavigationMode;
    private boolean mTrafficEnabled = false;
    private boolean mSpeakerEnabled = false;
    private boolean mSupplyDemandEnabled = false;
    private boolean mUseCompass = true;
    public boolean mFetchSoundEnabled = false;
    private boolean mShowBlockedRoads = false;
    private boolean mAutoSelect = false;
    private boolean mParkedEvents = false;
    private boolean mParkedEventsHeatmap = false;
    private boolean mParkedEventsHighway = false;
    public boolean mDetailsMode = false;
    private boolean mApproachMode = false;
    public boolean mMarkersScoreMode = false;
    private boolean mRTOccMode = false;
    private boolean mPDOccMode = false;
    private int pdOccDistance = 0;

    private boolean mHeatmapMode = false;
    private boolean mClusterMode = false;

    private boolean mFetchRTEnabled = false;
    private boolean mRTOnRouteEnabled = false;
    private boolean mRTDistanceEnabled = false;
    private boolean mFetchOccEnabled = false;
    private boolean mFetchLotsEnabled = false;
    private boolean mLotsWanderEnabled = false;
    private int parkPathPercent = 0;

    private int mFetchRate = 30;
    private int mHistFetchPeriod = 10;
    private String mHistFetchSpan;

    private boolean mVoiceNavEnabled = true;
    private boolean mWanderEnabled = false;
    private boolean mDebugNavEnabled = false;
    private boolean mPathPointsEnabled = false;
    private boolean mCarLocEnabled;
    private boolean mShowIntro;
    private String mRTClickFunction;

    private boolean mUserTrafficSelection = false;
    private boolean mUserSpeakerSelection = false;
    private boolean mUserSupplyDemandEnabled = false;
    private boolean mUserCompassSelection = false;
    private boolean mUserFecthSoundSelection = false;
    private boolean mUserShowBlockedRoads = false;
    private boolean mUserAutoSelect = false;
    private boolean mUserParkedEvents = false;
    private boolean mUserParkedEventsHeatmap = false;
    private boolean mUserParkedEventsHighway = false;
    private boolean mUserDetailsMode = false;
    private boolean mUserApproachMode = false;
    private boolean mUserMarkersScoreMode = false;
    private boolean mUserRTOccMode = false;
    private boolean mUserPDOccMode = false;
    private int userPdOccDistance = 0;
    private boolean mUserHeatmapMode = false;
    private boolean mUserClusterMode = false;
    private boolean mUserFecthRTSelection = false;
    private boolean mUserFecthOccSelection = false;
    private boolean mUserFecthLotsSelection = false;
    private boolean mUserLotsWanderSelection = false;
    private int userParkPathPercent = 0;
    private boolean mUserRTOnRouteSelection = false;
    private boolean mUserRTDistanceSelection = false;
    private boolean mUserVoiceNavSelection = false;
    private boolean mUserWanderSelection = false;
    private boolean mUserDebugNavSelection = false;
    private boolean mUserPathPointsSelection = false;
    private int mUserMapType;
    private String mUserSelectedNavigationMode;
    private int mUserFetchRate = 30;
    private int mUserHistFetchPeriod = 10;
    private String mUserHistFetchSpan;
    public static String sRTKey;
    private static String sRTServer;
    private String mUserSelectedRTKey;
    private String mUserSelectedRTServer;
    private String mUserRTClickFunction;

    // Tutorial state
    private boolean runTutorial;
    private Marker closestMarker;
    private HelpState spotHelp;
    private HelpState lotHelp;
    private Marker mHighLightMarker;

    //car location
    private MyCarLocation mMyCarLoc;

    //global instance of the map fragment
    private static MainFragment myFragment;
    private static Context mContext;
    private List<RouteStep> mCurrentPath = null;
    private Location mLastLocation = null;
    private List<LatLng> pathPoints = null;

    // Supply and demand views
    private TextView mParkedT;
    private TextView mDepartT;
    private TextView mHistParkedT;
    private TextView mHistDepartT;

    private ImageView start;
    private ImageView remove;
    private SharedPreferences mPreferences;

    // AppConfig holds all the spotter options
    private AppConfig appConfig = null;
    
    //Heatmap
    private TileOverlay mHeatmapOverlay;
    private TileOverlay mParkHeatmapOverlay;

    /**
     * Creates the Map settings page populating all of the fields with the current values,
     * and applies and persists the selected values when the dialog is confirmed.
     */
    private void createMapSettingsMenu() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        int mapResource = mContext.getResources().getIdentifier(appConfig.getLayoutFor("settings"),
                "layout",
                mContext.getPackageName());
        View mapSettings = View.inflate(getActivity(), mapResource, null);

        // Set version
        TextView version = (TextView) mapSettings.findViewById(R.id.carma_version);
        version.setText(this.getResources().getString(R.string.version) + " " + FenronorUtil.getVersion());

        // Calculate distance to RT parking
        if (appConfig.getFeature("RT").getFunction("CalculateDistance").isInSettings()) {
            CheckBox rtDist = (CheckBox) mapSettings.findViewById(R.id.rt_dist);
            rtDist.setChecked(mRTDistanceEnabled);
            mUserRTDistanceSelection = mRTDistanceEnabled;
            rtDist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserRTDistanceSelection = true;
                    else mUserRTDistanceSelection = false;
                }
            });
        }
        
        // Show RT parking on the current route
        if (appConfig.getFeature("RT").getFunction("ParkingOnRoute").isInSettings()) {
            CheckBox rtOnRoute = (CheckBox) mapSettings.findViewById(R.id.rt_on_route);
            rtOnRoute.setChecked(mRTOnRouteEnabled);
            mUserRTOnRouteSelection = mRTOnRouteEnabled;
            rtOnRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserRTOnRouteSelection = true;
                    else mUserRTOnRouteSelection = false;
                }
            });
        }
        
        if (appConfig.getFeature("RT").exists() && (appConfig.getFeature("RT").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
            // Should RT points be fetched and displayed
            CheckBox fetchRT = (CheckBox) mapSettings.findViewById(R.id.rt_on);
            fetchRT.setChecked(mFetchRTEnabled);
            mUserFecthRTSelection = mFetchRTEnabled;
            fetchRT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthRTSelection = true;
                    else mUserFecthRTSelection = false;
                }
            });
        }
        
        // Use the compass for rotating the map
        if (appConfig.getFeature("Compass").getFunction("UseForRotation").isInSettings()) {
            CheckBox compass = (CheckBox) mapSettings.findViewById(R.id.compass);
            compass.setChecked(mUseCompass);
            mUserCompassSelection = mUseCompass;
            compass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserCompassSelection = true;
                    else mUserCompassSelection = false;
                }
            });
        }

        if (appConfig.getFeature("Occupancy").exists() && (appConfig.getFeature("Occupancy").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
            // Should Occupancies be fetched and then displayed
            CheckBox fetchOcc = (CheckBox) mapSettings.findViewById(R.id.occ_on);
            fetchOcc.setChecked(mFetchOccEnabled);
            mUserFecthOccSelection = mFetchOccEnabled;
            fetchOcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthOccSelection = true;
                    else mUserFecthOccSelection = false;
                }
            });
        }

        if (appConfig.getFeature("ParkingLots").exists() && (appConfig.getFeature("ParkingLots").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
            // Should Lots be fetched and displayed.
            CheckBox fetchLots = (CheckBox) mapSettings.findViewById(R.id.lots_on);
            fetchLots.setChecked(mFetchLotsEnabled);
            mUserFecthLotsSelection = mFetchLotsEnabled;
            fetchLots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthLotsSelection = true;
                    else {
                        mUserFecthLotsSelection = false;
                        if (runTutorial) {
                            if (mHighLightMarker != null) {
                                mHighLightMarker.remove();
                                mHighLightMarker = null;
                            }
                            if (closestMarker != null) {
                                closestMarker.hideInfoWindow();
                                closestMarker = null;
                            }
                            if (spotHelp == HelpState.ACTIVATE) spotHelp = HelpState.DEACTIVATE;
                            else if (lotHelp == HelpState.ACTIVATE) lotHelp = HelpState.DEACTIVATE;
                        }
                    }
                }
            });
        }
        // Wandering settings for parking lots
        if (appConfig.getFeature("ParkingLots").getFunction("Wandring").exists() && appConfig.getFeature("ParkingLots").getFunction("Wandring").isInSettings()) {

            // Should wandering be enabled when parking lots are requested
            CheckBox lotsWander = (CheckBox) mapSettings.findViewById(R.id.lots_wandering);
            lotsWander.setChecked(mLotsWanderEnabled);
            mUserLotsWanderSelection = mLotsWanderEnabled;
            lotsWander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserLotsWanderSelection = true;
                    else mUserLotsWanderSelection = false;
                }
            });

            // Path percent used for wandering
            userParkPathPercent = parkPathPercent;
            Spinner pers = (Spinner) mapSettings.findViewById(R.id.path_percent);
            final List<PossibleValue> list = appConfig.getFeature("ParkingLots").getFunction("Wandring").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pers.setAdapter(dataAdapter);
            // Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (userParkPathPercent == Integer.valueOf(list.get(i).getValue())) {
                    pers.setSelection(i);
                }
            }
            pers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    userParkPathPercent = Integer.valueOf(list.get(arg2).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        // Play a sound on RT fetch
        if (appConfig.getFeature("RT").getFunction("FetchSound").isInSettings()) {
            CheckBox fetchSound = (CheckBox) mapSettings.findViewById(R.id.rt_fetch_sound);
            fetchSound.setChecked(mFetchSoundEnabled);
            mUserFecthSoundSelection = mFetchSoundEnabled;
            fetchSound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserFecthSoundSelection = true;
                    else mUserFecthSoundSelection = false;
                }
            });
        }
        if (appConfig.getFeature("BlockedRoads").isInSettings()) {
            CheckBox blockedRoads = (CheckBox) mapSettings.findViewById(R.id.blocked_roads);
            blockedRoads.setChecked(mShowBlockedRoads);
            mUserShowBlockedRoads = mShowBlockedRoads;
            blockedRoads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserShowBlockedRoads = true;
                    else mUserShowBlockedRoads = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("AutoSelectRoute").isInSettings()) {
            CheckBox autoSelect = (CheckBox) mapSettings.findViewById(R.id.rt_auto_select);
            autoSelect.setChecked(mAutoSelect);
            mUserAutoSelect = mAutoSelect;
            autoSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserAutoSelect = true;
                    else mUserAutoSelect = false;
                }
            });
        }
        if (appConfig.getFeature("ParkingEvents").getFunction("Bubbles").isInSettings()) {
            CheckBox parkedEvents = (CheckBox) mapSettings.findViewById(R.id.park_events);
            parkedEvents.setChecked(mParkedEvents);
            mUserParkedEvents = mParkedEvents;
            parkedEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserParkedEvents = true;
                    else mUserParkedEvents = false;
                }
            });
        }
        if (appConfig.getFeature("ParkingEvents").getFunction("HeatMapMode").isInSettings()) {
            CheckBox parkedEvents = (CheckBox) mapSettings.findViewById(R.id.park_events_heatmap);
            parkedEvents.setChecked(mParkedEventsHeatmap);
            mUserParkedEventsHeatmap = mParkedEventsHeatmap;
            parkedEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserParkedEventsHeatmap = true;
                    else mUserParkedEventsHeatmap = false;
                }
            });
        }
        if (appConfig.getFeature("ParkingEvents").getFunction("Highway").isInSettings()) {
            CheckBox parkedEvents = (CheckBox) mapSettings.findViewById(R.id.park_events_highway);
            parkedEvents.setChecked(mParkedEventsHighway);
            mUserParkedEventsHighway = mParkedEventsHighway;
            parkedEvents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserParkedEventsHighway = true;
                    else mUserParkedEventsHighway = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("DetailsMode").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.details_mode);
            details.setChecked(mDetailsMode);
            mUserDetailsMode = mDetailsMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserDetailsMode = true;
                    else mUserDetailsMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("ShowApproachChange").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.approach_mode);
            details.setChecked(mApproachMode);
            mUserApproachMode = mApproachMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserApproachMode = true;
                    else mUserApproachMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("ShowMarkerScore").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.markers_score);
            details.setChecked(mMarkersScoreMode);
            mUserMarkersScoreMode = mMarkersScoreMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserMarkersScoreMode = true;
                    else mUserMarkersScoreMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.rt_occ);
            details.setChecked(mRTOccMode);
            mUserRTOccMode = mRTOccMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserRTOccMode = true;
                    else mUserRTOccMode = false;
                }
            });
        }
        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.pd_occ);
            details.setChecked(mPDOccMode);
            mUserPDOccMode = mPDOccMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserPDOccMode = true;
                    else mUserPDOccMode = false;
                }
            });
        }
        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isInSettings()) {
            userPdOccDistance = pdOccDistance;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.pd_occ_dist);
            final List<PossibleValue> list = appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (userPdOccDistance == Integer.valueOf(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    userPdOccDistance = Integer.valueOf(list.get(arg2).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("HeatMapMode").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.rt_heatmap);
            details.setChecked(mHeatmapMode);
            mUserHeatmapMode = mHeatmapMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserHeatmapMode = true;
                    else mUserHeatmapMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("ClusterMode").isInSettings()) {
            CheckBox details = (CheckBox) mapSettings.findViewById(R.id.rt_cluster);
            details.setChecked(mClusterMode);
            mUserClusterMode = mClusterMode;
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserClusterMode = true;
                    else mUserClusterMode = false;
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("FetchRate").isInSettings()) {
            // Rate at which RT data is fetched
            mUserFetchRate = mFetchRate;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.fetch_rate);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("FetchRate").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserFetchRate == Integer.valueOf(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserFetchRate = Integer.valueOf(list.get(arg2).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (appConfig.getFeature("Route").getFunction("Voice").isInSettings()) {
            CheckBox voiceNavigation = (CheckBox) mapSettings.findViewById(R.id.check_voice);
            voiceNavigation.setChecked(mVoiceNavEnabled);
            mUserVoiceNavSelection = mVoiceNavEnabled;
            voiceNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserVoiceNavSelection = true;
                    else mUserVoiceNavSelection = false;
                }
            });
        }
        // Wandering on the route
        if (appConfig.getFeature("Route").getFunction("Wandring").exists() && appConfig.getFeature("Route").getFunction("Wandring").isInSettings()) {
            CheckBox wander = (CheckBox) mapSettings.findViewById(R.id.wander);
            wander.setChecked(mWanderEnabled);
            mUserWanderSelection = mWanderEnabled;
            wander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserWanderSelection = true;
                    else mUserWanderSelection = false;
                }
            });
        }
        if (appConfig.getFeature("Route").getFunction("Debug").isInSettings()) {
            CheckBox debugNav = (CheckBox) mapSettings.findViewById(R.id.debug_navigation);
            debugNav.setChecked(mDebugNavEnabled);
            mUserDebugNavSelection = mDebugNavEnabled;
            debugNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        mUserDebugNavSelection = true;
                        mMap.setMyLocationEnabled(true);
                    } else {
                        mUserDebugNavSelection = false;
                        mMap.setMyLocationEnabled(false);
                    }
                }
            });
        }
        if (appConfig.getFeature("Route").getFunction("PathPoints").isInSettings()) {
            CheckBox pathPoints = (CheckBox) mapSettings.findViewById(R.id.path_points);
            pathPoints.setChecked(mPathPointsEnabled);
            mUserPathPointsSelection = mPathPointsEnabled;
            pathPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserPathPointsSelection = true;
                    else mUserPathPointsSelection = false;
                }
            });
        }
        if (appConfig.getFeature("CarLocation").exists() && appConfig.getFeature("CarLocation").isInSettings()) {
            // Show the car location on the map
            CheckBox carLoc = (CheckBox) mapSettings.findViewById(R.id.show_car);
            carLoc.setChecked(mCarLocEnabled);
            carLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        mCarLocEnabled = true;
                        if (mMyCarLoc == null) {
                            mMyCarLoc = new MyCarLocation(getActivity(), mMap);
                        }
                        mMyCarLoc.start();
                    } else {
                        mCarLocEnabled = false;
                        if (mMyCarLoc != null) {
                            mMyCarLoc.destroy();
                            mMyCarLoc = null;
                        }
                    }
                }
            });
        }
        /**
         * Sets the google maps traffic status display on the screen.
         */
        if (appConfig.getFeature("Traffic").exists() && appConfig.getFeature("Traffic").isInSettings()) {
            CheckBox traffic = (CheckBox) mapSettings.findViewById(R.id.fenronor_traffic);
            traffic.setChecked(mTrafficEnabled);
            traffic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserTrafficSelection = true;
                    else mUserTrafficSelection = false;
                }
            });
        }
        // Sound notifications
        if (appConfig.getFeature("Speaker").exists() && appConfig.getFeature("Speaker").isInSettings()) {
            CheckBox speaker = (CheckBox) mapSettings.findViewById(R.id.sound_notification);
            speaker.setChecked(mSpeakerEnabled);
            speaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserSpeakerSelection = true;
                    else mUserSpeakerSelection = false;
                }
            });
        }
        if (appConfig.getFeature("MapType").getFunction("Types").isInSettings()) {
            // What kind of map to display
            mUserMapType = mMapType;
            Spinner types = (Spinner) mapSettings.findViewById(R.id.map_type);
            String[] values = getResources().getStringArray(R.array.map_types);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R
                    .layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            types.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < values.length; i++) {
                if (mUserMapType == i) {
                    types.setSelection(i);
                }
            }

            //Action on selection change
            types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserMapType = arg2;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("Server").isInSettings()) {
            // override settings for the RT server
            mUserSelectedRTServer = sRTServer;
            Spinner servers = (Spinner) mapSettings.findViewById(R.id.rt_servers);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("Server").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            servers.setAdapter(dataAdapter);

            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserSelectedRTServer.equals(list.get(i).getValue())) {
                    servers.setSelection(i);
                }
            }
            //Action on selection change
            servers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserSelectedRTServer = list.get(arg2).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("APIKey").isInSettings()) {
            // override settings for the RT key
            mUserSelectedRTKey = sRTKey;
            Spinner keys = (Spinner) mapSettings.findViewById(R.id.rt_keys);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("APIKey").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            keys.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserSelectedRTKey.equals(list.get(i).getValue())) {
                    keys.setSelection(i);
                }
            }
            //Action on selection change
            keys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserSelectedRTKey = list.get(arg2).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (appConfig.getFeature("RT").getFunction("click").isInSettings()) {
            // What to show when user clicks on a RT location
            mUserRTClickFunction = mRTClickFunction;
            Spinner functions = (Spinner) mapSettings.findViewById(R.id.click_function);
            final List<PossibleValue> list = appConfig.getFeature("RT").getFunction("click").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            functions.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserRTClickFunction.equals(list.get(i).getValue())) {
                    functions.setSelection(i);
                }
            }
            //Action on selection change
            functions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserRTClickFunction = list.get(arg2).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        }
        
        // Route engine used for navigation
        if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("Engine").isInSettings()) {
            mUserSelectedNavigationMode = mNavigationMode;
            Spinner types = (Spinner) mapSettings.findViewById(R.id.nav_type);
            final List<PossibleValue> list = appConfig.getFeature("Route").getFunction("Engine").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            types.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserSelectedNavigationMode.equals(list.get(i).getValue())) {
                    types.setSelection(i);
                }
            }
            //Action on selection change
            types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserSelectedNavigationMode = list.get(arg2).getValue();

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        
        if (appConfig.getFeature("SupplyDemand").exists() && appConfig.getFeature("SupplyDemand").isInSettings()) {
            CheckBox supplyDemand = (CheckBox) mapSettings.findViewById(R.id.supply_demand);
            supplyDemand.setChecked(mSupplyDemandEnabled);
            supplyDemand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) mUserSupplyDemandEnabled = true;
                    else mUserSupplyDemandEnabled = false;
                }
            });
        }
        
        if (appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isInSettings()) {
            // Period of the historical supply demand data
            mUserHistFetchPeriod = mHistFetchPeriod;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.hist_fetch_period);
            final List<PossibleValue> list = appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserHistFetchPeriod == Integer.valueOf(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserHistFetchPeriod = Integer.valueOf(list.get(arg2).getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        
        if (appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isInSettings()) {
            // What should be time span used for getting data
            mUserHistFetchSpan = mHistFetchSpan;
            Spinner rates = (Spinner) mapSettings.findViewById(R.id.hist_fetch_span);
            final List<PossibleValue> list = appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").getPossibleValues();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).getTitle());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rates.setAdapter(dataAdapter);
            //Restore selection
            for (int i = 0; i < list.size(); i++) {
                if (mUserHistFetchSpan != null && mUserHistFetchSpan.equals(list.get(i).getValue())) {
                    rates.setSelection(i);
                }
            }
            rates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    mUserHistFetchSpan = list.get(arg2).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        if (appConfig.getFeature("Intro").getFunction("ShowIntro").isInSettings()) {
            // Show or hide intro view
            final CheckBox showIntroCb = (CheckBox) mapSettings.findViewById(R.id.show_intro);
            //Restore selection
            showIntroCb.setChecked(mShowIntro);
            showIntroCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mShowIntro = isChecked;
                    mPreferences.edit().putBoolean("ShowIntro", isChecked).commit();
                }
            });

            final CheckBox floatingWinOn = (CheckBox) mapSettings.findViewById(R.id.floating_win_on);
            final CheckBox openOnNavApp = (CheckBox) mapSettings.findViewById(R.id.show_when_nav_app_open);
            final CheckBox openOnApproaching = (CheckBox) mapSettings.findViewById(R.id.show_when_approaching);
            final CheckBox removeOnNavAppBg = (CheckBox) mapSettings.findViewById(R.id.remove_when_nav_app_bg);
            final CheckBox removeOnPark = (CheckBox) mapSettings.findViewById(R.id.remove_when_parked);
            final CheckBox openOnDriving = (CheckBox) mapSettings.findViewById(R.id.show_when_driving);
            final CheckBox openOnSpotter = (CheckBox) mapSettings.findViewById(R.id.show_when_spotter);
            final CheckBox removeOnSpotterBg = (CheckBox) mapSettings.findViewById(R.id.remove_when_spotter_bg);

            floatingWinOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mFloatingWinOn = isChecked;
                    if (!mFloatingWinOn) {
                        openOnNavApp.setEnabled(false);
                        openOnApproaching.setEnabled(false);
                        removeOnNavAppBg.setEnabled(false);
                        removeOnPark.setEnabled(false);
                        openOnDriving.setEnabled(false);
                        openOnSpotter.setEnabled(false);
                        removeOnSpotterBg.setEnabled(false);

                        getActivity().stopService(new Intent(getActivity().getApplication(), SpotterFloatingService.class));
                    } else {
                        openOnNavApp.setEnabled(true);
                        openOnApproaching.setEnabled(true);
                        removeOnNavAppBg.setEnabled(true);
                        removeOnPark.setEnabled(true);
                        openOnDriving.setEnabled(true);
                        openOnSpotter.setEnabled(true);
                        removeOnSpotterBg.setEnabled(true);

                        if (mOpenOnSpotter) {
                            StartFloatingWin();
                        }
                    }
                }
            });
            floatingWinOn.setChecked(mFloatingWinOn);

            if (!mFloatingWinOn) {
                openOnNavApp.setEnabled(false);
                openOnApproaching.setEnabled(false);
                removeOnNavAppBg.setEnabled(false);
                removeOnPark.setEnabled(false);
                openOnDriving.setEnabled(false);
                openOnSpotter.setEnabled(false);
                removeOnSpotterBg.setEnabled(false);
            } else {
                openOnNavApp.setEnabled(true);
                openOnApproaching.setEnabled(true);
                removeOnNavAppBg.setEnabled(true);
                removeOnPark.setEnabled(true);
                openOnDriving.setEnabled(true);
                openOnSpotter.setEnabled(true);
                removeOnSpotterBg.setEnabled(true);
            }

            openOnApproaching.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnApproaching = isChecked;
                }
            });
            openOnApproaching.setChecked(mOpenOnApproaching);

            openOnNavApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnNavApp = isChecked;
                }
            });
            openOnNavApp.setChecked(mOpenOnNavApp);

            removeOnPark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRemoveOnPark = isChecked;
                }
            });
            removeOnPark.setChecked(mRemoveOnPark);
            removeOnNavAppBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRemoveOnNavAppBg = isChecked;
                }
            });
            removeOnNavAppBg.setChecked(mRemoveOnNavAppBg);

            openOnDriving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnDriving = isChecked;
                    if (mOpenOnDriving) openOnNavApp.setEnabled(true);
                    else openOnNavApp.setEnabled(false);
                }
            });

            openOnDriving.setChecked(mOpenOnDriving);
            if (!mOpenOnDriving) openOnNavApp.setEnabled(false);

            openOnSpotter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mOpenOnSpotter = isChecked;
                    if (mOpenOnSpotter) {
                        StartFloatingWin();
                    } else {
                        getActivity().stopService(new Intent(getActivity().getApplication(), SpotterFloatingService.class));
                    }
                }
            });
            openOnSpotter.setChecked(mOpenOnSpotter);

            removeOnSpotterBg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRemoveOnSpotterBg = isChecked;
                }
            });
            removeOnSpotterBg.setChecked(mRemoveOnSpotterBg);

        }


        builder.setView(mapSettings)
                .setTitle(R.string.map_settings)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LatLng center = mMap.getCameraPosition().target;
                        if (appConfig.getFeature("RT").exists() && (appConfig.getFeature("RT").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
                            if (!mFetchRTEnabled) {
                                if (mUserFecthRTSelection) {
                                    if(appConfig.getFeature("HyperLocal").exists()) {
                                    if (mLastLocation != null) {
                                        //REPORT
                                        sendReportToServer("OpenRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude,
                                                null, null, null, null, null, null);
                                    }else{
                                        //REPORT
                                        sendReportToServer("OpenRealTimeLayer", null, null, center.latitude, center.longitude,
                                                null, null, null, null, null, null);
                                    }
                                }
                                activateLayer(2);
                                }
                            } else {
                                if (!mUserFecthRTSelection) {
                                    if(appConfig.getFeature("HyperLocal").exists()) {
                                        if (mLastLocation != null) {
                                            //REPORT
                                            sendReportToServer("CloseRealTimeLayer", mLastLocation.getLatitude(), mLastLocation.getLongitude(), center.latitude, center.longitude,
                                                    null, null, null, null, null, null);
                                        } else {
                                            //REPORT
                                            sendReportToServer("CloseRealTimeLayer", null, null, center.latitude, center.longitude,
                                                    null, null, null, null, null, null);
                                        }
                                    }
                                    deactivateLayer(2);
                                }
                            }
                            mFetchRTEnabled = mUserFecthRTSelection;
                            if (!mFetchRTEnabled) {
                                if (mHighLightMarker != null) {
                                    mHighLightMarker.remove();
                                    mHighLightMarker = null;
                                }
                            }
                        }

                        if (appConfig.getFeature("BlockedRoads").exists() && appConfig.getFeature("BlockedRoads").isInSettings()) {
                            if (!mShowBlockedRoads) {
                                if (mUserShowBlockedRoads) {
                                    new DrawBlockedRoads(false).execute();
                                }
                            }
                            mShowBlockedRoads = mUserShowBlockedRoads;
                        }
                        if (appConfig.getFeature("Occupancy").exists() && (appConfig.getFeature("Occupancy").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
                            if (!mFetchOccEnabled) {
                                if (mUserFecthOccSelection) {
                                    activateLayer(1);
                                }
                            } else {
                                if (!mUserFecthOccSelection) {
                                    deactivateLayer(1);
                                }
                            }
                            mFetchOccEnabled = mUserFecthOccSelection;
                        }
                        if (appConfig.getFeature("ParkingLots").exists() && (appConfig.getFeature("ParkingLots").getFunction("activation").getValue().equalsIgnoreCase("Settings"))) {
                            if (!mFetchLotsEnabled) {
                                if (mUserFecthLotsSelection) {
                                    activateLayer(3);
                                }
                            } else {
                                if (!mUserFecthLotsSelection) {
                                    deactivateLayer(3);
                                }
                            }
                            mFetchLotsEnabled = mUserFecthLotsSelection;
                        }
                        if (appConfig.getFeature("ParkingLots").getFunction("Wandring").exists() && appConfig.getFeature("ParkingLots").getFunction("Wandring").isInSettings()) {
                                mLotsWanderEnabled = mUserLotsWanderSelection;
                                parkPathPercent = userParkPathPercent;
                        }
                        if (appConfig.getFeature("RT").getFunction("CalculateDistance").isInSettings()) {
                            mRTDistanceEnabled = mUserRTDistanceSelection;
                        }
                        if (appConfig.getFeature("RT").getFunction("ParkingOnRoute").isInSettings()) {
                            mRTOnRouteEnabled = mUserRTOnRouteSelection;
                            if (mRTOnRouteEnabled) {
                                if ((mFetchRTEnabled) && (mCurrentPath != null)) {
                                    showParkingMarkers(mFirstrRealTimeParkingsUpdate, null, null);
                                }
                            }
                        }
                        if (appConfig.getFeature("Compass").getFunction("UseForRotation").isInSettings()) {
                            mUseCompass = mUserCompassSelection;
                        }
                        if (appConfig.getFeature("RT").getFunction("FetchSound").isInSettings()) {
                            mFetchSoundEnabled = mUserFecthSoundSelection;
                        }
                        if (appConfig.getFeature("RT").getFunction("AutoSelectRoute").isInSettings()) {
                            mAutoSelect = mUserAutoSelect;
                        }
                        if (appConfig.getFeature("ParkingEvents").getFunction("HeatMapMode").isInSettings()) {
                            
                            if(mParkedEventsHeatmap && !mUserParkedEventsHeatmap) {
                                 if(mParkHeatmapOverlay != null) mParkHeatmapOverlay.remove();
                                 mParkHeatmapOverlay = null;
                            }
                            
                            mParkedEventsHeatmap = mUserParkedEventsHeatmap;
                            
                        }
                        if (appConfig.getFeature("ParkingEvents").getFunction("Highway").isInSettings()) {
                            mParkedEventsHighway = mUserParkedEventsHighway;
                        }
                        if (appConfig.getFeature("RT").getFunction("DetailsMode").isInSettings()) {
                            mDetailsMode = mUserDetailsMode;
                        }
                        if (appConfig.getFeature("BlockedRoads").isInSettings()) {
                            mShowBlockedRoads = mUserShowBlockedRoads;
                        }
                        if (appConfig.getFeature("RT").getFunction("ShowApproachChange").isInSettings()) {
                            if(mApproachMode && !mUserApproachMode) {
                                // remove approach markers when the mode is turned off
                                for(int i=0;i<mApprMarkers.size();i++) {
                                    Marker m = mApprMarkers.get(i);
                                    m.remove();
                                }
                                mApprMarkers.clear();
                            }
                            mApproachMode = mUserApproachMode;
                        }
                        if (appConfig.getFeature("RT").getFunction("ShowMarkerScore").isInSettings()) {
                            mMarkersScoreMode = mUserMarkersScoreMode;
                        }
                        if (appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isInSettings()) {
                            mRTOccMode = mUserRTOccMode;
                        }
                        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isInSettings()) {
                            if(mPDOccMode != mUserPDOccMode && mFetchOccEnabled) {
                                Calendar c = Calendar.getInstance();
                                mHourToShow = c.get(Calendar.HOUR_OF_DAY);
                                int day = c.get(Calendar.DAY_OF_WEEK);
                                // reload occupancy for the visible region
                                LatLngBounds b = mMap.getProjection().getVisibleRegion().latLngBounds;
                                double radius = GeneralUtil.getDistance(new LatLng(b.northeast.latitude,b.northeast.longitude), new LatLng(b.southwest.latitude,b.southwest.longitude));
                                LatLngBounds newb = GeneralUtil.getBoundingBox(mMap.getCameraPosition().target,(radius/1000)*layers.get(1).getPercentRadiusFetchSize());
                                new DrawOSMOccupancy(isShowProgessDuringOccReload).execute(newb, mHourToShow, day);
                            }
                            mPDOccMode = mUserPDOccMode;
                        }
                        if (appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isInSettings()) {
                            pdOccDistance = userPdOccDistance;
                        }
                        if (appConfig.getFeature("RT").getFunction("HeatMapMode").isInSettings()) {
                            if(!mHeatmapMode && mUserHeatmapMode){
                                showHeatMap();
                            }else if(mHeatmapMode && !mUserHeatmapMode) {
                                if(mHeatmapOverlay != null) mHeatmapOverlay.remove();
                                mHeatmapOverlay = null;
                            }
                            mHeatmapMode = mUserHeatmapMode;
                            
                        }
                        if (appConfig.getFeature("RT").getFunction("ClusterMode").isInSettings()) {
                            if(!mClusterMode && mUserClusterMode){
                                showClusters();
                            }else if(mClusterMode && !mUserClusterMode) {
                                removeClusters();
                            }
                            mClusterMode = mUserClusterMode;
                        }
                        if (appConfig.getFeature("ParkingEvents").getFunction("Bubbles").isInSettings()) {
                            mParkedEvents = mUserParkedEvents;
                            if (!mParkedEvents) {
                                for (int i = 0; i < mParkedMarkers.size(); i++) {
                                    Marker m = mParkedMarkers.get(i);
                                    m.remove();
                                }
                                mParkedMarkers.clear();
                            }
                        }
                        if (appConfig.getFeature("RT").getFunction("FetchRate").isInSettings()) {
                            mFetchRate = mUserFetchRate;
                        }
                        if (appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isInSettings()) {
                            mHistFetchPeriod = mUserHistFetchPeriod;
                        }
                        if (appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isInSettings()) {
                            mHistFetchSpan = mUserHistFetchSpan;
                        }
                        if (appConfig.getFeature("Route").getFunction("Voice").isInSettings()) {
                            mVoiceNavEnabled = mUserVoiceNavSelection;
                        }
                        if (appConfig.getFeature("Route").getFunction("Wandring").exists() && appConfig.getFeature("Route").getFunction("Wandring").isInSettings()) {
                            mWanderEnabled = mUserWanderSelection;
                        }
                        if (appConfig.getFeature("Route").getFunction("Debug").isInSettings()) {
                            mDebugNavEnabled = mUserDebugNavSelection;
                        }
                        if (appConfig.getFeature("Route").getFunction("PathPoints").isInSettings()) {
                            mPathPointsEnabled = mUserPathPointsSelection;
                        }
                        if (appConfig.getFeature("SupplyDemand").exists() && appConfig.getFeature("SupplyDemand").isInSettings()) {
                            if (!mUserSupplyDemandEnabled) {
                                if (mSupplyDemandEnabled) {
                                    mParkedT.setVisibility(View.INVISIBLE);
                                    mDepartT.setVisibility(View.INVISIBLE);
                                    mHistParkedT.setVisibility(View.INVISIBLE);
                                    mHistDepartT.setVisibility(View.INVISIBLE);
                                }
                            }
                            mSupplyDemandEnabled = mUserSupplyDemandEnabled;
                        }
                        if (appConfig.getFeature("Traffic").exists() && appConfig.getFeature("Traffic").isInSettings()) {
                            mTrafficEnabled = mUserTrafficSelection;
                            mMap.setTrafficEnabled(mTrafficEnabled);
                        }
                        if (appConfig.getFeature("Speaker").exists() && appConfig.getFeature("Speaker").isInSettings()) {
                            mSpeakerEnabled = mUserSpeakerSelection;
                        }
                        if (appConfig.getFeature("MapType").getFunction("Types").isInSettings()) {
                            mMapType = mUserMapType;
                            setMapType(mMapType);
                        }
                        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("Server").isInSettings()) {
                            sRTServer = myFragment.mUserSelectedRTServer;
                        }
                        if (appConfig.getFeature("RT").exists() && appConfig.getFeature("RT").getFunction("APIKey").isInSettings()) {
                            sRTKey = myFragment.mUserSelectedRTKey;
                        }
                        if (appConfig.getFeature("Route").exists() && appConfig.getFeature("Route").getFunction("Engine").isInSettings()) {
                            mNavigationMode = mUserSelectedNavigationMode;
                        }
                        if (appConfig.getFeature("RT").getFunction("click").isInSettings()) {
                            mRTClickFunction = mUserRTClickFunction;
                        }
                      //persistence
                        SharedPreferences.Editor editor = mPreferences.edit();

                        if(appConfig.getFeature("CarLocation").exists() && appConfig.getFeature("CarLocation").isPersistent()) {
                            editor.putBoolean("CarLocation", mCarLocEnabled);
                        }
                        if(appConfig.getFeature("Traffic").isPersistent()) {
                            editor.putBoolean("ShowTraffic", mTrafficEnabled);
                        }
                        if(appConfig.getFeature("Speaker").isPersistent()) {
                            editor.putBoolean("SpeakerOn", mSpeakerEnabled);
                        }
                        if(appConfig.getFeature("MapType").isPersistent()) {
                            editor.putInt("MapType", mMapType);
                        }
                        if(appConfig.getFeature("Route").getFunction("Engine").isPersistent()) {
                            editor.putString("NavigationMode", mNavigationMode);
                        }
                        if(appConfig.getFeature("Route").getFunction("Voice").isPersistent()) {
                            editor.putBoolean("VoiceNavigation", mVoiceNavEnabled);
                        }
                        if(appConfig.getFeature("Compass").getFunction("UseForRotation").isPersistent()) {
                            editor.putBoolean("CompassUseForRotation", mUseCompass);
                        }
                        if(appConfig.getFeature("Route").getFunction("Wandring").isPersistent()) {
                            editor.putBoolean("RouteWander", mWanderEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("FetchSound").isPersistent()) {
                            editor.putBoolean("RTFetchSound", mFetchSoundEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("FetchRate").isPersistent()) {
                            editor.putInt("RTFetchRate", mFetchRate);
                        }
                        if(appConfig.getFeature("Route").getFunction("Debug").isPersistent()) {
                            editor.putBoolean("RouteDebug", mDebugNavEnabled);
                        }
                        if(appConfig.getFeature("Route").getFunction("PathPoints").isPersistent()) {
                            editor.putBoolean("PathPoints", mPathPointsEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("Server").isPersistent()) {
                            editor.putString("RTServer", sRTServer);
                        }
                        if(appConfig.getFeature("RT").getFunction("APIKey").isPersistent()) {
                            editor.putString("RTKey", sRTKey);
                        }
                        if(appConfig.getFeature("RT").getFunction("RTBasedOccupancy").isPersistent()) {
                            editor.putBoolean("RTBasedOccupancy", mRTOccMode);
                        }
                        if(appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancy").isPersistent()) {
                            editor.putBoolean("ParkedDepartOccupancy", mPDOccMode);
                        }
                        if(appConfig.getFeature("Occupancy").getFunction("ParkedDepartOccupancyDistance").isPersistent()) {
                            editor.putInt("ParkedDepartOccupancyDistance", pdOccDistance);
                        }
                        if(appConfig.getFeature("RT").getFunction("DetailsMode").isPersistent()) {
                            editor.putBoolean("DetailsMode", mDetailsMode);
                        }
                        if(appConfig.getFeature("RT").getFunction("HeatMapMode").isPersistent()) {
                            editor.putBoolean("HeatMap", mHeatmapMode);
                        }
                        if(appConfig.getFeature("RT").getFunction("ClusterMode").isPersistent()) {
                            editor.putBoolean("Cluster", mClusterMode);
                        }
                        if(appConfig.getFeature("RT").getFunction("click").isPersistent()) {
                            editor.putString("RTClickFunction", mRTClickFunction);
                        }
                        if(appConfig.getFeature("SupplyDemand").getFunction("fetchPeriod").isPersistent()) {
                            editor.putInt("SupplyDemandPeriod", mHistFetchPeriod);
                        }
                        if(appConfig.getFeature("SupplyDemand").getFunction("fetchSpan").isPersistent()) {
                            editor.putString("SupplyDemandSpan", mHistFetchSpan);
                        }
                        if(appConfig.getFeature("Occupancy").getFunction("activation").isPersistent()) {
                            editor.putBoolean("Occupancy", mFetchOccEnabled);
                        }
                        if(appConfig.getFeature("RT").getFunction("activation").isPersistent()) {
                            editor.putBoolean("RT", mFetchRTEnabled);
                        }
                        if(appConfig.getFeature("ParkingLots").getFunction("Wandring").isPersistent()) {
                            editor.putInt("ParkPathPercent", parkPathPercent);
                            editor.putBoolean("WanderingEnabled", mLotsWanderEnabled);
                        }
                        if(appConfig.getFeature("ParkingLots").getFunction("activation").isPersistent()) {
                            editor.putBoolean("ParkingLots", mFetchLotsEnabled);
                        }
                        if(appConfig.getFeature("Intro").exists() && appConfig.getFeature("Intro").getFunction("ShowIntro").isPersistent()) {
                            editor.putBoolean("ShowIntro", mShowIntro);
                        }
                        if(appConfig.getFeature("Widget").exists()){
                            if(appConfig.getFeature("Widget").getFunction("FloatingWinOn").isPersistent()) {
                                editor.putBoolean("FloatingWinOn", mFloatingWinOn);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnNavApp").isPersistent()) {
                                editor.putBoolean("OnNavApp", mOpenOnNavApp);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnApproaching").isPersistent()) {
                                editor.putBoolean("OnApproaching", mOpenOnApproaching);
                            }
                            if(appConfig.getFeature("Widget").getFunction("RemoveOnNavAppBg").isPersistent()) {
                                editor.putBoolean("RemoveOnNavAppBg", mRemoveOnNavAppBg);
                            }
                            if(appConfig.getFeature("Widget").getFunction("RemoveOnPark").isPersistent()) {
                                editor.putBoolean("RemoveOnPark", mRemoveOnPark);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnDriving").isPersistent()) {
                                editor.putBoolean("OnDriving", mOpenOnDriving);
                            }
                            if(appConfig.getFeature("Widget").getFunction("OnSpotter").isPersistent()) {
                                editor.putBoolean("OnSpotter", mOpenOnSpotter);
                            }
                            if(appConfig.getFeature("Widget").getFunction("RemoveOnSpotterBg").isPersistent()) {
                                editor.putBoolean("RemoveOnSpotterBg", mRemoveOnSpotterBg);
                            }
                        }
                        editor.commit();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create();
        builder.show();
    }

    private int mHourToShow = 0;

    private List<Marker> mParkedMarkers = new ArrayList<Marker>();

    private List<Marker> mApprMarkers = new ArrayList<Marker>();

    private Map<Integer,MapLayer> layers = new HashMap<Integer,MapLayer>();

    private boolean mFirstrRealTimeParkingsUpdate = true;

    private boolean isShowProgessDuringOccReload = false;
}
