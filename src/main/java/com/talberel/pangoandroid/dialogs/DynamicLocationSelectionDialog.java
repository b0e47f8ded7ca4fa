/*
 * Shows a dialog with a fixed map centred on the passed location and a list of geo zones from
 * ParkingVM, so the user can pick the zone to park in. onCreateView copies the zones and polygons
 * from the view model, builds one coloured row per zone, and attaches a map fragment. Its
 * onMapReady sets the camera and posts drawPolygons. Clicking a row dims every polygon, highlights
 * the chosen zone's polygons, then either starts parking or opens ParkingZonesDialog when the zone
 * has several parking zones. The zoneSelectionBlocked flag gates those clicks, and googleMap is
 * nulled in onDestroy so later map calls are skipped.
 */
package com.talberel.pangoandroid.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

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
import com.talberel.pangoandroid.utils_and_helpers.AccessibilityUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.Polygon;
import com.talberel.pangoandroid.entities.PolygonColor;
import com.talberel.pangoandroid.fragments.MapFragment;
import com.talberel.pangoandroid.vm.ParkingVM;

import java.util.ArrayList;

public class DynamicLocationSelectionDialog extends PBaseDialog<ParkingVM> implements OnMapReadyCallback,
    AdapterView.OnItemClickListener, View.OnClickListener, GoogleMap.OnPolygonClickListener,
    GoogleMap.OnPolylineClickListener {
    public final static String TAG = DynamicLocationSelectionDialog.class.getSimpleName();

    /**
     * Snapshots of the view model's lists, cleared and refilled in each onCreateView; the index of
     * a zone in geoZones is the index passed to colorForZone.
     */
    private ArrayList<GeoZone> geoZones = new ArrayList<>();
    private ArrayList<Polygon> polygons = new ArrayList<>();

    private String eventSubscriptionId;
    private FrameLayout mapContainer;
    /**
     * Zone of the last accepted row click, taken from the clicked row's tag.
     */
    private GeoZone selectedGeoZone;
    private ListView zonesListView;
    private TextView footerText;
    private GoogleMap googleMap;
    /**
     * Read from the arguments in onCreate; onMapReady centres the map on it.
     */
    private Location currentLocation;
    private ImageView closeImage;
    private RelativeLayout listLayout;
    private RelativeLayout popupLayout;
    private TextView headerTitleText;
    /**
     * True blocks row clicks, because onClick only acts while it is false. It
     * starts true and becomes false once drawPolygons runs, or at once when Play Services are
     * missing. An accepted click sets it true. It returns to false when the popup or back button
     * is dismissed or ParkingZonesDialog is opened.
     */
    private boolean zoneSelectionBlocked = true;
    /**
     * From the remote config key PolygonMapMarker, default false; it decides whether onMapReady
     * shows the ripple marker and whether onClick recolours and animates it.
     */
    private boolean polygonMapMarkerEnabled;

    // Ripple animation
    private ImageView rippleCenterImage;
    private ImageView rippleMiddleImage;
    private ImageView rippleOuterImage;

    private RippleBackground rippleBackground;
    private ParkingZone parkingZone;


    /**
     * Inflates one row per non-null zone into locationSelectionView. The loop index, not a count
     * of shown rows, goes to colorForZone, so a skipped null still uses up a colour slot. The
     * chosen PolygonColor is stored on the zone and on each of its polygons, and onClick later
     * reads the selected opacity from it.
     */
    private void addZoneViews(View layout) {
        LinearLayout container = layout.findViewById(R.id.locationSelectionView);
        View view;
        for (int i = 0; i < geoZones.size(); i++) {
            GeoZone geoZone = geoZones.get(i);
            if (geoZone == null) continue;
            view = LayoutInflater.from(requireContext()).inflate(R.layout.view_geozone, container, false);
            ImageView icon = view.findViewById(R.id.zoneViewIconImageView);
            TextView cityTitle = view.findViewById(R.id.cityName);
            TextView title = view.findViewById(R.id.zoneTitle);

            // The city line gets " -" appended only when the zone has a name, which then appears
            // in its own view; e.g. city A and zone B show "A -" and "B".
            String zoneTitle = viewModel.getCityById(geoZone.getCityId()).getCityName();
            if (!TextUtils.isEmpty(geoZone.getName())) {
                zoneTitle += " -";
                title.setText(geoZone.getName());
            }
            cityTitle.setText(zoneTitle);

            PolygonColor polygonColor = viewModel.colorForZone(i, viewModel.getSelectedPosition());
            int hexColor = polygonColor.getHexColor();
            int red = Color.red(hexColor);
            int green = Color.green(hexColor);
            int blue = Color.blue(hexColor);

            // The icon and the colour strip both use the initial opacity; e.g. 40 percent gives
            // alpha 102.
            int imageViewColor = Color.argb(percentToAlpha(polygonColor.getInitialOpacity()), red, green, blue);
            int lineViewColor = Color.argb(percentToAlpha(polygonColor.getInitialOpacity()), red, green, blue);

            utils.changeShapeBackgroundColor(icon, imageViewColor);
            geoZone.setColor(polygonColor);
            // The tag carries the zone to onClick, which casts it back to GeoZone.
            view.setTag(geoZone);
            view.findViewById(R.id.zoneViewLayout).setOnClickListener(this);
            view.findViewById(R.id.zoneColorView).setBackgroundColor(lineViewColor);
            container.addView(view);

            for (int j = 0; j < geoZone.getPolygonsList().size(); j++) {
                geoZone.getPolygonsList().get(j).setColor(polygonColor);
            }
        }
    }

    /**
     * Adds one map shape: POLYGON becomes a filled area with a 2 px black outline, POLYLINE a 35
     * px wide line in the given colour, and any other type draws nothing. Nothing is added while
     * googleMap is null, i.e. before onMapReady or after onDestroy.
     */
    private void drawPolygon(Polygon polygon, int color) {
        if (polygon.getPolygonType() == Polygon.PolygonType.POLYGON) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(polygon.getCoordinatesList());
            polygonOptions.fillColor(color);
            polygonOptions.strokeColor(Color.BLACK);
            polygonOptions.strokeWidth(2);
            polygonOptions.clickable(true);
            if (googleMap != null) {
                googleMap.addPolygon(polygonOptions);
            }

        } else if (polygon.getPolygonType() == Polygon.PolygonType.POLYLINE) {
            PolylineOptions options = new PolylineOptions();
            options.addAll(polygon.getCoordinatesList());
            options.color(color);
            options.width(35);
            options.clickable(true);
            if (googleMap != null) {
                googleMap.addPolyline(options);
            }
        }
    }

    /**
     * Maps a 0 to 100 percent value onto 0 to 255 with integer division, truncating; e.g. 50 gives
     * 12750 / 100 = 127, and 100 gives 255.
     */
    private int percentToAlpha(int percent) {
        return (percent * 255) / 100;
    }

    /**
     * Binds the header, footer, popup and ripple views and sets their texts from stringsProvider
     * keys. It ends by scheduling the accessibility announcement, which uses closeImage, so
     * closeImage must be assigned first.
     */
    private void setupViews(View layout) {
        String contentDescription;
        closeImage = layout.findViewById(R.id.imageViewClose);
        closeImage.setOnClickListener(this);
        contentDescription = stringsProvider.getString("Accessibility_General_Close");
        closeImage.setContentDescription(contentDescription);

        TextView headerHint = layout.findViewById(R.id.dialogHeaderTitle);
        headerHint.setText(stringsProvider.getString("LocationAPP_SelectParkingZoneToStartParking"));

        headerTitleText = layout.findViewById(R.id.dialogHeader);
        headerTitleText.setText(stringsProvider.getString("LocationAPP_SelectParkingZoneToStartParkingSubtitle"));

        footerText = layout.findViewById(R.id.footerText);
        footerText.setText(stringsProvider.getString("LocationAPP_BeSureToSelectCurrentParking"));


        listLayout = layout.findViewById(R.id.listLayout);
        zonesListView = layout.findViewById(R.id.zonesListView);
        popupLayout = layout.findViewById(R.id.popupLayout);
        ImageView backImage = layout.findViewById(R.id.imageViewBack);
        backImage.setOnClickListener(this);
        // The back button reuses the close button's content description.
        backImage.setContentDescription(contentDescription);

        TextView title = layout.findViewById(R.id.popupHeader);
        title.setText(stringsProvider.getString("LocationAPP_SelectParkingToStartParking"));

        TextView message = layout.findViewById(R.id.popupMessage);
        message.setText(stringsProvider.getString("LocationAPP_ParkingOnOtherParking"));

        LinearLayout otherParkingBtn = layout.findViewById(R.id.popupOtherParkingBtn);
        otherParkingBtn.setOnClickListener(this);


        rippleCenterImage = layout.findViewById(R.id.imgCenterDot);
        rippleMiddleImage = layout.findViewById(R.id.imgMidDot);
        rippleOuterImage = layout.findViewById(R.id.imgOuter);
        rippleBackground = layout.findViewById(R.id.content);

        // With touch exploration on, the list shadow is made non-clickable so it does not consume
        // taps.
        if (AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
            RelativeLayout shadow = layout.findViewById(R.id.listShadowLayout);
            shadow.setClickable(false);
        }

        scheduleAccessibilityAnnounce();
    }

    /**
     * Draws every non-null polygon at its initial opacity, then clears zoneSelectionBlocked, which
     * is what first lets row clicks through; it runs from a delayed post in onMapReady.
     */
    private void drawPolygons() {
        for (int i = 0; i < polygons.size(); i++) {
            Polygon polygon = polygons.get(i);
            if (polygon == null) continue;
            int hexColor = polygon.getHexColorValue();
            int red = Color.red(hexColor);
            int green = Color.green(hexColor);
            int blue = Color.blue(hexColor);
            drawPolygon(polygon, Color.argb(percentToAlpha(polygon.getInitialOpacity()), red, green, blue));
        }
        zoneSelectionBlocked = false;
    }

    /**
     * Runs 100 ms after setupViews and returns early if the view is gone by then; it reads the
     * header title and subtitle, then moves accessibility focus to the close button.
     */
    private void announceSelection() {
        View rootView = getView();
        if (rootView == null) return;
        String announceString =
                stringsProvider.getString("LocationAPP_SelectParkingZoneToStartParking")
                        + " " + stringsProvider.getString("LocationAPP_SelectParkingZoneToStartParkingSubtitle")
                        + " ";
        rootView.announceForAccessibility(announceString);
        closeImage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Stores the location under location_key, the key onCreate reads back.
     */
    public static DynamicLocationSelectionDialog newInstance(Location currentLocation) {
        DynamicLocationSelectionDialog dialog = new DynamicLocationSelectionDialog();
        Bundle args = new Bundle();
        args.putParcelable("location_key", currentLocation);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Schedules nothing unless touch exploration is enabled.
     */
    private void scheduleAccessibilityAnnounce() {
        if (!AccessibilityUtils.INSTANCE.isTouchExplorationEnabled2(requireContext())) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::announceSelection, 100);
    }

    /**
     * Shrinks the centre dot to 90 percent about its own centre and fades the middle and outer
     * rings in, all over 1500 ms, with fill-after keeping the end state. The two rings share one
     * AlphaAnimation instance.
     */
    private void startRippleAnimations() {
        ScaleAnimation centralCircleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        centralCircleAnimation.setDuration(1500);
        centralCircleAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);

        rippleCenterImage.startAnimation(centralCircleAnimation);
        rippleMiddleImage.startAnimation(alphaAnimation);
        rippleOuterImage.startAnimation(alphaAnimation);
    }

    @Override
    public Class<ParkingVM> getViewModelClass() {
        return ParkingVM.class;
    }

    /**
     * Clears the processing and selection-visible flags on back, and returns false so the press is
     * not reported as consumed.
     */
    @Override
    public boolean onBackPressed() {
        viewModel.setProcessing(false);
        viewModel.setSelectionVisible(false);
        return false;
    }

    @Override
    protected void reportScreen(FragmentActivity activity) {
        dialogHelper.show(activity, getString(R.string.location_not_allowed_dialog_message));
    }

    @Override
    public void onClick(View v) {
        // Any click while the popup is visible hides it and reopens zone selection before the
        // click itself is handled, so a row click in that state is still accepted.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            popupLayout.setVisibility(View.GONE);
            zoneSelectionBlocked = false;
        }
        switch (v.getId()) {
            case R.id.zoneViewLayout:
                // Setting the flag before the work below means a second tap is ignored until
                // something clears it again.
                if (!zoneSelectionBlocked) {
                    zoneSelectionBlocked = true;
                    selectedGeoZone = (GeoZone) v.getTag();
                    int colorHex = selectedGeoZone.getColor().getHexColor();
                    int colorRed = Color.red(colorHex);
                    int colorGreen = Color.green(colorHex);
                    int colorBlue = Color.blue(colorHex);
                    // Selected colour; e.g. 80 percent selected opacity gives alpha 204.
                    int imageViewColor = Color.argb(percentToAlpha(selectedGeoZone.getColor().getSelectedOpacity()), colorRed, colorGreen, colorBlue);
                    if (googleMap != null) {
                        // Clearing removes every shape first, so the redraw below replaces the old
                        // polygons instead of stacking on them.
                        googleMap.clear();
                    }
                    //Redraw all polygons with other opacity and then redraw clicked zone polygons with selected opacity
                    for (int i = 0; i < polygons.size(); i++) {
                        Polygon polygon = polygons.get(i);
                        int hexColor = polygon.getHexColorValue();
                        int red = Color.red(hexColor);
                        int green = Color.green(hexColor);
                        int blue = Color.blue(hexColor);
                        drawPolygon(polygon, Color.argb(percentToAlpha(polygon.getUnselectedOpacity()), red, green, blue));
                    }
                    for (int i = 0; i < selectedGeoZone.getPolygonsList().size(); i++) {
                        drawPolygon(selectedGeoZone.getPolygonsList().get(i), imageViewColor);
                    }


                    if (polygonMapMarkerEnabled) {
                        // Change outer ripple color to selected zone color
                        utils.changeShapeBackgroundColor(rippleOuterImage, imageViewColor);
                        // Size the center dot relative to the middle ring and animate the ripple
                        int ripple_middle_height = rippleMiddleImage.getHeight();
                        int ripple_middle_width = rippleMiddleImage.getWidth();
                        RelativeLayout.LayoutParams rippleCenterParam = (RelativeLayout.LayoutParams) rippleCenterImage.getLayoutParams();
                        rippleCenterParam.height = ripple_middle_height - 25;
                        rippleCenterParam.width = ripple_middle_width - 25;
                        startRippleAnimations();
                    }

                    // With several parking zones the user picks one in ParkingZonesDialog and the
                    // flag is cleared again. With exactly one, parking starts directly and the
                    // flag stays set. With none, nothing happens and the flag stays set, so
                    // further row clicks are ignored until the popup or back resets it.
                    ArrayList<ParkingZone> parkingZones = selectedGeoZone.getParkingZone();
                    if (parkingZones.size() > 1) {
                        DialogFragment parkingZonesDialog = ParkingZonesDialog.newInstance(selectedGeoZone, parkingZone);
                        parkingZonesDialog.show(getChildFragmentManager(), ParkingZonesDialog.TAG);
                        zoneSelectionBlocked = false;
                    } else if (parkingZones.size() == 1) {
                        ParkingZone parkingZone = parkingZones.get(0);
                        viewModel.startParking(selectedGeoZone, parkingZone);
                    }
                }
                break;
            case R.id.imageViewClose:
                // Clears the same view model flags as isBackHandled.
                viewModel.setProcessing(false);
                viewModel.setSelectionVisible(false);
                dismiss();
                break;
            case R.id.imageViewBack:
                // Back hides the popup, reopens zone selection and marks the selection as not
                // visible.
                popupLayout.setVisibility(View.GONE);
                zoneSelectionBlocked = false;
                viewModel.setSelectionVisible(false);
                break;
            case R.id.popupOtherParkingBtn:
                viewModel.onOtherParkingClick();
                break;

        }
    }

    /**
     * Sets the base dialog flags before super.onCreate runs, then reads the location argument and
     * the PolygonMapMarker remote flag. currentLocation stays null when no arguments were set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        cancelableOutside = true;
        keepOnBack = true;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentLocation = getArguments().getParcelable("location_key");
        }
        polygonMapMarkerEnabled = remoteConfig.getBoolean("PolygonMapMarker", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_dynamic_location_selection, container, false);
        geoZones.clear();
        geoZones.addAll(viewModel.getGeoZones());
        polygons.clear();
        polygons.addAll(viewModel.getPolygons());
        mapContainer = layout.findViewById(R.id.mapContainer);
        SupportMapFragment mapFragment;


        // A fresh map fragment is added only on first creation. After a state restore the child
        // fragment manager brings the old one back, so it is looked up by the same MapFragment.TAG
        // tag.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.add(R.id.mapContainer, mapFragment, MapFragment.TAG);
            fragmentTransaction.commit();
        } else {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MapFragment.TAG);
        }
        // Either way, the map is delivered to this dialog's onMapReady.
        mapFragment.getMapAsync(this);

        setupViews(layout);
        addZoneViews(layout);

        if (utils.isPlayServicesAvailable(requireContext())) {
            mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {
                            // Removed on the first callback, so the height check runs once, after
                            // the first layout pass.
                            mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Keep the map at least at its minimum height
                            int minimumHeight = (int) getResources().getDimension(R.dimen.min_height_for_map);
                            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Only a container shorter than min_height_for_map gets new params, a
                            // full-width layout with that fixed height; a taller one keeps its
                            // layout.
                            if (mapContainer.getHeight() < minimumHeight) {
                                param.height = minimumHeight;
                                mapContainer.setLayoutParams(param);
                            }
                        }
                    });


            // The tutorial is offered only when Play Services are available and the view model
            // asks for it.
            if (viewModel.shouldShowTutorial()) {
                DialogFragment tutorialDialog = DynamicLocationTutorialDialog.newInstance();
                tutorialDialog.setCancelable(true);
                tutorialDialog.show(getChildFragmentManager(), DynamicLocationTutorialDialog.TAG);
            }
        } else {
            // Without Play Services the header subtitle, spacer and footer are hidden, and the
            // flag is cleared at once instead of waiting for drawPolygons.
            headerTitleText.setVisibility(View.INVISIBLE);
            RelativeLayout locationSelectionLayout = layout.findViewById(R.id.spacer);
            locationSelectionLayout.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            zoneSelectionBlocked = false;
        }

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the map makes drawPolygon and onClick skip map calls, including a delayed
        // drawPolygons that fires after destroy.
        googleMap = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list item click only hides the popup.
        popupLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map and disables zoom controls, the toolbar and all gestures so the view stays
        // fixed. It sizes the zoom from a circle around the current location, shows or hides the
        // ripple marker, and posts drawPolygons. currentLocation must be non-null here.
        MapsInitializer.initialize(this.requireActivity());
        this.googleMap = googleMap;

        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        // The radius comes from remote config, default 100; the circle only feeds computeZoom and
        // is never added to the map.
        int radius = remoteConfig.getInt("Location_Radius_GetIntersectedPolygons", 100);
        CircleOptions options = new CircleOptions();
        options.center(latLng);
        options.radius(radius);

        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        int zoomLevel = computeZoom(options);

        if (polygonMapMarkerEnabled) {
            rippleCenterImage.setVisibility(View.VISIBLE);
            rippleBackground.setVisibility(View.VISIBLE);
            rippleBackground.startRippleAnimation();
        } else {
            rippleMiddleImage.setVisibility(View.GONE);
            rippleOuterImage.setVisibility(View.GONE);
            rippleCenterImage.setVisibility(View.GONE);
            rippleBackground.setVisibility(View.GONE);
            rippleBackground.stopRippleAnimation();
        }


        // Drawing is posted to the main looper after PolygonsDrawDelay ms, default 1, and row
        // clicks stay blocked until it runs.
        int drawDelay = remoteConfig.getInt("PolygonsDrawDelay", 1);
        new Handler(Looper.getMainLooper()).postDelayed(() -> drawPolygons(), drawDelay);

        this.googleMap.setOnPolygonClickListener(this);
        this.googleMap.setOnPolylineClickListener(this);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoomLevel).build();
        this.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The id is cleared after unregistering so a later pause does not unregister again.
        if (eventSubscriptionId != null) {
            EventManager.getInstance().unregister(requireContext(), eventSubscriptionId);
            eventSubscriptionId = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to the remove_children event only while resumed; onPause drops the
        // subscription.
        eventSubscriptionId = EventManager.getInstance().register(requireContext(), new BroadcastEvent.BroadcastListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NavHostFragment.findNavController(DynamicLocationSelectionDialog.this).popBackStack();
            }
        }, "remove_children");
    }

    // Zoom level that fits the circle's radius; 11 when there is no circle
    public int computeZoom(CircleOptions mapRadius) {
        int zoomLevel = 11;
        if (mapRadius != null) {
            double radius = mapRadius.getRadius();
            double scale = radius / 500;
            // Each doubling of the radius lowers the zoom by one from 16 at 500. Radius 100 gives
            // scale 0.2 and a log2 of about -2.32, so 18.32 truncates to 18; radius 1000 gives 15.
            // A zero radius makes the log negative infinity, and the cast yields
            // Integer.MAX_VALUE.
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    @Override
    public void onPolygonClick(com.google.android.gms.maps.model.Polygon polygon) {

    }

    @Override
    public void onPolylineClick(Polyline polyline) {

    }
}
