/*
 * Shows a dialog with a static map around a given location and a list of dynamic geo zones, so the
 * user can pick the geo zone and parking zone they are parked in. onCreateView loads the zones and
 * polygons from DataManager, builds one coloured row per geo zone and requests the map. onMapReady
 * centres the camera and draws the polygons after a short delay, then clears mIsInProgress so row
 * taps are accepted. A row tap redraws the map to highlight that zone, then shows a parking-zone
 * list or picks the only parking zone directly. Both paths reach onItemSelected, which snapshots
 * the map and hands the geo zone, parking zone and bitmap to the listener.
 */
package com.talberel.pangoandroid.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.skyfishjy.library.RippleBackground;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.adapters.DynamicZonesAdapter;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.Polygon;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.fragments.MapFragment;
import com.talberel.pangoandroid.data.DataManager;

import java.util.ArrayList;

/**
 * Acts as its own listener for map readiness, row and button clicks, parking-zone list item
 * clicks, and polygon and polyline taps on the map.
 */
public class DynamicParkingLocationSelectionDialog extends PangoBaseDialog implements OnMapReadyCallback,
        AdapterView.OnItemClickListener, View.OnClickListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener {

    /**
     * Duration in milliseconds of the car icon shrink in startAnimation; the alpha fade below uses
     * the same 1500 ms.
     */
    public static final int SCALE_ANIMATION_DURATION = 1500;
    public static final int ALPHA_ANIMATION_DURATION = 1500;
    /**
     * Passed to PolylineOptions.width, which the Maps SDK treats as screen pixels, so line-type
     * zones are drawn as wide strokes.
     */
    public static final int POLYLINE_WIDTH = 35;
    /**
     * Delay in milliseconds before the map snapshot when the car marker is shown, so the 1500 ms
     * icon animation can finish first.
     */
    public static final int CLOSE_DURATION = 1500;
    public static final String TAG = DynamicParkingLocationSelectionDialog.class.getSimpleName();
    /**
     * Read from the arguments in onCreate; when true, the snapshot callback dismisses the dialog
     * after notifying the listener.
     */
    private boolean mShouldDismiss;
    // INSTANCE VARIABLES

    // For initialization
    public static final String LOCATION_KEY = "location_key";
    /**
     * Bundle keys written by newInstance and read back in onCreate, so the values survive fragment
     * recreation.
     */
    public static final String DISMISS_KEY = "dismiss_key";
    private Location mLocation;
    /**
     * Both lists are cleared and refilled from DataManager in every onCreateView, so a recreated
     * view does not stack duplicate zones or polygons.
     */
    private ArrayList<GeoZone> mGeoZones = new ArrayList<>();
    private ArrayList<Polygon> mPolygons = new ArrayList<>();

    private ImageView mCloseButton;
    private ImageView mCarIconOn;
    private ImageView mCarIconOnBackground;
    private ImageView mCarIconOff;
    private RippleBackground mRippleBackground;
    // For callback
    private OnParkingLocationListener mListener;
    private FrameLayout mMapContainer;
    private GoogleMap mMap;
    /**
     * A one-element array because the bitmap only arrives inside the asynchronous snapshot
     * callback, and the array is what gets passed to the listener.
     */
    private Bitmap[] mMapBitmap;
    private RelativeLayout mHeader;
    private DynamicZonesAdapter mParkingZonesAdapter;
    private RelativeLayout mParkingZonesContainer;
    private ListView mParkingZoneListView;
    /**
     * Taken from the tapped row's tag in onClick and read again later in the snapshot callback, so
     * it must still hold the zone that was tapped.
     */
    private GeoZone mSelectedGeoZone;
    /**
     * Loaded from the "PolygonMapMarker" parameter with a default of false; it controls the car
     * icon, its ripple, its animation and the snapshot delay.
     */
    private boolean mShowMarker;
    /**
     * Starts true so row taps are ignored until the first polygon drawing finishes, is set true
     * when a row is tapped, and is reset when the parking-zone list is hidden.
     */
    private boolean mIsInProgress = true;

    // CREATION METHODS

    public static DynamicParkingLocationSelectionDialog newInstance(Location location, boolean shouldDismiss,
                                                                    PangoDialog.IOnDismissListener onDismissListener) {
        // Location and dismiss flag go into the arguments bundle, while the dismiss listener is
        // set directly on the instance and is not stored in the bundle.
        DynamicParkingLocationSelectionDialog fragment = new DynamicParkingLocationSelectionDialog();
        Bundle args = new Bundle();
        args.putParcelable(LOCATION_KEY, location);
        args.putBoolean(DISMISS_KEY, shouldDismiss);
        fragment.setArguments(args);
        fragment.setOnDismissListener(onDismissListener);
        return fragment;
    }

    // OVERRIDES

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is read without a null check, so the dialog must be created through
        // newInstance.
        mLocation = getArguments().getParcelable(LOCATION_KEY);
        mShouldDismiss = getArguments().getBoolean(DISMISS_KEY);

        // Read once per creation, so a change to this parameter only affects dialogs created
        // afterwards.
        mShowMarker = ParamsProvider.getInstance().getParamBoolean("PolygonMapMarker", false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_parking_location_selection, container, false);

        mGeoZones.clear();
        // Snapshot of the dynamic geo zones; the row order here decides which colour index each
        // zone gets in addGeoZones.
        mGeoZones.addAll(DataManager.INSTANCE.getDynamicGeoZones());

        mPolygons.clear();
        mPolygons.addAll(DataManager.INSTANCE.getDynamicPolygons());

        mMapContainer = view.findViewById(R.id.mv_parking_zone_selection_map);

        SupportMapFragment mapFragment;
        if (savedInstanceState == null) {
            // No saved state: create and attach a new map fragment.
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.add(R.id.mv_parking_zone_selection_map, mapFragment, MapFragment.TAG);
            fragmentTransaction.commit();
        } else {
            // Restored state: reuse the map fragment that is already attached.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MapFragment.TAG);
        }
        // Registers this dialog as the callback, so onMapReady does the camera setup and polygon
        // drawing later.
        mapFragment.getMapAsync(this);
        initViews(view);
        addGeoZones(view);
        ViewTreeObserver vto = mMapContainer.getViewTreeObserver();
        // Runs after the first layout pass and unregisters itself at once, so the height check
        // below happens only one time.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                mMapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = (int) getResources().getDimension(R.dimen.dynamic_location_map_min_height);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                // If the map container came out shorter than the minimum height dimension, it is
                // given that height with full width, so the map stays visible on small layouts.
                if (mMapContainer.getHeight() < height) {
                    layoutParams.height = height;
                    mMapContainer.setLayoutParams(layoutParams);
                }
            }
        });

        // The tutorial flag is cleared before the tutorial is shown, so it appears only for the
        // first dialog that sees the flag set.
        if (DataManager.INSTANCE.isFirstDynamicLocationTutorialToast()) {
            DataManager.INSTANCE.setFirstDynamicLocationTutorialToast(false);
            showTutorial();
        }
        return view;
    }

    private void showTutorial() {
        // Shown through the child fragment manager, so the tutorial is tied to this dialog's
        // fragment lifecycle.
        DynamicLocationTutorialDialog dynamicLocationTutorialDialog = DynamicLocationTutorialDialog.newInstance();
        dynamicLocationTutorialDialog.setSlideAnimation(false);
        dynamicLocationTutorialDialog.setCancelable(true);
        dynamicLocationTutorialDialog.show(getChildFragmentManager(), DynamicLocationTutorialDialog.TAG);
    }

    /**
     * Binds the views, sets server-provided texts and click listeners, sends the display tracking
     * event and starts the accessibility announcement.
     */
    private void initViews(View view) {
        mCloseButton = view.findViewById(R.id.iv_parking_zone_selection_close);
        mCloseButton.setOnClickListener(this);
        String closeAccessibility = StringsProvider.getInstance().getServerString("Accessibility_General_Close");
        mCloseButton.setContentDescription(closeAccessibility);

        TextView title = view.findViewById(R.id.tv_parking_zone_selection_title);
        title.setText(StringsProvider.getInstance().getServerString("LocationAPP_SelectParkingZoneToStartParking"));

        TextView subtitle = view.findViewById(R.id.tv_parking_zone_selection_subtitle);
        subtitle.setText(StringsProvider.getInstance().getServerString("LocationAPP_SelectParkingZoneToStartParkingSubtitle"));

        TextView footerText = view.findViewById(R.id.tv_parking_zone_selection_description);
        footerText.setText(StringsProvider.getInstance().getServerString("LocationAPP_BeSureToSelectCurrentParking"));

        mHeader = view.findViewById(R.id.rl_parking_zone_selection_top_container);

        mParkingZoneListView = view.findViewById(R.id.lv_parking_zone_selection_zone_list);
        mParkingZonesContainer = view.findViewById(R.id.rl_dynamic_parking_zones_container);

        ImageView parkingZonesClose = view.findViewById(R.id.iv_parking_zone_selection_zone_close);

        parkingZonesClose.setOnClickListener(this);
        parkingZonesClose.setContentDescription(closeAccessibility);

        TextView parkingZonesTitle = view.findViewById(R.id.tv_parking_zone_selection_zone_title);
        parkingZonesTitle.setText(StringsProvider.getInstance().getServerString("LocationAPP_SelectParkingToStartParking"));

        TextView alternativeText = view.findViewById(R.id.tv_parking_zone_selection_manually_text);
        alternativeText.setText(StringsProvider.getInstance().getServerString("LocationAPP_ParkingOnOtherParking"));

        LinearLayout manuallySelectionLayout = view.findViewById(R.id.ll_parking_zone_selection_manually_container);
        manuallySelectionLayout.setOnClickListener(this);
        mCarIconOff = view.findViewById(R.id.iv_dynamic_parking_footer_car_icon_off);
        mCarIconOn = view.findViewById(R.id.iv_dynamic_parking_footer_car_icon_on);
        mCarIconOnBackground = view.findViewById(R.id.iv_dynamic_parking_footer_car_icon_on_background);
        mRippleBackground = view.findViewById(R.id.rb_dynamic_parking_footer_ripple);

        // With accessibility on, the root container is made non-clickable.
        if (Utils.isAccessibilityEnabled()) {
            RelativeLayout root = view.findViewById(R.id.rl_dynamic_parking_location_selection_container);
            root.setClickable(false);
        }
        // The display event label carries the number of geo zones loaded, including null entries.
        String label = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_dialog_count),
                mGeoZones.size()));
        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog,
                R.string.ga_action_parking_screen_between_zones_dialog_display, label);

        readOutScreenForAccessibility();
    }

    /**
     * Builds one row per non-null geo zone inside the location list and assigns each zone, and
     * every polygon in it, a colour picked by list position.
     */
    private void addGeoZones(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.lv_parking_zone_selection_location_list);

        // Null entries are skipped, but i still counts them, so colours follow list position: for
        // zones [A, null, B], A gets colour index 0 and B gets index 2.
        for (int i = 0; i < mGeoZones.size(); i++) {
            GeoZone geoZone = mGeoZones.get(i);
            if (geoZone != null) {
                View geoZoneView = LayoutInflater.from(getContext()).inflate(R.layout.item_parking_location,
                        linearLayout, false);

                ImageView iconBackground = geoZoneView.findViewById(R.id.iv_parking_location_item_city_icon);
                TextView cityTitle = geoZoneView.findViewById(R.id.tv_parking_location_item_parking_zone_city);

                TextView geoZoneTitle = geoZoneView.findViewById(R.id.tv_parking_location_item_parking_zone_geo_zone_name);

                // The city is looked up by the zone's city id; when the zone has a non-empty name,
                // the city text gets a trailing " -" and the name fills the second title.
                String cityName = DataManager.INSTANCE.getDynamicCity(geoZone.getCityId()).getCityName();
                String geoZoneName = geoZone.getName();

                if (!TextUtils.isEmpty(geoZoneName)) {
                    cityName += " -";
                    geoZoneName = geoZone.getName();
                    geoZoneTitle.setText(geoZoneName);
                }

                cityTitle.setText(cityName);

                PolygonColor geoZoneColor = DataManager.INSTANCE.getPolygonsColorByIndex(i);
                int hexColor = geoZoneColor.getHexColor();
                // Fill and background use the same initial opacity, given as a percentage; for
                // example, an opacity of 40 becomes alpha 40*255/100 = 102.
                int fillColor = Color.argb(getOpacity(geoZoneColor.getInitialOpacity()),
                        Color.red(hexColor), Color.green(hexColor), Color.blue(hexColor));

                int backgroundColor = Color.argb(getOpacity(geoZoneColor.getInitialOpacity()),
                        Color.red(hexColor), Color.green(hexColor), Color.blue(hexColor));

                new Utils().changeShapeBackgroundColor(iconBackground, fillColor);
                // The colour is stored on the geo zone so onClick can later rebuild the selected
                // fill from getColor().
                geoZone.setColor(geoZoneColor);

                // The zone is tagged on the row root, but the click listener sits on an inner
                // container; onClick reads the tag from the clicked view.
                geoZoneView.setTag(geoZone);
                geoZoneView.findViewById(R.id.ll_parking_location_item_parking_zone_container)
                        .setOnClickListener(this);

                View background = geoZoneView.findViewById(R.id.ll_parking_location_item_parking_zone_icon_container);
                background.setBackgroundColor(backgroundColor);

                linearLayout.addView(geoZoneView);

                // Every polygon of the zone gets the zone's colour, so those shapes match the row
                // icon when they are drawn for a selection.
                for (int j = 0; j < geoZone.getPolygonsList().size(); j++) {
                    geoZone.getPolygonsList().get(j).setColor(geoZoneColor);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map and listener references are dropped here, which is why addPolygons and the
        // listener call check for null before use.
        mMap = null;
        mListener = null;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_dynamic_parking_location_selection;
    }

    @Override
    public boolean onDialogBackPressed() {
        return false;
    }

    /**
     * Sets up a fixed map view around mLocation, shows or hides the car marker, and schedules the
     * first polygon drawing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(getActivity());
        mMap = googleMap;

        LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        PangoLogger.i("LatLng1 = " + latLng.toString());

        // Search radius in metres, defaulting to 100; it only feeds the zoom calculation through
        // the circle, which is never added to the map.
        int radius = ParamsProvider.getInstance().getParamInt("Location_Radius_GetIntersectedPolygons", 100);

        CircleOptions circle = new CircleOptions();
        circle.center(latLng);
        circle.radius(radius);

        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // All gestures are off, so the map stays on the camera position computed below.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        int zoom = getZoomLevel(circle);

        // With the marker enabled, only the "off" car icon and its ripple are shown at first; the
        // "on" icons appear through startAnimation after a zone is picked.
        if (mShowMarker) {
            mCarIconOff.setVisibility(View.VISIBLE);
            mRippleBackground.setVisibility(View.VISIBLE);
            mRippleBackground.startRippleAnimation();
        } else {
            mCarIconOn.setVisibility(View.GONE);
            mCarIconOnBackground.setVisibility(View.GONE);
            mCarIconOff.setVisibility(View.GONE);
            mRippleBackground.setVisibility(View.GONE);
            mRippleBackground.stopRippleAnimation();
        }

        // Polygons are drawn after this delay, which defaults to 1 ms, using each polygon's
        // initial opacity. Clearing mIsInProgress afterwards is what lets rows be tapped.
        int drawDelay = ParamsProvider.getInstance().getParamInt("PolygonsDrawDelay", 1);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < mPolygons.size(); i++) {
                                        int hexColor = mPolygons.get(i).getHexColorValue();
                                        int fillColor = Color.argb(getOpacity(mPolygons.get(i).getInitialOpacity()),
                                                Color.red(hexColor), Color.green(hexColor), Color.blue(hexColor));
                                        addPolygons(mPolygons.get(i), fillColor);
                                    }
                                    mIsInProgress = false;
                                }
                            }
                , drawDelay);

        mMap.setOnPolygonClickListener(this);
        mMap.setOnPolylineClickListener(this);

        // The camera is moved straight away without animation, while polygon drawing is still
        // pending in the handler above.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Maps the radius to a zoom level where 500 m gives 16 and each doubling of radius lowers it
     * by one. For example, 100 m gives scale 0.2, 16 + 2.32 = 18.32, truncated to 18, and 1000 m
     * gives 15. The value 11 is used only for a null circle.
     */
    public int getZoomLevel(CircleOptions circle) {
        int zoomLevel = 11;
        if (circle != null) {
            double radius = circle.getRadius();
            double scale = radius / 500;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    /**
     * Draws a filled, clickable polygon with a thin black outline for POLYGON types, or a wide
     * clickable line for POLYLINE types; any other type draws nothing.
     */
    private void addPolygons(Polygon polygon, int fillColor) {
        if (polygon.getPolygonType() == Polygon.PolygonType.POLYGON) {
            PolygonOptions rectOptions = new PolygonOptions();
            rectOptions.addAll(polygon.getCoordinatesList());
            rectOptions.fillColor(fillColor);
            rectOptions.strokeColor(Color.BLACK);
            rectOptions.strokeWidth(2);
            rectOptions.clickable(true);
            // The map may already be gone after onDestroy when a delayed drawing runs, so nothing
            // is added then.
            if (mMap != null) {
                mMap.addPolygon(rectOptions);
            }
        } else if (polygon.getPolygonType() == Polygon.PolygonType.POLYLINE) {
            PolylineOptions rectOptions = new PolylineOptions();
            rectOptions.addAll(polygon.getCoordinatesList());
            rectOptions.color(fillColor);
            rectOptions.width(POLYLINE_WIDTH);
            rectOptions.clickable(true);
            if (mMap != null) {
                mMap.addPolyline(rectOptions);
            }
        }
    }

    /**
     * Must be set for the close button to work, since onClick only dismisses when a listener is
     * present.
     */
    public void setListener(OnParkingLocationListener listener) {
        mListener = listener;
    }

    /**
     * Called for rows of the parking-zone list shown when the selected geo zone has more than one
     * parking zone. It hides the list, starts the selection hand-off and tracks the chosen zone's
     * name.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        mParkingZonesContainer.setVisibility(View.GONE);

        final ParkingZone selectedParkingZone = mParkingZonesAdapter.getItem(position);

        onItemSelected(selectedParkingZone);
        String trackLabel = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_parking_zones_dialog_selection_type),
                selectedParkingZone.getName()));
        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_parking_zones_dialog,
                R.string.ga_action_parking_screen_between_zones_parking_zones_dialog_select, trackLabel);
    }

    /**
     * Waits CLOSE_DURATION when the marker is shown and 0 ms otherwise, then snapshots the map.
     * The snapshot callback passes the selection to the listener and dismisses the dialog if that
     * was requested.
     */
    private void onItemSelected(final ParkingZone parkingZone) {
        //Safely wait for animation to finish
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task is skipped if the fragment was detached in the meantime, so no
                // snapshot or callback happens then.
                if (isAdded()) {
                    // A fresh array per selection, so each listener call gets its own bitmap
                    // holder.
                    mMapBitmap = new Bitmap[1];
                    mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bitmap) {
                            mMapBitmap[0] = bitmap;

                            if (mListener != null) {
                                mListener.onDynamicParkingLocationSelected(mSelectedGeoZone, parkingZone, mMapBitmap);
                            }
                            // Dismissal happens only after the snapshot is ready, and it happens
                            // even when no listener is set.
                            if (mShouldDismiss) {
                                dismiss();
                            }
                        }
                    });
                }

            }
        }, mShowMarker ? CLOSE_DURATION : 0);
    }

    /**
     * Shrinks the "off" car icon to 90% around its centre while fading in the "on" icon and its
     * background. setFillAfter keeps the end state visible after the animation finishes.
     */
    private void startAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(SCALE_ANIMATION_DURATION);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
        alphaAnimation.setFillAfter(true);

        mCarIconOff.startAnimation(scaleAnimation);
        // The same alpha animation instance is started on both views, so they fade in together.
        mCarIconOn.startAnimation(alphaAnimation);
        mCarIconOnBackground.startAnimation(alphaAnimation);
    }

    /**
     * With accessibility on, reads the title and subtitle aloud 100 ms after view creation and
     * moves accessibility focus to the close button. It does nothing if the view is gone by then.
     */
    private void readOutScreenForAccessibility() {
        if (Utils.isAccessibilityEnabled()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    View view = getView();
                    if (view != null) {
                        StringBuilder screenText = new StringBuilder();
                        screenText.append(StringsProvider.getInstance().getServerString("LocationAPP_SelectParkingZoneToStartParking"));
                        screenText.append(" ");
                        screenText.append(StringsProvider.getInstance().getServerString("LocationAPP_SelectParkingZoneToStartParkingSubtitle"));
                        screenText.append(" ");
                        view.announceForAccessibility(screenText.toString());
                        mCloseButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    }
                }
            }, 100);
        }
    }

    /**
     * Handles the close buttons, the manual-selection link and geo zone row taps. Any click first
     * hides an open parking-zone list and re-enables row taps.
     */
    @Override
    public void onClick(View view) {
        if (mParkingZonesContainer.getVisibility() == View.VISIBLE) {
            mParkingZonesContainer.setVisibility(View.GONE);
            mIsInProgress = false;
        }

        switch (view.getId()) {
            // The listener is notified and the dialog dismissed only when a listener is set;
            // without one, this button does nothing.
            case R.id.iv_parking_zone_selection_close:
                if (mListener != null) {
                    mListener.onParkingLocationClosed();
                    dismiss();
                }
                break;
            // Only notifies the listener; this dialog is not dismissed here.
            case R.id.ll_parking_zone_selection_manually_container:
                Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog,
                        R.string.ga_action_parking_screen_between_zones_dialog_manually_select);
                if (mListener != null) {
                    mListener.onParkingLocationRequestedManually();
                }
                break;
            case R.id.ll_parking_location_item_parking_zone_container:
                // Guards against taps while polygons are still being drawn or a previous selection
                // is pending; a single-parking-zone selection leaves the flag set.
                if (!mIsInProgress) {
                    mIsInProgress = true;
                    mSelectedGeoZone = (GeoZone) view.getTag();
                    int geoZoneColor = mSelectedGeoZone.getColor().getHexColor();
                    int geoZoneFillColor = Color.argb(getOpacity(mSelectedGeoZone.getColor().getSelectedOpacity()),
                            Color.red(geoZoneColor), Color.green(geoZoneColor), Color.blue(geoZoneColor));
                    // All overlays are removed first, then every polygon is redrawn with its
                    // unselected opacity. The selected zone's polygons are then added again with
                    // the selected opacity.
                    if (mMap != null) {
                        mMap.clear();
                    }
                    for (int j = 0; j < mPolygons.size(); j++) {
                        Polygon polygon = mPolygons.get(j);
                        int polygonHexValue = polygon.getHexColorValue();
                        int fillColor = Color.argb(getOpacity(polygon.getUnselectedOpacity()),
                                Color.red(polygonHexValue), Color.green(polygonHexValue), Color.blue(polygonHexValue));
                        addPolygons(polygon, fillColor);
                    }
                    for (int h = 0; h < mSelectedGeoZone.getPolygonsList().size(); h++) {
                        Polygon polygon = mSelectedGeoZone.getPolygonsList().get(h);
                        addPolygons(polygon, geoZoneFillColor);
                    }

                    // The "on" icon background takes the selected fill colour, and the "off"
                    // icon's layout params are set 25 px smaller than the "on" icon before the
                    // animation starts.
                    if (mShowMarker) {
                        new Utils().changeShapeBackgroundColor(mCarIconOnBackground, geoZoneFillColor);

                        int onHeight = mCarIconOn.getHeight();
                        int onWidth = mCarIconOn.getWidth();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCarIconOff.getLayoutParams();
                        layoutParams.height = onHeight - 25;
                        layoutParams.width = onWidth - 25;
                        startAnimation();
                    }


                    ArrayList<ParkingZone> parkingZoneList = mSelectedGeoZone.getParkingZone();

                    // More than one parking zone opens the list, and exactly one is selected
                    // directly. An empty list does nothing further and leaves mIsInProgress set.
                    if (parkingZoneList.size() > 1) {
                        mParkingZonesContainer.setVisibility(View.VISIBLE);
                        // Places the list just below the tapped row, offset by the header height.
                        mParkingZonesContainer.setY(mHeader.getHeight() + view.getBottom());

                        mParkingZonesAdapter = new DynamicZonesAdapter();
                        mParkingZonesAdapter.setData(parkingZoneList, geoZoneColor);
                        mParkingZoneListView.setAdapter(mParkingZonesAdapter);

                        mParkingZoneListView.setOnItemClickListener(this);

                        if (Utils.isAccessibilityEnabled()) {
                            // The delay lets the list become visible before it is announced and
                            // given accessibility focus; the null check covers a view torn down in
                            // the meantime.
                            getView().getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mParkingZonesContainer != null) {
                                        mParkingZonesContainer.announceForAccessibility(StringsProvider.getInstance().getServerString("LocationAPP_SelectParkingToStartParking"));
                                        mParkingZoneListView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                    }
                                }
                            }, 100);
                        }

                        String selectedCityName = DataManager.INSTANCE.getDynamicCity(mSelectedGeoZone.getCityId()).getCityName();
                        String label = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_dialog_zone_selected),
                                selectedCityName));
                        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog,
                                R.string.ga_action_parking_screen_between_zones_dialog_zone_select, label);

                        String trackLabel = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_parking_zones_dialog_type),
                                new Utils().getParkingZonesText(parkingZoneList)));
                        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_parking_zones_dialog,
                                R.string.ga_action_parking_screen_between_zones_parking_zones_dialog_display, trackLabel);
                    } else if (parkingZoneList.size() == 1) {
                        // Skips the list and goes straight to the snapshot and listener hand-off
                        // for the only parking zone.
                        ParkingZone selectedParkingZone = parkingZoneList.get(0);
                        onItemSelected(selectedParkingZone);
                        String label = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_dialog_zone_selected),
                                selectedParkingZone.getName()));
                        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog,
                                R.string.ga_action_parking_screen_between_zones_dialog_zone_select, label);
                    }
                }
                break;
            // Closing the list also re-enables row taps, so the user can pick another geo zone.
            case R.id.iv_parking_zone_selection_zone_close:
                mParkingZonesContainer.setVisibility(View.GONE);
                mIsInProgress = false;
                Track.sendEvent(R.string.ga_category_parking_screen_between_zones_parking_zones_dialog,
                        R.string.ga_action_parking_screen_between_zones_parking_zones_dialog_close);
                break;
        }

    }

    /**
     * Map polygon taps only log and track the tap with the geo zone count; they do not select
     * anything.
     */
    @Override
    public void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {
        PangoLogger.i("Polygon clicked on map");
        String label = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_dialog_count),
                mGeoZones.size()));
        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog,
                R.string.ga_action_parking_screen_between_zones_dialog_map_click, label);
    }

    /**
     * Same as polygon taps: line-type zones are only logged and tracked.
     */
    @Override
    public void onPolylineClick(Polyline polyline) {
        PangoLogger.i("Polyline clicked on map");
        String label = Track.createLabel(String.format(getString(R.string.ga_label_parking_screen_between_zones_dialog_count),
                mGeoZones.size()));
        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog,
                R.string.ga_action_parking_screen_between_zones_dialog_map_click, label);
    }

    // HELPER METHODS

    private int getOpacity(int opacity) {
        // Converts a percentage (0-100) to an alpha value (0-255)
        return opacity * 255 / 100;
    }

    // INNER INTERFACES

    public interface OnParkingLocationListener {
        /**
         * Receives the chosen geo zone, the parking zone and a one-element array holding the map
         * snapshot.
         */
        void onDynamicParkingLocationSelected(GeoZone geoZone, ParkingZone parkingZone, Bitmap[] bitmap);

        /**
         * Called when the user asks to choose a parking location manually.
         */
        void onParkingLocationRequestedManually();

        /**
         * Called when the close button is pressed, just before the dialog dismisses itself.
         */
        void onParkingLocationClosed();
    }
}
