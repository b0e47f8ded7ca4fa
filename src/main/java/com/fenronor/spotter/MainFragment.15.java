package com.fenronor.spotter;

import fenronor.spotter.com.R;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.FetchRatios;
import com.fenronor.spotter.util.GeneralUtil;
import com.fenronor.spotter.util.OccupancyColors;
import com.fenronor.spotter.util.RouteStep;
import com.fenronor.spotter.util.ServerClient;
import com.fenronor.spotter.util.Street;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements SensorEventListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, MapLayers,
        MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

    private static final int[] OCCUPATION_COLORS = new int[] { Color.argb(255, 190, 213, 129),
            Color.argb(255, 232, 178, 109), Color.argb(255, 206, 108, 108),
            Color.argb(20, 250, 250, 250) };

    private static float mLastZoomLevel = 15.5f;

    private ImageView start;
    private ImageView remove;
    private ImageView stop;

    private TextView searchPathText;

    private PolylineOptions[] mAllLines;
    private Polyline[] mAllStreets;

    private DotsProgressBar mProgressBar;

    private GoogleMap mMap;

    private AppConfig appConfig = null;

    private boolean mAutoSelect = false;
    private boolean mPDOccMode = false;
    private int pdOccDistance = 0;
    private boolean mVoiceNavEnabled = true;
    private boolean mWanderEnabled = false;

    private List<Street> mStreets = null;

    private int numUsingProgressBar = 0;

    private Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();

    private boolean mCalculatingNewRoute = false;

    private List<RouteStep> mCurrentPath = null;

    private int mCurrentPathLeg = 0;

    // location variables
    private Location mLastLocation = null;

    private Marker mWazeMarker;

    private Marker mMyDestinationMarker = null;
    private List<LatLng> pathPoints = null;
    private LatLng myLastPos;

    private class DrawGoogleRoute extends AsyncTask<Object, Integer, Object[]> {

        private int type;
        private boolean showProgress;

        public DrawGoogleRoute(int type, boolean showProgress) {
            this.type = type;
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {

            if (showProgress) {

                if (appConfig.getFeature("ProgressBar").exists()) {
                    // show progress
                    ++numUsingProgressBar;
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.start();
                }

                searchPathText.setVisibility(View.VISIBLE);

            }

        }

        @Override
        protected Object[] doInBackground(Object... params) {

            LatLng myLoc = (LatLng) params[0];
            LatLng parkPoint = new LatLng(((LatLng) params[1]).latitude,
                    ((LatLng) params[1]).longitude);

            List<LatLng> waypoints = new ArrayList<LatLng>();

            long tm = 0;

            if (mWanderEnabled) {
                long startTm = System.currentTimeMillis();

                tm = (System.currentTimeMillis() - startTm) / 1000;
            }

            if ((mAutoSelect && mLastZoomLevel > appConfig.getFeature("RT")
                    .getFunction("AutoSelectRoute").getZoomLevel())
                    || appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("ParkRoute")) {
                waypoints = pathPoints;
                pathPoints = null;
            }

            String routeType;

            if (type == 0)
                routeType = "driving";
            else
                routeType = "walking";

            List<RouteStep> route = ServerClient.getRouteFromGoogle(
                    Double.toString(myLoc.latitude), Double.toString(myLoc.longitude),
                    Double.toString(parkPoint.latitude), Double.toString(parkPoint.longitude),
                    "Spotter", 15000, routeType, waypoints);

            return new Object[] { route, type };

        }

        @Override
        protected void onPostExecute(Object[] params) {

            mCurrentPath = (List<RouteStep>) params[0];
            Integer type = (Integer) params[1];

            mCurrentPathLeg = 0;

            if (mCurrentPath.size() > 0) {

                double dist = GeneralUtil.getDistance(myLastPos, mCurrentPath.get(0).getPoints());
                double tmpDist = 0;

                for (int i = 1; i < 3 && i < mCurrentPath.size(); i++) {
                    tmpDist = GeneralUtil.getDistance(myLastPos, mCurrentPath.get(i).getPoints());
                    if (tmpDist < dist) {
                        dist = tmpDist;
                        mCurrentPathLeg = i;
                    }
                }

            }

            removePath();
            drawInitialPath();

            if (mCurrentPath != null && mCurrentPath.size() > 0) {

                // add spotter destination marker
                if (mMyDestinationMarker != null) {
                    mMyDestinationMarker.remove();
                    mMyDestinationMarker = null;
                }

                GeneralUtil.calcDistanceFromEnd(mCurrentPath);

                MarkerOptions item = new MarkerOptions();

                List<LatLng> lastSegmentPoints = mCurrentPath.get(mCurrentPath.size() - 1)
                        .getPoints();
                LatLng lastPoint = lastSegmentPoints.get(lastSegmentPoints.size() - 1);
                LatLng lastPointG = new LatLng(lastPoint.latitude, lastPoint.longitude);

                item.position(lastPointG);

                if (type == 0) {
                    item.icon(BitmapDescriptorFactory.fromResource(appConfig
                            .getFeature("Destination").getIconFor("reg").getResourceID()));

                    if (!appConfig.getFeature("ExtSearchBox").exists()) {
                        item.title(getResources().getString(R.string.dest));
                        item.snippet(getResources().getString(R.string.navigate));
                    }

                } else if (type == 1) {

                    item.icon(BitmapDescriptorFactory.fromResource(appConfig
                            .getFeature("FindMyCar").getIconFor("route").getResourceID()));

                    item.title(getResources().getString(R.string.car_park));
                    item.snippet(getResources().getString(R.string.navigate));

                } else {

                    item.icon(BitmapDescriptorFactory.fromResource(appConfig
                            .getFeature("Destination").getIconFor("reg").getResourceID()));

                    item.title(getResources().getString(R.string.spot));
                    item.snippet(getResources().getString(R.string.navigate));

                }

                if (mMyDestinationMarker != null) {
                    mMyDestinationMarker.remove();
                }

                mMyDestinationMarker = mMap.addMarker(item);

                if (mWazeMarker != null)
                    putMarkerOnTop(mWazeMarker);

                if (mVoiceNavEnabled) {
                    showInstruction(mCurrentPath.get(0).getManeuver(), mCurrentPath.get(0)
                            .getInstructions());
                }

                // auto zoom results
                if (!mCalculatingNewRoute) {

                    LatLng myPos = new LatLng(mLastLocation.getLatitude(),
                            mLastLocation.getLongitude());

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    if (lastPoint != null)
                        builder.include(lastPointG);

                    for (int i = 0; i < mCurrentPath.size(); i++)
                        builder.include(new LatLng(mCurrentPath.get(i).getPoints().get(0).latitude,
                                mCurrentPath.get(i).getPoints().get(0).longitude));
                    builder.include(myPos);

                    LatLngBounds bounds = builder.build();

                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));

                    start.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.VISIBLE);

                }

                showTimeAndDistance(0, 0);

                mCalculatingNewRoute = false;

            }

            if (appConfig.getFeature("ProgressBar").exists()) {
                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {

                    // hide progress
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }

            searchPathText.setVisibility(View.INVISIBLE);

        }

        @Override
        protected void onCancelled() {

            if (appConfig.getFeature("ProgressBar").exists() && mProgressBar != null) {

                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.stop();
                }
            }

            searchPathText.setVisibility(View.INVISIBLE);
            removePath();
        }

    }

    private class DrawOSMOccupancy extends AsyncTask<Object, Void, Integer> {

        public boolean isShowProgess = true;

        public DrawOSMOccupancy(boolean isShowProgess) {
            this.isShowProgess = isShowProgess;
        }

        @Override
        protected void onPreExecute() {

            if (isShowProgess) {

                appConfig.getFeature("ProgressBar").exists();

                ++numUsingProgressBar;
            }
        }

        @Override
        protected Integer doInBackground(Object... params) {

            LatLngBounds bounds = (LatLngBounds) params[0];
            int hour = ((Integer) params[1]).intValue();
            int day = ((Integer) params[2]).intValue();

            String key = appConfig.getFeature("Occupancy")
                    .getFunction("APIKey").getValue();

            FetchRatios fetchRatios = new FetchRatios();
            OccupancyColors occupancyColors = new OccupancyColors();

            String server = appConfig.getFeature("Occupancy").getFunction("Server").getValue();

            mStreets = ServerClient.getOccupancyStreets(server, mPDOccMode, fetchRatios, occupancyColors,
                    key, bounds, hour, day, pdOccDistance);

            layers.get(1).setPercentPanRefetch(
                    fetchRatios.getPercentPanRefetch());
            layers.get(1).setPercentRadiusFetchSize(
                    fetchRatios.getPercentRadiusFetchSize());
            layers.get(1).setPercentZoomRefecth(
                    fetchRatios.getPercentZoomRefecth());

            try {

                for (int i = 0; i < occupancyColors.getColors().length; ++i) {

                    String[] colorFromServer = occupancyColors.getColors()[i].split(",");

                    OCCUPATION_COLORS[i] = Color.argb(Integer.valueOf(colorFromServer[0]),
                            Integer.valueOf(colorFromServer[1]),
                            Integer.valueOf(colorFromServer[2]),
                            Integer.valueOf(colorFromServer[3]));

                }

            } catch (Exception e) {
                // a malformed color entry leaves the remaining colors unchanged
            }

            return 1;

        }

        @Override
        protected void onPostExecute(Integer hour) {

            removeOccupancyLines();

            mAllLines = new PolylineOptions[mStreets.size()];
            mAllStreets = new Polyline[mStreets.size()];

            for (int i = 0; i < mStreets.size(); ++i) {
                // add an item (polyline) to the collection

                Street street = mStreets.get(i);

                String path = street.getPath();
                int occupancy = street.getOcc()[hour];
                int color = OCCUPATION_COLORS[occupancy - 1];

                if (path.length() > 0) {

                    PolylineOptions options = new PolylineOptions();

                    String[] points = path.split(",");

                    for (int j = 0; j < points.length; ++j) {
                        String[] point = points[j].split(" ");
                        Double lon = Double.valueOf(point[0]);
                        Double lat = Double.valueOf(point[1]);

                        options.add(new LatLng(lat.doubleValue(), lon.doubleValue()));
                    }

                    if (mPDOccMode) {
                        options.color(color).width(8);
                    } else {
                        options.color(color).width(5);
                    }

                    mAllLines[i] = options;

                }
            }

            addStreetLinesToMap();

            if (isShowProgess) {
                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {

                    // hide progress if needed
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }

                }
            }

        }

        @Override
        protected void onCancelled() {

            if (isShowProgess) {

                --numUsingProgressBar;

                if (numUsingProgressBar == 0) {

                    // hide progress if needed
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }
                }

            }
        }

    }

}
