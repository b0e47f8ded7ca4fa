/*
 * Extends the Google Maps fragment to show a pin for each StoreItem, place the camera, and report
 * taps on a pin's info window to this fragment's listener by list index. onActivityCreated sets default
 * values and requests the map. onMapReady then reads the coordinates, the pin resource and a flag
 * that blocks swiping from the arguments, picks a camera target, adds the markers and installs the
 * listeners. A camera-change listener zooms out one level at a time until some store is visible,
 * then stops checking.
 */
package com.talberel.pangoandroid.fragments;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.StoreItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends SupportMapFragment implements OnMapReadyCallback {
    public static final String TAG = MapFragment.class.getSimpleName();

    private GoogleMap googleMap;
    private double latitude;
    private double longitude;
    /**
     * Replaced with an empty list in addStoreMarkers when null, so the camera and click listeners
     * always iterate a list.
     */
    private List<? extends StoreItem> storeItems;
    private int pinResId;
    /**
     * This fragment's own, so each map reports its taps to the screen that created it.
     */
    private IMapFragmentClickListener clickListener;
    /**
     * Maps each Marker returned by addMarker back to its item, so an info-window click can find
     * the store.
     */
    private Map<Marker, StoreItem> markerItems = new HashMap<>();
    /**
     * Latch: once a store has been inside the visible region, the camera listener stops checking
     * and stops zooming.
     */
    private boolean storeInBounds = false;

    /**
     * Must run after onMapReady has set googleMap, because addMarker draws on it.
     */
    private void addStoreMarkers() {
        if (storeItems == null) {
            storeItems = new ArrayList<>();
        }

        for (int i = 0; i < storeItems.size(); i++) {
            addMarker(storeItems.get(i), pinResId);
        }
    }

    /**
     * Needs googleMap to be set; the marker title set here is what CustomInfoWindow shows.
     */
    public void addMarker(StoreItem item, int pinResId) {
        String nick = item.getName();
        double lat = item.getLatitude();
        double lng = item.getLongitude();

        LatLng location = new LatLng(lat, lng);
        Marker marker = googleMap.addMarker(new MarkerOptions().position(location)
                .icon(BitmapDescriptorFactory.fromResource(pinResId))
                .title(nick));

        markerItems.put(marker, item);
    }

    public interface IMapFragmentClickListener {
        void onStoreClicked(int index);
    }

    // The older store screens' map (the store map and the pink park tabs).
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /** A map opening at the point, showing the stores with the pin; a tap on a store's window goes to the listener. */
    public static MapFragment newInstance(double latitude, double longitude, int pinResId, IMapFragmentClickListener listener) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putInt("pin", pinResId);
        fragment.setArguments(args);
        fragment.clickListener = listener;
        return fragment;
    }

    /** The stores to mark; set before the map is ready. */
    public void setItems(List<? extends StoreItem> items) {
        storeItems = items;
    }

    /** Does nothing until the map is ready. */
    public void moveMapCamera(double latitude, double longitude) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Defaults that onMapReady overwrites whenever the fragment has arguments.
        latitude = 0;
        longitude = 0;
        pinResId = R.drawable.location;

        getMapAsync(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // A transparent FrameLayout that fills the map's root view and is added on top of the
        // map's own children.
        FrameLayout frameLayout = new FrameLayout(requireActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) v).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        boolean blockSwiping = false;
        // Bundle.getDouble returns 0 for an absent key, so missing coordinates read as 0, which
        // sends the camera to the fallback below.
        if (getArguments() != null) {
            latitude = getArguments().getDouble("latitude");
            longitude = getArguments().getDouble("longitude");
            pinResId = getArguments().getInt("pin");
            blockSwiping = getArguments().getBoolean("block_swiping", false);
        }

        if (blockSwiping) {
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        }

        // Starting zoom of 13; only the fallback branch changes it, to 6.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(13));

        googleMap.setMyLocationEnabled(true);
        // Target order: the device location when the map already has one, then the argument
        // coordinates if both are non-zero, otherwise a fixed point. For example, latitude 0 with
        // longitude 34.8 takes the fallback, because both values must be non-zero.
        Location myLoc = googleMap.getMyLocation();
        if (null != myLoc) {
            PLogger.log(TAG, "setting location received from google", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLoc.getLatitude(),
                    myLoc.getLongitude())));
        }
        else if ((0 != latitude) && (0 != longitude)) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,
                    longitude)));
        }
        else { // to israel
            double ISRAEL_LATITUDE = 32.0833, ISRAEL_LONGITUDE = 34.8;
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(ISRAEL_LATITUDE,
                    ISRAEL_LONGITUDE)));
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(6));
        }

        addStoreMarkers();

        GoogleMap.OnCameraChangeListener mOnCameraChangeListener
                = new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition currentCameraPosition) {
                // Example: at zoom 13 with no store in view, the listener zooms to 12, which fires
                // another change, then 11, and so on until a store falls inside the bounds. With
                // an empty list it never zooms.
                if (!storeInBounds) {
                    LatLngBounds mapBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;

                    boolean containsStore = false;
                    for (StoreItem poi : storeItems) {
                        LatLng loc = new LatLng(poi.getLatitude(), poi.getLongitude());
                        if (mapBounds.contains(loc)) {
                            containsStore = true;
                            break;
                        }
                    }

                    if (containsStore) {
                        PLogger.log(TAG, "map contains at least one store", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                        storeInBounds = true;
                    } else {
                        if (!storeItems.isEmpty()) {
                            PLogger.log(TAG, "zooming out to display at least one store", null, null, PLogger.LogService.THIRD_PARTY_LOG, PLogger.LogService.CRASHLYTICS);
                            googleMap.moveCamera(CameraUpdateFactory.zoomTo(currentCameraPosition.zoom - 1));
                        }
                    }
                }
            }
        };

        googleMap.setOnCameraChangeListener(mOnCameraChangeListener);

        // Info-window contents come from CustomInfoWindow, which shows only the marker title.
        googleMap.setInfoWindowAdapter(new CustomInfoWindow());

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                StoreItem item = markerItems.get(marker);

                // Matches by key rather than by marker identity, and calls the listener once for
                // every index whose key equals the tapped item's key.
                for (int i = 0; i < storeItems.size(); i++) {
                    String key = storeItems.get(i).getKey();
                    if (TextUtils.equals(item.getKey(), key) && clickListener != null) {
                        clickListener.onStoreClicked(i);
                    }
                }
            }
        });
    }

    /**
     * getInfoWindow returns null, so the Maps API keeps its default window frame and fills it with
     * the view from getInfoContents.
     */
    public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Inflated with no parent; the map lays out the returned view itself.
            View view = requireActivity().getLayoutInflater().inflate(R.layout.item_info_window, null);

            TextView name = ((TextView) view.findViewById(R.id.tv_item_name));
            name.setText(marker.getTitle());

            return view;
        }
    }
}
