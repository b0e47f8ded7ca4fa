/*
 * Shows a map screen where the user picks a location by moving the map under a fixed pin, then
 * sends the chosen coordinates and resolved street address as a JSON broadcast within the app's
 * own package. onCreate reads display settings from the launching intent's extras, adds the shared
 * map fragment and connects the fused location client once fine-location permission is held. The
 * fragment's onCreateView builds the bottom panel and writes its views back into this activity,
 * then hands the ready map to onMapReady. Each camera move stores the map center and geocodes it
 * on a background thread, then posts the text to the panel on the UI thread. Tapping the address
 * opens an edit fragment on the back stack, which reports back through sendPosition, and the back
 * button restores the map overlay and title.
 */
package org.fenberex.dialmyapp.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfile;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.fragments.DialogFragmentNoLocationAccess;
import org.fenberex.dialmyapp.fragments.FragmentEditAddress;
import org.fenberex.dialmyapp.ui.MapsButtonBackgroundCreator;
import org.fenberex.dialmyapp.ui.MapsInfoWindowAdapter;
import org.fenberex.dialmyapp.userdata.DeviceIdUtil;
import org.fenberex.dialmyapp.util.BitmapUtils;
import org.fenberex.dialmyapp.util.GoogleAddressResolver;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.PositionManager;
import org.fenberex.dialmyapp.util.StringsUtil;

/**
 * Combines Play Services connection callbacks with the listener interfaces of the edit-address
 * fragment and the no-location dialog, so those fragments can call sendPosition and enableGPS
 * directly on this activity.
 */
public class MapsActivity extends AppAwareActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, FragmentEditAddress.FragmentEditAddressListener, DialogFragmentNoLocationAccess.DialogFragmentNoLocationAccessListener {

    /**
     * Keys of the JSON object that sendPosition broadcasts under the "BUNDLE_COORDINATES" extra.
     */
    private static final String JSON_DATA_LAT = "lat";
    private static final String JSON_DATA_LONG = "long";
    private static final String JSON_DATA_ID = "id";
    private static final String JSON_DATA_ADDRESS = "address";
    /**
     * Asks the geocoder for one candidate only; resolveAddress reads just the first entry of the
     * returned list.
     */
    private static final int RESOLVE_ADDRESS_MAX_RESULTS = 1;
    /**
     * Interval for fused location updates, passed to LocationRequest.setInterval, which takes
     * milliseconds.
     */
    private static final int REQUEST_INTERVAL = 500;
    /**
     * Used both for the Play Services error dialog and for connection-failure resolutions, so both
     * flows come back through onActivityResult.
     */
    private static final int REQUEST_CODE_GOOGLE_PLAY_SERVICE = 12;
    private static final int REQUEST_CODE_ASK_FINE_LOCATION = 126;
    /**
     * Alpha values for the edit icon beside the address: 0 hides it but keeps its space, so the
     * text does not shift while an address is resolving.
     */
    private static final int ALPHA_VISIBLE = 255;
    private static final int ALPHA_NOT_VISIBLE = 0;
    private static final int EDIT_BUTTON_PADDING = 20;
    private static final int DEFAULT_ZOOM_LEVEL = 17;
    /**
     * Public defaults for panel colors and text sizes in the same string and dip forms that the
     * intent extras use.
     */
    public static final String DEFAULT_ADDRESS_CITY_COLOR = "#FFFFFF";
    public static final int DEFAULT_ADDRESS_CITY_SIZE = 16;
    public static final String DEFAULT_ADDRESS_COLOR = "#000000";
    public static final int DEFAULT_ADDRESS_SIZE = 20;
    public static final String DEFAULT_ADDRESS_PANEL_COLOR = "#4DFFFFFF";
    private int mapAddressTextSize, mapAddressCityTextSize, mapType;
    private String mapLocale, buttonTextSend, mapPinUrl, mapAddressResolvingText;
    private String mapButtonStartColor, mapButtonEndColor, mapButtonBorderColor, mapButtonTextColor;
    private String mapAddressPanelColor, mapAddressColor, mapAddressCityColor;
    private String mapMyLocUrl,mapAddressNotResolvedText;
    private float mapButtonBorderWidth;
    /**
     * Optional fixed position from the intent; updateLocation uses it instead of the device fix
     * only when both values are non-zero.
     */
    private double inputLat, inputLong;
    private TextView textViewAddress, textViewAddressCity;
    private RelativeLayout relativeLayoutBottomPanel, relativeLayoutMapsStuff;
    private ImageView imageViewMapPin;
    private View bottomPanel;
    private Button getCoordBtn;
    private GoogleMap googleMap;
    private GoogleApiClient mGoogleApiClient;
    private Drawable drawableEdit;
    private String actionBarEditTitle;
    private IconManager iconManager;
    private Bundle bundleConfig;
    private CompanyProfileManager companyProfileManager;
    /**
     * Parts of the last resolved address; written on a background thread in resolveAddress, read
     * on the UI thread by the panel, the send button and the edit button.
     */
    private String address, addressNumber, city;
    /**
     * centerCoordinates is the map center after the latest camera move and is what gets sent or
     * edited; displayPosition is where the camera is moved when a location or the map first
     * becomes available.
     */
    private LatLng centerCoordinates, displayPosition;
    private String profileName;
    private LocationManager locationManager;
    private PositionManager positionManager;
    private PositionManager.ProviderChangedListener providerChangeListener;
    /**
     * Set by enableGPS before the location settings open, so the provider listener brings this
     * screen back only when the user went there from here.
     */
    private boolean pendingGps;

    /**
     * One static fragment instance is shared by every MapsActivity; both onCreate and
     * onActivityResult place it in the "content" container.
     */
    public static SupportMapFragmentMapsActivity supportMapFragment = new SupportMapFragmentMapsActivity();

    /**
     * Reads all configuration extras before the map fragment is added, because the fragment's
     * onCreateView reads these fields to style the panel. When there are no extras, every setting
     * stays null or 0 and no action bar logo is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_activity_maps"));
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundleConfig = getIntent().getExtras();
            mapLocale = bundleConfig.getString("locale");
            buttonTextSend =  bundleConfig.getString("map-button-text-send");
            // Text that is not supplied in the extras is taken from the library's string resources
            // in the requested locale; without a locale the field stays null and later code falls
            // back to the default resource.
            if (buttonTextSend == null){
                if (mapLocale != null) {
                    buttonTextSend = StringsUtil.getStringByLocale(application, LibraryResourcesIdentifierUtil.getStringIdentifier(this, "activity_maps_send_position"), mapLocale);
                }
            }
            mapPinUrl = bundleConfig.getString("map-pin-url");
            mapMyLocUrl = bundleConfig.getString("map-my-loc-url");
            mapAddressResolvingText = bundleConfig.getString("map-address-resolving-text");
            if (mapAddressResolvingText == null){
                if (mapLocale != null){
                    mapAddressResolvingText = StringsUtil.getStringByLocale(application, LibraryResourcesIdentifierUtil.getStringIdentifier(this, "activity_maps_resolving_address"), mapLocale);
                }
            }
            mapAddressNotResolvedText = bundleConfig.getString("map-address-not-resolved-text");
            if (mapAddressNotResolvedText == null){
                if (mapLocale != null){
                    mapAddressNotResolvedText = StringsUtil.getStringByLocale(application, LibraryResourcesIdentifierUtil.getStringIdentifier(this, "activity_maps_not_resolved_address"), mapLocale);
                }
            }
            // A missing position reads as 0.0, which updateLocation treats as "no fixed position";
            // a missing map type falls back to the normal map.
            inputLat = bundleConfig.getDouble("map-lat", 0d);
            inputLong = bundleConfig.getDouble("map-long", 0d);
            mapType = bundleConfig.getInt("map-type", GoogleMap.MAP_TYPE_NORMAL);
            mapButtonStartColor = bundleConfig.getString("map-button-start-color");
            mapButtonEndColor = bundleConfig.getString("map-button-end-color");
            // Missing numeric extras read as 0. The DEFAULT_* text sizes are not applied here;
            // UIPlugin.handle, which starts this screen, puts them in first (UIPlugin.toBundle).
            mapButtonBorderWidth = bundleConfig.getFloat("map-button-border-width");
            mapButtonBorderColor = bundleConfig.getString("map-button-border-color");
            mapButtonTextColor = bundleConfig.getString("map-button-text-color");
            mapAddressPanelColor = bundleConfig.getString("map-address-panel-color");
            mapAddressColor = bundleConfig.getString("map-address-color");
            mapAddressTextSize = bundleConfig.getInt("map-address-text-size");
            mapAddressCityColor = bundleConfig.getString("map-address-city-color");
            mapAddressCityTextSize = bundleConfig.getInt("map-address-city-text-size");
            profileName = bundleConfig.getString("map-profile");
            actionBarEditTitle = bundleConfig.getString("map-action-bar-title-edit-address");
            // Unlike the other texts, the edit title is also replaced when it is an empty string,
            // not only when it is absent.
            if ((TextUtils.isEmpty(actionBarEditTitle)) && (mapLocale != null)){
                actionBarEditTitle = StringsUtil.getStringByLocale(application, LibraryResourcesIdentifierUtil.getStringIdentifier(this, "activity_maps_edit_address"), mapLocale);
            }
            // Runs only when extras exist, so without them the action bar keeps its default look.
            buildActionBar(profileName);
        }
        relativeLayoutMapsStuff = (RelativeLayout) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "activity_maps_stuff"));
        // Without usable Play Services the map area is hidden and an error dialog is shown;
        // onActivityResult adds the map later if the user resolves the problem.
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            relativeLayoutMapsStuff.setVisibility(View.GONE);
            showDialogAndListenForDismiss(checkGooglePlayServices);
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "content"), supportMapFragment);
            fragmentTransaction.commit();
        }
        // The location client is built only once the permission is held; otherwise
        // onRequestPermissionsResult builds and connects it after the user grants it.
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_FINE_LOCATION);
        } else{
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }
        // Called when location providers change: it updates the send button for the current GPS
        // state and, if the user had gone to settings through enableGPS, reorders this activity
        // back to the front once GPS is on.
        providerChangeListener = new PositionManager.ProviderChangedListener() {
            @Override
            public void onProviderChanged(Intent i) {
                final boolean gpsEnabled = updateGpsVisibility();
                // pendingGps is cleared first, so later provider changes do not start the activity
                // again.
                if (gpsEnabled && pendingGps) {
                    pendingGps = false;
                    Intent intent = new Intent();

                    // REORDER_TO_FRONT brings the running instance forward instead of creating a
                    // new MapsActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClass(application, MapsActivity.class);
                    startActivity(intent);
                }
            }
        };
        // Removed again in onDestroy so the position manager does not keep calling this activity
        // after it is gone.
        positionManager.addProviderChangeListener(providerChangeListener);
        imageViewMapPin = (ImageView) findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "map_pin"));
        // A custom pin image is downloaded, scaled on a background thread and then set on the UI
        // thread; until it arrives the pin view keeps whatever the layout gives it.
        if (mapPinUrl != null) {
            iconManager.getData(mapPinUrl, new ITypedCallback<Bitmap>() {

                @Override
                public void onSucceed(final Bitmap result) {
                    // Scaling happens off the UI thread, and only the view update is posted back
                    // to it.
                    application.execute(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BitmapUtils.getScaledBitmap(application, result);
                            application.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageViewMapPin.setImageBitmap(bitmap);
                                    imageViewMapPin.bringToFront();
                                }
                            });
                        }
                    });
                }
            });

        } else {
            // Without a pin URL the bundled pin drawable is used, raised above the map views.
            imageViewMapPin.setImageResource(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_map_pin"));
            imageViewMapPin.bringToFront();
        }
        // Loaded once and reused by resolveAddress and the fragment, which change only its alpha
        // to show or hide the edit hint.
        drawableEdit = getResources().getDrawable(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_ic_menu_edit"));
    }

    /**
     * Handles the fine-location request from onCreate without checking the request code. An empty
     * result array, which a cancelled request gives, and any denied entry both leave the client
     * unbuilt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Check granted permissions
        if (grantResults.length == 0) {
            return;
        }
        // One denied permission is enough to stop; for example results {GRANTED, DENIED} return
        // here.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }
        // Builds and connects the client the same way onCreate does when the permission was
        // already granted.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
        // If the map became ready before the grant, onMapReady skipped the my-location layer, so
        // it is turned on here.
        if(googleMap != null){
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Checks against the application context, so the result does not depend on this activity
     * instance.
     */
    public boolean hasPermission(final String permission) {
        return PermissionUtils.checkPermissionGranted(application.getApplicationContext(), permission);
    }

    /**
     * Paints the action bar black and, on API 14 and up, also its stacked and split bars. The
     * company profile lookup and logo download are asynchronous; the icon and title are set on the
     * UI thread only after both succeed.
     */
    private void buildActionBar(final String profileName){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);
                actionBar.setBackgroundDrawable(backgroundDrawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    actionBar.setStackedBackgroundDrawable(backgroundDrawable);
                    actionBar.setSplitBackgroundDrawable(backgroundDrawable);
                }
                // The title is set only inside this chain, so a profile without a logo, or a logo
                // that fails to load, leaves the default title.
                companyProfileManager.getProfile(profileName, new ITypedCallback<CompanyProfile>() {
                    @Override
                    public void onSucceed(CompanyProfile result) {
                        // Profiles with no logo URL skip the download and change nothing.
                        if (result.getLogo() != null) {
                            iconManager.getData(result.getLogo(), new ITypedCallback<Bitmap>() {
                                @Override
                                public void onSucceed(final Bitmap bitmap) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                                actionBar.setIcon(new BitmapDrawable(getResources(), bitmap));
                                            }
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                actionBar.setTitle(profileName);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the map from the fragment's getMapAsync. A null map ends the activity; otherwise
     * the map is set up and the camera moves to a location that arrived before the map was ready.
     */
    private void onMapReady(GoogleMap map) {
        googleMap  = map;
        // finish() is the only handling for a missing map; the rest of the screen depends on it.
        if (googleMap == null) {
            finish();
        } else {
            // The my-location layer needs the fine-location permission, so it stays off until
            // onRequestPermissionsResult turns it on.
            if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.setMapType(mapType);

            googleMap.setInfoWindowAdapter(new MapsInfoWindowAdapter(this));
            // Every camera change, including the animation to displayPosition and any user drag,
            // stores the new center and starts a new address lookup.
            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // Resolve the address at the new map center
                    centerCoordinates = cameraPosition.target;
                    resolveAddress(centerCoordinates);
                }
            });
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            // For example a fix at (48.2, 16.37) received before the map existed is shown here at
            // zoom 17, the level updateLocation also uses.
            if (displayPosition != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(displayPosition, DEFAULT_ZOOM_LEVEL));
            }
            imageViewMapPin.bringToFront();
        }
    }

    /**
     * Shows a resolving state, then geocodes off the UI thread: first with the platform Geocoder,
     * and on an IOException with GoogleAddressResolver over HTTP. The result is posted back to the
     * UI thread. Lookups are not cancelled, so after quick camera moves several can run at once
     * and the last one to finish sets the shared address fields and the text.
     */
    private void resolveAddress(final LatLng coordinates){
        if (mapAddressResolvingText != null) {
            textViewAddress.setText(mapAddressResolvingText);
        } else {
            textViewAddress.setText(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "activity_maps_resolving_address"));
        }
        // While resolving, the city line is hidden and the edit hint is transparent and not
        // clickable, so a stale address is not offered for editing.
        textViewAddressCity.setVisibility(View.INVISIBLE);
        drawableEdit.setAlpha(ALPHA_NOT_VISIBLE);
        textViewAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEdit, null);
        textViewAddress.setClickable(false);
        // The geocoder can block on network access, so it runs on the application's executor
        // rather than the UI thread.
        application.execute(new Runnable() {
            @Override
            public void run() {
                // mapLocale is used as a language code, for example "de" gives new Locale("de");
                // without it results come in US English.
                Locale locale = Locale.US;
                if (mapLocale != null) {
                    locale = new Locale(mapLocale);
                }
                Geocoder geocoder = new Geocoder(application, locale);
                List<Address> addresses = null;
                try {
                    // Only IOException switches to the HTTP resolver; a null or empty list from
                    // the Geocoder goes straight on to the not-resolved text.
                    addresses = geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, RESOLVE_ADDRESS_MAX_RESULTS);
                } catch (IOException e) {
                    try {
                        // When the HTTP resolver also fails, the not-resolved text is posted here,
                        // and the code below also posts the same text, because addresses is still
                        // null.
                        addresses = GoogleAddressResolver.getFromLocationHttp(coordinates.latitude, coordinates.longitude, locale, getApplicationContext());
                    } catch (Exception e1) {
                        // Show message "Address not resolved"
                        application.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The configured not-resolved text is preferred; the library
                                // string resource is used when none was supplied.
                                String textToDisplay = mapAddressNotResolvedText;
                                if (textToDisplay == null){
                                    textToDisplay = application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "activity_maps_not_resolved_address"));
                                }
                                textViewAddress.setText(textToDisplay);
                                textViewAddress.setClickable(true);
                                textViewAddressCity.setVisibility(View.INVISIBLE);
                                drawableEdit.setAlpha(ALPHA_VISIBLE);
                                textViewAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEdit, null);
                            }
                        });
                    }
                }
                // address, addressNumber and city are cleared first, so an empty or failed result
                // shows the not-resolved text instead of the previous location's values.
                address = addressNumber = city = null;
                // Only the first candidate is used, and only when the list holds a non-null entry.
                if((addresses != null) && (addresses.size() > 0 ) && (addresses.get(0) != null)) {
                    address = addresses.get(0).getThoroughfare();
                    if (address == null) {
                        // Without a street the address falls back to the sub-admin area and then
                        // to the locality, and no house number is taken. For example thoroughfare
                        // null, subAdminArea null, locality "Graz" gives address "Graz" and city
                        // "Graz".
                        address = addresses.get(0).getSubAdminArea();
                        if (address == null) {
                            address = addresses.get(0).getLocality();
                        }

                    } else {
                        // The house number is read only when a street exists, so "Main St" with
                        // sub-thoroughfare "12" is shown as "Main St, 12".
                        addressNumber = addresses.get(0).getSubThoroughfare();
                    }
                    // City prefers the locality and falls back to the sub-admin area.
                    city = addresses.get(0).getLocality();
                    if (city == null) {
                        city = addresses.get(0).getSubAdminArea();
                    }
                }
                application.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The address text becomes clickable again in both outcomes, so the user
                        // can edit a not-resolved address by hand.
                        String textToDisplay = address;
                        if (textToDisplay == null) {
                            textToDisplay = mapAddressNotResolvedText;
                            if (textToDisplay == null) {
                                textToDisplay = application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "activity_maps_not_resolved_address"));
                            }
                        } else {
                            // The number follows the street here, while sendPosition puts it
                            // before the street in the JSON address.
                            if (addressNumber != null) {
                                textToDisplay = address + ", " + addressNumber;
                            }
                        }
                        textViewAddress.setText(textToDisplay);
                        textViewAddress.setClickable(true);
                        drawableEdit.setAlpha(ALPHA_VISIBLE);
                        textViewAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEdit, null);
                        // The city line stays invisible, not gone, so the panel keeps its height
                        // whether or not a city was found.
                        if (city != null) {
                            textViewAddressCity.setVisibility(View.VISIBLE);
                            textViewAddressCity.setText(city);
                        } else {
                            textViewAddressCity.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }
    /**
     * Unregisters the provider listener added in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        positionManager.removeProviderChangeListener(providerChangeListener);
        super.onDestroy();
    }

    /**
     * Opens the system location settings; NO_HISTORY keeps that screen off the back stack once the
     * user leaves it.
     */
    private void showLocationSettings(Context context) {
        Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /**
     * Reconnects on each start when the client exists and Play Services are usable; onStop
     * disconnects, so location updates arrive only while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isGooglePlayServicesAvailable() && mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnecting also ends the update listener registered in onConnected, which onConnected
     * sets up again on the next connection.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Reached after the Play Services error dialog or a connection resolution, without checking
     * the request or result codes. If Play Services are now usable the client reconnects and the
     * map area and fragment are restored; otherwise the error dialog is shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            showDialogAndListenForDismiss(checkGooglePlayServices);
        } else {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
            relativeLayoutMapsStuff.setVisibility(View.VISIBLE);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "content"), supportMapFragment);
            // onActivityResult runs before onResume, when the state may already be saved, and a
            // plain commit would then throw, so state loss is allowed here.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * getErrorDialog returns null for errors the user cannot resolve; then nothing is shown and
     * the map area stays hidden.
     */
    private void showDialogAndListenForDismiss(int checkGooglePlayServices) {
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, REQUEST_CODE_GOOGLE_PLAY_SERVICE);
        if (dialog != null) {
            dialog.show();
            // Cancelling the dialog closes the screen, since the map cannot work without Play
            // Services.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        // Google Play Services is available
        return ConnectionResult.SUCCESS == GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    }

    /**
     * Shows the last known fix at once when there is one, then asks for updates every 500 ms; each
     * update goes through updateLocation, which moves the camera only for the first position.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        updateLocation(location);
        LocationRequest locationRequest = new LocationRequest();
        // No priority is set, so the request keeps LocationRequest's default priority.
        locationRequest.setInterval(REQUEST_INTERVAL);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                updateLocation(location);
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Enables the send button once any fix arrives and records the position to show. A null
     * location, which getLastLocation can return, changes nothing.
     */
    private void updateLocation(Location location) {
        if (location != null) {
            double latitudeToDisplay = location.getLatitude();
            double longitudeToDisplay = location.getLongitude();
            // Both values must be non-zero: input (0.0, 16.37) is ignored and the device fix is
            // used, while (48.2, 16.37) replaces it on every update.
            if (inputLat != 0d && inputLong != 0d){
                latitudeToDisplay = inputLat;
                longitudeToDisplay = inputLong;
            }
            boolean updatePositionMap = false;
            // Only the first position moves the camera; later updates change displayPosition but
            // leave the user's map view alone.
            if (displayPosition == null){
                updatePositionMap = true;
            }
            displayPosition = new LatLng(latitudeToDisplay, longitudeToDisplay);
            getCoordBtn.setEnabled(true);
            // A fix that arrives before the map is shown by onMapReady.
            if (updatePositionMap && googleMap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(displayPosition, DEFAULT_ZOOM_LEVEL);
                googleMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * Failures with a resolution start the Play Services flow, which returns through
     * onActivityResult; failures without one are ignored and the screen stays without location
     * updates.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // startResolutionForResult can throw when the pending intent was cancelled; this is only
        // printed.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, REQUEST_CODE_GOOGLE_PLAY_SERVICE);
            } catch (final IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean hasNoActionBar(){
        return false;
    }

    /**
     * Reads the GPS provider state and sets the send button to match, returning the state so the
     * provider listener can decide whether to return from settings. Needs getCoordBtn, so it runs
     * from the fragment's onCreateView or later.
     */
    private boolean updateGpsVisibility() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            // Multiply with grey tints the button's own gradient, and setColorFilter(null) below
            // removes it again.
            getCoordBtn.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            getCoordBtn.setEnabled(false);
            getCoordBtn.setClickable(false);
            // A new no-location dialog is shown on each call with GPS off, with the activity's
            // configuration bundle passed on.
            DialogFragment dialogFragmentNoLocationAccess = new DialogFragmentNoLocationAccess();
            Bundle bundle = new Bundle();
            bundle.putBundle("ARG_BUNDLE_CONFIG", bundleConfig);
            dialogFragmentNoLocationAccess.setArguments(bundle);
            dialogFragmentNoLocationAccess.show(getSupportFragmentManager(), null);
        } else {
            getCoordBtn.getBackground().setColorFilter(null);
            getCoordBtn.setEnabled(true);
            getCoordBtn.setClickable(true);
        }
        return gpsEnabled;
    }

    /**
     * Called by the edit fragment and by the send button. The coordinates argument is only checked
     * for null; latitude and longitude are taken from centerCoordinates, together with the device
     * id. The address key is added only when an address exists.
     */
    @Override
    public void sendPosition(String address, String addressNumber, LatLng coordinates) {
        if(coordinates != null){
            // The action is a plain string, and setPackage below limits delivery to receivers in
            // this app's package.
            Intent intent = new Intent("ACTION_COORDINATES_SELECTED");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(JSON_DATA_LAT,centerCoordinates.latitude);
                jsonObject.put(JSON_DATA_LONG,centerCoordinates.longitude);
                jsonObject.put(JSON_DATA_ID, DeviceIdUtil.getDeviceId(application));
                if (address != null){
                    // Number comes first here: address "Main St" with number "12" is sent as "12,
                    // Main St".
                    if (addressNumber != null){
                        jsonObject.put(JSON_DATA_ADDRESS,addressNumber + ", " + address);
                    } else {
                        jsonObject.put(JSON_DATA_ADDRESS,address);
                    }
                }
                intent.putExtra("BUNDLE_COORDINATES", jsonObject.toString());
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // Going back after sending closes the edit fragment when it is shown, or the
                // activity otherwise.
                onBackPressed();
            } catch (JSONException e) {
                BaseApplication.e(e.getMessage());
            }
        }
    }

    /**
     * Called from the no-location dialog; the flag lets the provider listener bring this screen
     * back once GPS is turned on.
     */
    @Override
    public void enableGPS() {
        pendingGps = true;
        showLocationSettings(this);
    }

    /**
     * Send-button handler created by the fragment; it joins the city onto the address field before
     * calling sendPosition.
     */
    private class SendPosListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (city != null){
                // This changes the shared address field itself, so "Main St" with city "Graz"
                // becomes "Main St, Graz" for this send and stays so until the next resolve.
                address += ", " + city ;
            }
            sendPosition(address, addressNumber, centerCoordinates);
        }
    }

    public SendPosListener createSendPosListener(){
        return new SendPosListener();
    }

    /**
     * Address tap handler: it replaces the map fragment with the edit fragment on the back stack,
     * passing the current address parts, the map center and the configuration bundle.
     */
    private class EditButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // The edit fragment receives the current values, which may be null when nothing was
            // resolved; centerCoordinates is read directly and is set by the camera-change
            // listener.
            bundle.putString("ARG_ADDRESS", address);
            bundle.putString("ARG_NUMBER", addressNumber);
            bundle.putString("ARG_CITY", city);
            bundle.putDouble("ARG_LONG", centerCoordinates.longitude);
            bundle.putDouble("ARG_LAT", centerCoordinates.latitude);
            bundle.putBundle("ARG_BUNDLE_CONFIG", bundleConfig);
            Fragment fragmentEditAddress = new FragmentEditAddress();
            fragmentEditAddress.setArguments(bundle);
            fragmentTransaction.replace(LibraryResourcesIdentifierUtil.getIdIdentifier(MapsActivity.this, "content"), fragmentEditAddress);
            // Adding the replace to the back stack lets onBackPressed pop back to the map
            // fragment, which then rebuilds its view.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            // Hides the pin and other overlays while editing; onBackPressed shows them again.
            relativeLayoutMapsStuff.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (getActionBar() != null){
                    getActionBar().setDisplayHomeAsUpEnabled(true);
                    getActionBar().setTitle(actionBarEditTitle);
                    getActionBar().show();
                }
            }
        }
    }

    public EditButtonListener createEditButtonListener(){
        return new EditButtonListener();
    }

    /**
     * Map fragment that adds the address panel and send button to the map's view and passes the
     * ready map to the activity. It writes the panel views straight into the activity's fields, so
     * resolveAddress and updateGpsVisibility can run only after its onCreateView.
     */
    public static class SupportMapFragmentMapsActivity extends SupportMapFragment {

        /**
         * Set in onAttach; every view built in onCreateView is stored in this activity's fields.
         */
        MapsActivity activityCallback;

        /**
         * Any host other than MapsActivity makes the cast fail, and a ClassCastException with a
         * custom message is thrown in its place.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // This makes sure that the container activity has implemented
            // the callback interface. If not, it throws an exception
            try {
                activityCallback = (MapsActivity) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnHeadlineSelectedListener");
            }
        }

        /**
         * Runs again each time the fragment returns from the back stack, so the panel is rebuilt
         * and filled from the address and city already resolved.
         */
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // Inflated with attachToRoot false and added to the map's view group below, once it is
            // set up.
            activityCallback.bottomPanel = inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(getActivity(), "dma_activity_maps_bottom_panel"), viewGroup, false);
            activityCallback.relativeLayoutBottomPanel = (RelativeLayout) activityCallback.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "maps_view_bottom_panel"));
            // Color.parseColor needs every color extra to be a valid color string; a missing or
            // badly formed extra makes these calls throw.
            activityCallback.relativeLayoutBottomPanel.setBackgroundColor(Color.parseColor(activityCallback.mapAddressPanelColor));
            activityCallback.textViewAddress = (TextView) activityCallback.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "maps_view_bottom_panel_textview"));
            if (activityCallback.mapAddressResolvingText != null) {
                activityCallback.textViewAddress.setText(activityCallback.mapAddressResolvingText);
            } else {
                activityCallback.textViewAddress.setText(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "activity_maps_resolving_address"));
            }
            activityCallback.textViewAddress.setTextColor(Color.parseColor(activityCallback.mapAddressColor));
            // The whole address text acts as the edit button, and the edit drawable shows the hint
            // at its right side.
            activityCallback.textViewAddress.setOnClickListener(activityCallback.createEditButtonListener());
            activityCallback.textViewAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activityCallback.mapAddressTextSize);
            activityCallback.textViewAddress.setCompoundDrawablePadding(EDIT_BUTTON_PADDING);
            // Restores the last resolved address, for example after returning from the edit
            // fragment, and shows the edit hint right away.
            if (activityCallback.address != null) {
                String addressToDisplay = activityCallback.address;
                if (activityCallback.addressNumber != null) {
                    addressToDisplay += ", " + activityCallback.addressNumber;
                }
                activityCallback.textViewAddress.setText(addressToDisplay);
                activityCallback.drawableEdit.setAlpha(ALPHA_VISIBLE);
                activityCallback.textViewAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, activityCallback.drawableEdit, null);
            }
            activityCallback.textViewAddressCity = (TextView) activityCallback.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "maps_view_bottom_panel_textview_city"));
            activityCallback.textViewAddressCity.setTextColor(Color.parseColor(activityCallback.mapAddressCityColor));
            activityCallback.textViewAddressCity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activityCallback.mapAddressCityTextSize);
            // Only the text is restored here; the city line keeps its layout visibility.
            if (activityCallback.city != null) {
                activityCallback.textViewAddressCity.setText(activityCallback.city);
            }
            activityCallback.getCoordBtn = (Button) activityCallback.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "send"));
            // The button background is a state list built from the border width and color and the
            // two gradient colors in the extras.
            StateListDrawable stateListDrawableButtonCoord = MapsButtonBackgroundCreator.getMapsButtonBackground(activityCallback.mapButtonBorderWidth, activityCallback.mapButtonBorderColor, activityCallback.mapButtonStartColor, activityCallback.mapButtonEndColor);
            activityCallback.getCoordBtn.setBackgroundDrawable(stateListDrawableButtonCoord);
            activityCallback.getCoordBtn.setTextColor(Color.parseColor(activityCallback.mapButtonTextColor));
            if (activityCallback.buttonTextSend != null) {
                activityCallback.getCoordBtn.setText(activityCallback.buttonTextSend);
            }
            activityCallback.getCoordBtn.setOnClickListener(activityCallback.createSendPosListener());
            // Applies the GPS state right away, which greys out the button and shows the
            // no-location dialog when GPS is off.
            activityCallback.updateGpsVisibility();
            // The panel is added last so it draws above the map's own views.
            viewGroup.addView(activityCallback.bottomPanel);
            // The map's "my location" button is looked up by its internal view ids
            if (viewGroup.findViewById(1) != null && viewGroup.findViewById(1).getParent() != null) {
                // If either view is missing, or the found view is not an ImageView, the default
                // my-location icon stays and the cast error is only logged.
                final View locationButton = ((View) viewGroup.findViewById(1).getParent()).findViewById(2);
                if (locationButton != null) {
                    try {
                        final ImageView imageViewLocation = (ImageView) locationButton;
                        if (activityCallback.mapMyLocUrl != null) {
                            activityCallback.iconManager.getData(activityCallback.mapMyLocUrl, new ITypedCallback<Bitmap>() {
                                @Override
                                public void onSucceed(final Bitmap result) {
                                    final Bitmap bitmap = BitmapUtils.getScaledBitmap(activityCallback.application, result);
                                    activityCallback.application.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageViewLocation.setImageBitmap(bitmap);
                                        }
                                    });

                                }
                            });
                        } else {
                            // Without a custom icon URL the bundled my-location drawable replaces
                            // the default one.
                            imageViewLocation.setImageResource(LibraryResourcesIdentifierUtil.getDrawableIdentifier(activityCallback, "dma_map_my_loc"));
                        }
                    } catch (ClassCastException classCastExc) {
                        BaseApplication.e(classCastExc.getMessage());
                    }
                }
            }

            // Asked again on each onCreateView, so onMapReady runs after each view rebuild and
            // moves the camera to displayPosition when it is set.
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    activityCallback.onMapReady(googleMap);
                }
            });
            return viewGroup;
        }
    }

    /**
     * The action bar home or up item, shown while the edit fragment is open, acts like the back
     * button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == LibraryResourcesIdentifierUtil.getAndroidIdIdentifier(this, "home")) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super pops the edit fragment if one is on the back stack, or finishes otherwise; the map
     * overlay and profile title are then restored in both cases.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // May be null when onBackPressed is called before onCreate found the layout.
        if (relativeLayoutMapsStuff != null) {
            relativeLayoutMapsStuff.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getActionBar() != null) {
                getActionBar().setTitle(profileName);
                getActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }
}
