/*
 * Shows car washes from CarWashVM as markers on a child SupportMapFragment and keeps the camera in
 * step with the user's location and the selected wash. Data can arrive before or after the
 * GoogleMap is ready, so the loaded observer and onMapReady both build markers from the carWashes
 * field. Marker clicks set the view model's selected wash, and that selection animates the camera
 * through the markersById index. Map clicks clear the selection, and info-window clicks open the
 * details dialog.
 */
package com.talberel.pangoandroid.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.vm.CarWashVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarWashMapFragment extends PBaseFragment<CarWashVM> implements OnMapReadyCallback , GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, View.OnClickListener, GoogleMap.OnMapClickListener {

    public static final String TAG = CarWashMapFragment.class.getSimpleName();
    /**
     * The map is null until onMapReady and again after onDestroyView; every method that touches it
     * either checks for null or runs only after onMapReady.
     */
    private GoogleMap map;
    private List<CarWash> carWashes = new ArrayList<>();
    /**
     * Maps a car-wash ID to its marker, so a selection coming from the view model can find its
     * marker.
     */
    private Map<String,Marker> markersById = new HashMap<>();
    private ImageView clearButton;

    /**
     * Needs a non-null map. It wipes all markers and the index, then adds one marker per wash with
     * the CarWash stored as the marker's tag. If two washes share an ID, both markers stay on the
     * map but the index keeps only the later one.
     */
    private void addMarkers()
    {
        map.clear();
        markersById.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.car_wash_marker);
        for (CarWash carWash : carWashes)
        {
            MarkerOptions options = new MarkerOptions()
                    .title(carWash.getName())
                    .icon(icon)
                    .position(new LatLng(carWash.getLatitude(), carWash.getLongitude()));
            Marker marker = map.addMarker(options);
            marker.setTag(carWash);
            markersById.put(carWash.getID(), marker);
        }
    }

    public static CarWashMapFragment newInstance()
    {
        CarWashMapFragment fragment = new CarWashMapFragment();
        return fragment;
    }
    @Override
    public Class<CarWashVM> getViewModelClass() {
        return CarWashVM.class;
    }

    @Override
    public void showMessage(FragmentActivity fragmentActivity) {
        messageUtils.show(fragmentActivity, getString(R.string.car_wash_map_message));
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        // Animates the camera to zoom 14 on the selected wash's marker. A null selection, or an ID
        // with no marker yet, leaves the camera where it is.
        viewModel.getSelectedCarWash().observe(getViewLifecycleOwner(), new Observer<CarWash>() {

            @Override
            public void onChanged(@Nullable CarWash carWash)
            {
                if (carWash != null)
                {
                    Marker marker = markersById.get(carWash.getID());
                    if (marker != null)
                    {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 14));
                    }
                }
            }
        });

        // The list is copied even before the map exists. In that case markers wait for onMapReady,
        // which builds them from this list.
        viewModel.getCarWashesLoaded().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b != null &&  b == true)
                {
                    carWashes.clear();
                    carWashes.addAll(viewModel.getCarWashes());
                    if (map != null)
                    {
                        addMarkers();
                    }

                }
            }
        });
        // Centres the map again once the view model reports that a location is ready, covering the
        // case where none existed when onMapReady ran.
        viewModel.getLocationReady().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b != null && b == true)
                {
                    centerOnUserLocation();
                }
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only observers are registered here; this fragment never calls a loading method itself.
        observeViewModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        retainState = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_wash_map ,container ,false);
        SupportMapFragment mapFragment;
        // On first creation a new SupportMapFragment is passed to transaction.c with the container
        // id and the tag "MapFragment". After recreation the child fragment manager restores that
        // child, so it is looked up by the same tag instead of being created a second time.
        if (savedInstanceState == null)
        {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            transaction.add(R.id.fragment_map_container, mapFragment ,"MapFragment");
            transaction.commit();
        }
        else
        {
            mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentByTag("MapFragment");
        }

        clearButton = (ImageView)view.findViewById(R.id.image_action);
        clearButton.setOnClickListener(this);
        // The result arrives in onMapReady, which stores the map and completes the setup.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing map makes centerOnUserLocation and the loaded observer skip their map work
        // until a new onMapReady.
        map = null;
        markersById.clear();
        clearButton = null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Hides the action button and opens the details dialog for the wash stored in the marker's
        // tag, with true as the second argument.
        clearButton.setVisibility(View.GONE);
        CarWashDetailsDialog.newInstance((CarWash) marker.getTag(), true).show(getChildFragmentManager(), CarWashDetailsDialog.TAG);
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        clearButton.setVisibility(View.GONE);
        // A null selection is ignored by the selected-wash observer, so the camera does not move.
        viewModel.setSelectedCarWash(null);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        MapsInitializer.initialize(requireActivity());
        map = googleMap;
        centerOnUserLocation();
        if (carWashes != null)
        {
            addMarkers();
        }
        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMapClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        clearButton.setVisibility(View.VISIBLE);
        viewModel.setSelectedCarWash((CarWash) marker.getTag());
        return false;
    }

    @SuppressLint("MissingPermission")
    public void centerOnUserLocation()
    {
        if (map != null)
        {
            if (viewModel.hasLocationPermission() == true)
            {
               map.setMyLocationEnabled(true);
            }
            map.getUiSettings().setMapToolbarEnabled(false);

            Location location = viewModel.getLastLocation();
            if (location != null)
            {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.image_action:
            {
                // The action button is the clearButton field; a tap on it is passed straight to
                // the view model.
                viewModel.onActionButtonClick();
                break;
            }
            default:
                break;
        }
    }
}
