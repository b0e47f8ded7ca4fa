package com.fenronor.spotter;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.SepaPnkIterator;
import com.fenronor.spotter.util.ServerClient;
import com.fenronor.spotter.util.Street;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

// Background tasks that pick a route to a destination, choose a path through nearby markers,
// and draw blocked roads on the map.
public class MainFragment extends Fragment implements SensorEventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

    private GoogleMap mMap;
    private AppConfig appConfig = null;
    private boolean mLotsWanderEnabled = false;
    private boolean mShowWanderRoute = false;
    private int parkPathPercent = 0;
    private DotsProgressBar mProgressBar;
    private ImageView start;
    private ImageView stop;
    private TextView mProgressText;
    private MarkerOptions mNoEntryOpt;

    private int numUsingProgressBar = 0;
    private boolean mFirstPathToDestination = false;
    private double mLastKnownPathDistance = Double.MAX_VALUE;
    private LatLng mLastKnownDestinationMarker = null;

    private List<LatLng> pathPoints = null;
    Runnable mPathToDestinationRunnable;
    private int currentRouteType;

    private class DrawBlockedRoads extends AsyncTask<Object, Void, List<Street>> {

        public boolean isShowProgess = true;

        public DrawBlockedRoads(boolean showProgress){
            isShowProgess = showProgress;
        }

        @Override
        protected void onPreExecute() {
            if (isShowProgess) {
                appConfig.getFeature("ProgressBar").exists();
                numUsingProgressBar++;
            }
        }
        @Override
        protected List<Street> doInBackground(Object... params) {
            String key = appConfig.getFeature("BlockedRoads").getFunction("APIKey").getValue();
            String server = appConfig.getFeature("BlockedRoads").getFunction("Server").getValue();
            return ServerClient.getBlockedStreets(server,key);
        }

        @Override
        protected void onPostExecute(List<Street> blockedStreets) {
            for (int i = 0; i < blockedStreets.size(); i++) {
                Street currentStreet = blockedStreets.get(i);
                List<LatLng> locations = currentStreet.getPathLatLng();
                List<Marker> currentMarkers = new ArrayList<Marker>(0);
                mMap.addPolyline(new PolylineOptions().addAll(locations).width(15).color(Color.RED));
                drawMarkersOnPath(currentMarkers, locations, mNoEntryOpt, 3f, false);
            }
            if (isShowProgess) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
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
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    if (appConfig.getFeature("ProgressBar").exists()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                    }
                }
            }
        }

    }





    private class AutoSelectRoute extends AsyncTask<Object, Integer, Object[]> {
        double minLength = Double.MAX_VALUE;
        private boolean showProgress;
        public AutoSelectRoute(boolean showProgress) {
            this.showProgress = showProgress;
        }

        @Override
        protected void onPreExecute() {
            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                numUsingProgressBar++;
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.start();
            }
        }

        @Override
        protected void onCancelled() {
            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.stop();
                    mProgressText.setVisibility(View.INVISIBLE);
                }
            }
            removePathItems();
        }

        @Override
        protected Object[] doInBackground(Object... params) {
            final LatLng userLoc = (LatLng) params[0];
            final List<LatLng> markers = (List<LatLng>) params[1];
            final LatLng destLoc = (LatLng) params[2];
            final int numOfMarkers = markers.size();
            String path = null;
            String server = appConfig.getFeature("Route").getFunction("Server").getValue();
            double[][] distances = ServerClient.getDistanceMatrixFromYours(server,userLoc,markers,destLoc);
            boolean notReal = true;
            for (int i=0; i<distances.length && notReal; i++) {
                for (int j=0; j<distances.length && notReal; j++) {
                    if (distances[i][j] != 0) {
                        notReal = false;
                    }
                }
            }
            if (notReal == false) {
                double[] userDistances = new double[numOfMarkers + 1];
                double[] parkDistances = new double[numOfMarkers + 1];
                double[][] pathDistances = new double[numOfMarkers][numOfMarkers];


                for (int i=0; i<=numOfMarkers; i++) {
                    if (i == 0) { // user distances from others
                        for (int j=0; j<=numOfMarkers; j++) {
                            if (destLoc == null) {
                                userDistances[j] = distances[i][j];
                            }
                            else {
                                if (j != 0) {
                                    userDistances[j-1] = distances[i][j];
                                }
                            }
                        }
                    }
                    else {
                        for (int j=0; j<=numOfMarkers; j++) { //others distances
                            if (destLoc == null) {
                                pathDistances[i-1][j] = distances[i][j];
                            }
                            else {
                                if (j==0) { // last marker to destination
                                    parkDistances[i-1] = distances[i][j];
                                }
                                else { // sub-matrix path distances
                                    pathDistances[i-1][j-1] = distances[i][j];
                                }
                            }
                        }
                    }
                }

                double straightPathLength = distances[0][0];

                if (destLoc == null) {
                    path = getBestPathGeneric(numOfMarkers, straightPathLength, userDistances, pathDistances, null);
                }
                else { // using destination
                    path = getBestPathGeneric(numOfMarkers, straightPathLength, userDistances, pathDistances, parkDistances);
                }

                return new Object[] { path, markers, destLoc, userLoc, distances[0][0] };
            } else { // all distances are zero: no path
                return new Object[] { null, markers, destLoc, userLoc, distances[0][0] };
            }
        }

        private String getBestPathGeneric(int markerRange, double minRange, double [] firstDistances, double [][] pathDistances, double [] afterDistances /* can be null */) {
            String path = "";
            boolean refinedEnough = false;
            for (int l=markerRange; l>=1 && refinedEnough == false; l--) {
                SepaPnkIterator itr = new SepaPnkIterator(markerRange, l);
                while (itr.hasNext()) {
                    final int[] res = itr.next();
                    double currLength = firstDistances[(res[0])];
                    String currPath = "";
                    for (int j=0; j<res.length-1; j++) {
                        currLength += pathDistances[res[j]][res[j+1]];
                        currPath += res[j];
                    }
                    currPath += res[res.length-1];
                    if (afterDistances != null) {
                        currLength += afterDistances[res[res.length-1]];
                    }
                    if (currLength < minLength) { // found a minimum
                        minLength = currLength;
                        path = currPath;
                    }
                }
                if (mLotsWanderEnabled && afterDistances != null) {
                    if (minLength < minRange + (minRange * parkPathPercent/100)) { // stop once the route is within the allowed detour
                        refinedEnough = true;
                    }
                }
                else { // if refining is not wanted or not relevant
                    refinedEnough = true;
                }
            }

            return path;
        }


        private String getBestPath(int numOfMarkers, double[] firstDistances, double [][] pathDistances, double [] afterDistances /* can be null */) {
            String path = "";
            if (numOfMarkers < 3) {
                if (numOfMarkers == 1) {
                    path = "0";
                    minLength = firstDistances[0];
                    if (afterDistances != null)
                        minLength += afterDistances[0];
                }
                else {
                    double path1length = firstDistances[0] + pathDistances[0][1];
                    double path2length = firstDistances[1] + pathDistances[1][0];
                    if (afterDistances != null) {
                        path1length = firstDistances[0] + pathDistances[0][1] + afterDistances[1];
                        path2length = firstDistances[1] + pathDistances[1][0] + afterDistances[0];
                    }

                    if (path1length <= path2length) {
                        path = "0,1";
                        minLength = path1length;
                    }
                    else {
                        path = "1,0";
                        minLength = path2length;
                    }
                }
            }
            else { // at least 3 markers and a potential destination
                for (int i=0; i<numOfMarkers; i++) {
                    for (int j=0; j<numOfMarkers; j++) {
                        for (int k=0; k<numOfMarkers; k++) {
                            if (i!=j && j!=k && i!=k) { // path i->j->k
                                double currLength = firstDistances[i] + pathDistances[i][j] + pathDistances[j][k];
                                if (afterDistances != null) {
                                    currLength = firstDistances[i] + pathDistances[i][j] + pathDistances[j][k] + afterDistances[k];
                                }
                                if (currLength < minLength) {
                                    minLength = currLength;
                                    path = i + "," + j + "," + k;
                                }
                            }
                        }
                    }
                }
            }
            return path;
        }

        @Override
        protected void onPostExecute(Object[] pathAndMarkerList) {
            final String path = (String) pathAndMarkerList[0];
            final List<LatLng> locations = (List<LatLng>) pathAndMarkerList[1];
            final LatLng destinationLocation = (LatLng) pathAndMarkerList[2];
            final LatLng userLocation = (LatLng) pathAndMarkerList[3];
            final double straightPathLength = (double)pathAndMarkerList[4];

            if (path != null) {
                String googleStr = "";
                if (mLotsWanderEnabled && destinationLocation != null) {
                    if (minLength < straightPathLength + (straightPathLength * parkPathPercent/100)) {
                        mShowWanderRoute = true;
                    }
                }

                pathPoints = new ArrayList<LatLng>();
                int lastCoord = path.length() - 1;
                if (destinationLocation != null) {
                    lastCoord = path.length();
                }
                for (int i=0; i < lastCoord; i++) {
                    LatLng currMarker = locations.get(Character.getNumericValue(path.charAt(i)));

                    pathPoints.add(currMarker);
                    googleStr += currMarker.latitude + "," + currMarker.longitude + ";";
                }

                mLastKnownDestinationMarker = locations.get(Character.getNumericValue(path.charAt(path.length()-1)));
                if (destinationLocation != null) {
                    pathPoints.add(destinationLocation);
                    googleStr += destinationLocation.latitude + "," + destinationLocation.longitude + ";";
                    mLastKnownDestinationMarker = destinationLocation;
                }

                mFirstPathToDestination = true;
                currentRouteType = 2;
                mPathToDestinationRunnable.run();

            }
            else { // no path through markers
                if (destinationLocation != null) {
                    pathPoints = null;
                    mLastKnownDestinationMarker = destinationLocation;

                    mFirstPathToDestination = true;
                    currentRouteType = 2;
                    mPathToDestinationRunnable.run();
                }
            }
            if (showProgress && appConfig.getFeature("ProgressBar").exists()) {
                numUsingProgressBar--;
                if (numUsingProgressBar == 0) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.stop();
                    mProgressText.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    private class AutoSelectDistances extends AsyncTask<Object, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(Object... params) {
            LatLng userLoc = (LatLng) params[0];
            List<LatLng> markers = (List<LatLng>) params[1];

            List<String> distances = ServerClient.getDistanceMatrixFromGoogle(userLoc, markers);

            double minLength = mLastKnownPathDistance;
            int minIndex = -1; // no new item
            double currDistance;

            for (int i=0; i<distances.size(); i++) {
                String currDistanceString = distances.get(i).split(" ")[0];
                currDistance = Double.valueOf(currDistanceString);
                if (currDistance < minLength) {
                    minLength = currDistance;
                    minIndex = i;
                }
            }

            return new Object[] {minIndex, minLength, markers};
        }

        @Override
        protected void onPostExecute(Object[] params) {
            int minIndex = (int) params[0];
            List<LatLng> markers = (List<LatLng>) params[2];

            if (minIndex != -1) {
                // a closer marker was found
                mLastKnownPathDistance = (double) params[1];
                mLastKnownDestinationMarker = markers.get(minIndex);

                mFirstPathToDestination = true;
                currentRouteType = 2;
                mPathToDestinationRunnable.run();
            }

        }

    }


}
