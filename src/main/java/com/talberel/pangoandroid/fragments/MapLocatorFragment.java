/*
 * Shows the user's car on a Google Map hosted in a child map fragment, picking the car's position
 * from the last saved pango and fenronor locations. onCreate loads both locations and, when
 * fenronor is enabled, asks for the car list to learn whether any car is parking before choosing a
 * source. Otherwise, or on that request's error, the pango location alone is shown once the
 * fragment resumes. The map arrives asynchronously, so two flags, mShowCarAfterResume and
 * mShowCarWhenMapReady, hold a pending show until onResume or the map callback can run it. Camera
 * moves store the zoom as a preference, and the navigate button is enabled only after a location
 * has been shown.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrino.CollectionUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.location.PointD;
import com.talberel.pangoandroid.requests.interfaces.IGetCarsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MapLocatorFragment extends PangoFragment implements
        GoogleMap.OnCameraChangeListener {

    /**
     * Zoom used by focusOnLocation every time, whatever zoom preference onCameraChange has stored.
     */
    public final static float INITIAL_ZOOM_LEVEL = 14f;

    private boolean init;

    private LocationSource.OnLocationChangedListener mListener;

    private MapLocatorMapFragment mMapFragment;

    private GoogleMap mGoogleMap;

    private ViewGroup mRoot;

    /**
     * Starts as the last pango location; chooseLocationSourceAndShowCar may replace it with the
     * fenronor location, and it is what the marker, camera and navigate button all use.
     */
    private Location mCarLocation = null;

    private Location mFenronorCarLocation = null;

    private PangoApp mApp;

    private Marker mCarMarker = null;

    /**
     * Set only in the getCars callback; stays false when fenronor is disabled or the request
     * fails.
     */
    private boolean mIsAnyCarParking = false;

    private Button mNavigateButton;

    // the map settings
    private GoogleMapOptions mOptions;

    private static String serialId = "c58beb10-913d-11e2-9e96-0800200c9a66";

    /**
     * Raised when the car should be shown once the fragment resumes and the
     * map is available.
     */
    private boolean mShowCarAfterResume = false;

    /**
     * Raised when the car is to be shown before the map has arrived; the map's callback shows it.
     */
    private boolean mShowCarWhenMapReady = false;

    private boolean mLastSavedLocationEmpty = false;

    /**
     * @return new {@link MapLocatorFragment}
     */
    public static MapLocatorFragment newInstance() {
        MapLocatorFragment f = new MapLocatorFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Requires the fragment to be attached to an AppCompatActivity whose application is a
        // PangoApp, or the casts throw.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        init = true;
        mApp = (PangoApp) activity.getApplication();

        /*
         * Load the last saved car locations from pango and fenronor.
         */
        mCarLocation = mDataManager.getLastPangoCarLocation();
        mFenronorCarLocation = mDataManager.getLastFenronorCarLocation();
        // Only the pango location decides this flag; a fenronor location does not clear it.
        if (mCarLocation == null) {
            mLastSavedLocationEmpty = true;

        }

        if (mDataManager.isFenronorEnabled()) {
            /*
             * Check if there is any parking session ongoing before choosing
             * the location source.
             */
            mDataManager.getCars(mDataManager.getLoginPhoneNum(),
                    mDataManager.getLoginCarNum(), new IGetCarsListener() {

                        @Override
                        public void onGetCars(List<Car> result, long version) {
                            mIsAnyCarParking = isAnyCarParking(result);
                            // Now show the car on the map.
                            chooseLocationSourceAndShowCar();
                        }

                        @Override
                        public void onError(CommError err, Object data) {
                            PangoLogger.i("error getting cars, using last coordinates");
                            // On error the fenronor location is not considered; only the pango
                            // location in mCarLocation is shown, now if resumed or else from
                            // onResume.
                            if (isResumed()) {
                                showCarAndFocus();
                            } else {
                                mShowCarAfterResume = true;
                            }
                        }
                    });
        } else {
            PangoLogger.i("fenronor disabled, using last pango saved coordinates");
            // Deferred to onResume because the view and map do not exist yet during onCreate.
            mShowCarAfterResume = true;
        }

        // Initialised here, before onCreateView creates the map fragment and uses
        // BitmapDescriptorFactory.
        MapsInitializer.initialize(getActivity());

    }

    /**
     * Called only from the getCars success callback, so fenronor is enabled whenever this runs.
     */
    protected void chooseLocationSourceAndShowCar() {
        /*
         * The decision tree is as follows: if a parking session is active, we
         * use the last location we got from pango, falling back to fenronor
         * only if pango has none. If no parking session is active, we use
         * whichever of the two locations is newer.
         */

        if (mIsAnyCarParking) {
            // With parking active, pango wins whenever present; fenronor is a fallback only if
            // pango has nothing and fenronor is enabled, otherwise mCarLocation stays null and
            // showCarAndFocus shows the error.
            if (mCarLocation != null) {
                // we should use latest known car location.
                PangoLogger.i("there's an active parking, will use pango last location");
            } else {
                // a parking session is active, but pango never sent
                // coordinates.
                if (mDataManager.isFenronorEnabled()) {
                    if (mFenronorCarLocation != null) {
                        PangoLogger.i("there's an active parking, but no pango location. using fenronor");
                        mCarLocation = mFenronorCarLocation;
                    }
                } // end fenronor.
            }
        } else {
            PangoLogger.i("no active parking, will try to use last available coordinates");
            if (mCarLocation != null && mFenronorCarLocation != null) {
                // Strictly newer pango wins; on a tie the else branch picks fenronor, e.g. both
                // times 5000 gives fenronor.
                if (mCarLocation.getTime() > mFenronorCarLocation.getTime()) {
                    PangoLogger.i("using pango coordinates");
                } else {
                    PangoLogger.i("using fenronor coordinates");
                    mCarLocation = mFenronorCarLocation;
                }
            } else if (mCarLocation != null) {
                PangoLogger.i("there's no pango location");
            } else if (mFenronorCarLocation != null) {
                PangoLogger.i("using fenronor");
                mCarLocation = mFenronorCarLocation;
            } else {
                PangoLogger.e("no fenronor, and no pango coordinates");
            }
        }

        showCarAndFocus();
    }

    /**
     * Precondition for the map work: mRoot must exist for toggleErrorView, so this runs safely
     * only after onCreateView.
     */
    protected void showCarAndFocus() {
        if (mCarLocation != null) {
            // The map has not been delivered yet; the getMapAsync callback in setUpMapIfNeeded
            // sees this flag and calls back here.
            if (mGoogleMap == null) {
                mShowCarWhenMapReady = true;
                return;
            }
            // Order matters: addCarMarker and setLocationName both read mCarLocation, which is
            // known non-null in this branch.
            focusOnLocation(mCarLocation);
            addCarMarker();
            setLocationName();
            toggleErrorView(false);
        } else {
            PangoLogger.e("there's no saved location");
            // The map is already laid out, so show the error message over it.
            toggleErrorView(true);
        }
    }

    /**
     * Since all our views are added synchronously when this fragment's view is created, i simply hide and show the elements appropriately.
     *
     * @param visibility true if error should be visible
     */
    private void toggleErrorView(boolean visibility) {
        // Showing sets both the container and the text view visible; hiding only sets the
        // container GONE and leaves the text view's own visibility unchanged.
        if (visibility) {
            mRoot.findViewById(R.id.error_linear_layout).setVisibility(View.VISIBLE);
            mRoot.findViewById(R.id.error_text_view).setVisibility(View.VISIBLE);
        } else {
            mRoot.findViewById(R.id.error_linear_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Method for debugging city borders views
     */
    private void setFakeLocationWithCityBorders() {
        // Clearing fenronor and overwriting mCarLocation makes any later showCarAndFocus use this
        // debug location.
        mFenronorCarLocation = null;
        // Location to display last car location
        mCarLocation = new Location("test");

        if (mApp.getCurrentLocation() != null) {
            Toast.makeText(getActivity(), "showing polygons and focusing on current location",
                    Toast.LENGTH_SHORT).show();
            mCarLocation = mApp.getCurrentLocation();
        } else {
            Toast.makeText(getActivity(),
                    "showing polygons and focusing on predefined(hardcoded) coordinates",
                    Toast.LENGTH_SHORT).show();
            double latitude = 32.8455655;
            double longitude = 35.0932072;
            mCarLocation.setLatitude(latitude);
            mCarLocation.setLongitude(longitude);
            // The fixed coordinates get an accuracy of 5 metres; the current-location branch keeps
            // whatever accuracy that location carries.
            mCarLocation.setAccuracy(5);
        }

        Random rand = new Random();
        // Draws cities with ids 0 to 82, each filled with alpha 190 of 255 and random RGB
        // channels.
        for (int i = 0; i < 83; i++) {
            int randomColor = Color.argb(190, randInt(rand), randInt(rand), randInt(rand));
            drawCityPolygon(i, randomColor);
        }

        mNavigateButton.setText("polygons map mode");
        // Disabled so the debug location cannot be handed to the navigation intent.
        mNavigateButton.setEnabled(false);
    }


    public static int randInt(Random random) {
        // nextInt(255) is exclusive of its bound, so channels range 0 to 254.
        int randomNum = random.nextInt(255);
        return randomNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the indoor setting and camera listener only if the map has not arrived by
        // resume; if setUpMapIfNeeded's callback delivered it earlier, this block is skipped.
        if (mGoogleMap == null) {
            mMapFragment.getMapAsync(googleMap -> {
                mGoogleMap = googleMap;
                mGoogleMap.setIndoorEnabled(true);
                mGoogleMap.setOnCameraChangeListener(this);
            });
        }

        // Cleared after use so a later resume does not refocus the camera and re-add the marker.
        if (mShowCarAfterResume) {
            showCarAndFocus();
            mShowCarAfterResume = false;
        }
    }

    /**
     * Null or empty lists give false; the loop does not stop at the first parking car but the
     * result is the same.
     */
    protected boolean isAnyCarParking(List<Car> cars) {
        boolean result = false;
        if (!CollectionUtils.isEmpty(cars)) {
            for (Car c : cars) {
                if (c.isParking()) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void focusOnLocation(Location loc) {
        if (mGoogleMap != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(loc.getLatitude(), loc.getLongitude()), INITIAL_ZOOM_LEVEL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs after onCreate, so the getCars callback may already be pending or done when the
        // views are built.
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_map_locator, container, false);
        mNavigateButton = (Button) mRoot.findViewById(R.id.fragment_map_locator_nav_btn);

        // Get a reference to the error text view:
        TextView errorTextView = (TextView) mRoot.findViewById(R.id.error_text_view);
        // Set its text:
        errorTextView.setText(StringsProvider.getInstance().getServerString("AutoCarLocatorNoLocation"));

        // Set up the map:
        final FrameLayout mapContainer = (FrameLayout) mRoot.findViewById(R.id.map_container);
        // A transparent full-size overlay is added to the map container before the map fragment is
        // committed into the same container.
        final FrameLayout frameLayout = new FrameLayout(getActivity());
        // Transparent overlay added to the map container.
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mapContainer.addView(frameLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mNavigateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads mCarLocation on click; the button is enabled only by setLocationName when
                // that location is non-null. Longitude is passed before latitude in this call.
                Intent intent = Utils.getNavigationIntent(
                        getActivity(),
                        mCarLocation.getLongitude(), mCarLocation.getLatitude(),
                        getStringSafely(R.string.navigate_dialog_title),
                        true);
                // A null intent is taken as no navigation app being available, and a dialog is
                // shown instead of the chooser.
                if (intent != null) {
                    startActivity(Intent.createChooser(intent,
                            getStringSafely(R.string.navigate_dialog_title)));
                } else {
                    // no app on device resolves the intent.
                    showOkDialog(R.string.no_navigation_app);
                }
            }
        });

        // Init map
        setUpMapIfNeeded();
        // Stays disabled until showCarAndFocus succeeds and setLocationName enables it.
        mNavigateButton.setEnabled(false);

        return mRoot;
    }

    private void setUpMapIfNeeded() {
        if (mGoogleMap == null) {
            mOptions = new GoogleMapOptions();
            mOptions.mapType(GoogleMap.MAP_TYPE_NORMAL).compassEnabled(false)
                    .rotateGesturesEnabled(true).tiltGesturesEnabled(true);
            // zOrderOnTop is set only on API levels above 15 (ICE_CREAM_SANDWICH_MR1).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                mOptions.zOrderOnTop(true);
            }

            mMapFragment = MapLocatorMapFragment.newInstance(mOptions);
            FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.map_container,
                    mMapFragment);
            fragmentTransaction.commit();
            // The callback runs once the map is ready; it shows the car only if showCarAndFocus
            // was attempted earlier with no map.
            mMapFragment.getMapAsync(googleMap -> {
                mGoogleMap = googleMap;
                if (mShowCarWhenMapReady) {
                    showCarAndFocus();
                }
            });
        }
        // The map listeners are set up in the Fragment's onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int[] getClickableElements() {
        // Returns null, so the base class receives no clickable ids or root view from this
        // fragment.
        return null;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    /**
     * Requires non-null mGoogleMap and mCarLocation; showCarAndFocus checks both before calling.
     */
    private void addCarMarker() {
        LatLng carLocation = new LatLng(mCarLocation.getLatitude(), mCarLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .position(carLocation)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_car_top_large));

        // Removing the old marker keeps at most one car marker on the map across repeated shows.
        if (mCarMarker != null) {
            PangoLogger.i("car marker already exists! removing and re-adding");
            mCarMarker.remove();
        }

        mCarMarker = mGoogleMap.addMarker(markerOptions);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires on every camera move, including the animation started by focusOnLocation, so the
        // stored preference is overwritten with the animated zoom.
        mDataManager.setMapZoomPreference(cameraPosition.zoom);
    }

    @Override
    public int getGoogleAnalyticsName() {
        // Returns a string resource id, not the name text itself.
        return R.string.ga_fragment_parking_locator_map;
    }

    /**
     * After showCarAndFocus the location is always non-null, so in practice this enables the
     * button and sets its label.
     */
    private void setLocationName() {
        if (mCarLocation == null) {
            mNavigateButton.setEnabled(false);
        } else {
            mNavigateButton.setEnabled(true);
            mNavigateButton.setText(getStringSafely(R.string.nav_to_destination));
        }

    }

    public void drawCityPolygon(int cityId, int color) {

        // Points come from PangoApp by city id; each PointD maps Y to latitude and X to longitude.
        ArrayList<PointD> cityPolygon = ((PangoApp) getActivity().getApplication())
                .getCityPolygon(cityId);
        PolygonOptions rectOptions = new PolygonOptions();
        for (PointD pointD : cityPolygon) {
            rectOptions.add(new LatLng(pointD.getY(), pointD.getX()));

        }
        rectOptions.strokeColor(Color.BLACK);
        rectOptions.strokeWidth(3);
        rectOptions.fillColor(color);

        // An empty point list draws nothing; drawing requires mGoogleMap to be non-null.
        if (!cityPolygon.isEmpty())
            mGoogleMap.addPolygon(rectOptions);
    }

}
