package com.fenronor.spotter;
import fenronor.spotter.com.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.PhoneStatus;
import com.fenronor.spotter.util.RealTimeParkingLots;
import com.fenronor.spotter.util.RouteStep;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements SensorEventListener,
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	
	private GoogleMap mMap;

	private static Context mContext;
	private static LayoutInflater mInflater;

	private SharedPreferences mPreferences;

	private AppConfig appConfig = null;

	private boolean mTrafficEnabled = false;
	private boolean mFetchRTEnabled = false;
	private boolean mFetchLotsEnabled = false;

	private List<Marker> mAllMarkers = Collections
			.synchronizedList(new ArrayList<Marker>());
	private Map<Integer, MapLayer> layers = new HashMap<Integer, MapLayer>();

	private HeatmapTileProvider mHeatmapProvider;
	private TileOverlay mHeatmapOverlay;

	private Handler mPathToDestinationHandler = new Handler();
	private Polyline mParkingPath = null;
	private List<Marker> pathArrows = null;
	private Marker mLastClickedMarker = null;
	private Marker mSelectedMarker;

	public static boolean mNextCameraChangeIsManual = true;
	private boolean mShowInitSearch;
	
	private static float mLastZoomLevel = 15.5f;
	private Marker mHighLightMarker;
	private List<RouteStep> mCurrentPath = null;
	private double mLastKnownPathDistance = Double.MAX_VALUE;
	private ImageView start;
	private ImageView stop;
	private TextView searchPathText;
	private Marker dummyMarker;
	private ImageView remove;

	Runnable mPathToDestinationRunnable;

	private LatLng mLastKnownDestination = null;
	private int mMapType;
	private boolean mfragmentReadySent;
	private Marker mWazeMarker;

	private FragmentReadyCallback callback;
	private DotsProgressBar mProgressBar;
	private TextView mProgressText;

	private boolean runTutorial;

	private TextView removeHelp;

	private TextView navHelp;

	private Marker mPositionMarker;

	private ToggleButton navigateBtn;

	private ToggleButton m3DViewButton;

	private ClusterManager<ClusteredMarker> mClusterManager;

	private RealTimeParkingLots mRealTimeParkingSpots;

	private Marker closestMarker;
	
	private AutoCompleteTextView atvPlaces;

	private AnalyticsCallback analyticsCallback;
	
	private void showHeatMap() {
		if (mRealTimeParkingSpots != null) {

			List<RealTimeParkingLots.Parking> parkingItems = new ArrayList<RealTimeParkingLots.Parking>(
					mRealTimeParkingSpots.getParkedItems());

			List<WeightedLatLng> data = new ArrayList<WeightedLatLng>();
			WeightedLatLng weightedItem;
			for (RealTimeParkingLots.Parking park : parkingItems) {
				LatLng item = new LatLng(park.mLat, park.mLng);
				if (park.getScore() > 0) {
					weightedItem = new WeightedLatLng(item, park.getScore());
				} else {
					weightedItem = new WeightedLatLng(item, 0.0);
				}
				data.add(weightedItem);
			}
			if (data.size() <= 0) {
				return;
			}

			if (mHeatmapProvider == null) {
				mHeatmapProvider = new HeatmapTileProvider.Builder().weightedData(data).build();
				mHeatmapProvider.setRadius(50);
				mHeatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mHeatmapProvider));
			} else {
				mHeatmapProvider.setWeightedData(data);
				mHeatmapProvider.setRadius(50);

				if (mHeatmapOverlay != null) {
					mHeatmapOverlay.clearTileCache();
				} else {
					mHeatmapOverlay = mMap.addTileOverlay(new TileOverlayOptions().tileProvider(mHeatmapProvider));

				}
			}
		}
	}

	// Looks up a resource id by its package, type and name
	public static int getResourceIdByName(String packageName, String className,
			String name) {
		String request = packageName + ":" + className + "/" + name;
		return mContext.getResources().getIdentifier(request, null, null);
	}

	/**
	 * Highlights the street parking marker closest to the screen center
	 * 
	 * @return true if a marker was highlighted
	 */
	private boolean showStreetParkingHelp() {
		if (mFetchRTEnabled) {
			
			if (mHighLightMarker != null) {
				mHighLightMarker.remove();
				mHighLightMarker = null;
			}
			
			closestMarker = findClosestMarker(mAllMarkers);
			if (closestMarker != null) {
				if (mHighLightMarker == null) {
					MarkerOptions options = new MarkerOptions();
					options.position(closestMarker.getPosition());
					options.anchor(0.5f, 0.93f);
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.highlight_circle));
					mHighLightMarker = mMap.addMarker(options);
					mMap.setInfoWindowAdapter(new StreetParkingWindowAdapter(getActivity()));
					closestMarker.setInfoWindowAnchor(0.5f, -0.2f);
					closestMarker.showInfoWindow();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Highlights the parking lot marker closest to the screen center
	 * 
	 * @param markers
	 * @param id layer id
	 * @return true if a marker was highlighted
	 */
	private boolean showParkingLotHelp(List<Marker> markers, int id) {
		if (mHighLightMarker != null) {
			mHighLightMarker.remove();
			mHighLightMarker = null;
		}
		if (mFetchLotsEnabled || appConfig.getFeature("Layers").exists()) {
			closestMarker = findClosestMarker(markers);
			if (closestMarker != null) {
				MarkerOptions options = new MarkerOptions();
				options.position(closestMarker.getPosition());
				if (id == 3) {
					options.anchor(0.5f, 0.5f);
					closestMarker.setInfoWindowAnchor(0.5f, -0.55f);
				} else {
					options.anchor(0.5f, 0.93f);
					closestMarker.setInfoWindowAnchor(0.5f, -0.25f);
				}
				options.icon(BitmapDescriptorFactory.fromResource(R.drawable.highlight_circle));
				mHighLightMarker = mMap.addMarker(options);
				mMap.setInfoWindowAdapter(new ParkingLotWindowAdapter(getActivity()));
				closestMarker.showInfoWindow();
				return true;
			}
		}
		return false;
	}

	/**
	 * Check whether a LatLng is shown in the central area of the screen
	 * 
	 * @param loc
	 * @return
	 */
	private boolean isInScreen(LatLng loc) {
		Projection projection = mMap.getProjection();
		if (projection != null) {
			Point screenPosition = projection.toScreenLocation(loc);
			if (screenPosition != null && getActivity() != null
					&& getActivity().getWindowManager() != null) {
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();

				if (display != null) {
					Point size = new Point();
					display.getSize(size);

					if (screenPosition.x < 0.85 * size.x
							&& screenPosition.x > 0.15 * size.x
							&& screenPosition.y < 1 * size.y
							&& screenPosition.y > 0.1 * size.y) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Find the marker closest to the center of the screen
	 * 
	 * @param markers
	 * @return
	 */
	Marker findClosestMarker(List<Marker> markers) {
		Marker closestMarker = null;
		if (markers != null) {
			LatLng center = mMap.getCameraPosition().target;
			float[] result = new float[1];
			float shortestDist = Float.MAX_VALUE;
			for (Marker marker : markers) {
				Location.distanceBetween(marker.getPosition().latitude,
						marker.getPosition().longitude, center.latitude,
						center.longitude, result);
				if (result[0] < shortestDist
						&& isInScreen(marker.getPosition())) {
					shortestDist = result[0];
					closestMarker = marker;
				}
			}
			return closestMarker;
		}
		return closestMarker;
	}

	private List<Marker> findExternalLayerMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		if (layers != null) {
			Iterator<MapLayer> iter = layers.values().iterator();
			MapLayer layer;
			while (iter.hasNext()) {
				layer = iter.next();
				if (layer.getID() != 1 &&  
						layer.getID() != 3 &&
						layer.getID() != 2) {
					if (layer.getMarkers() != null) {
						markers.addAll(layer.getMarkers());
					}
				}
			}
		}
		return markers;
	}

	/**
	 * Show the user system messages about GPS and Internet
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.use_gps))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				PhoneStatus
				.launchLocationSettings(MainFragment.this);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				if (callback != null) {
					callback.fragmentReady(false);
				}
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void buildAlertMessageNoNetwork() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.use_network))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				PhoneStatus
				.launchNetworkSettings(MainFragment.this);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				if (callback != null) {
					callback.fragmentReady(false);
				}
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void buildAlertMessageAirplaneMode() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(getString(R.string.airplane_mode))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.yes),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				PhoneStatus
				.launchAirplaneModeSettings(MainFragment.this);
				dialog.dismiss();
			}
		})
		.setNegativeButton(getString(R.string.no),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				if (callback != null) {
					callback.fragmentReady(false);
				}
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public float getZoomLevel(Circle circle) {
		float zoomLevel = 1;
		if (circle != null) {
			double radius = circle.getRadius();
			zoomLevel = (int) (16 - Math.log(radius / 500) / Math.log(2));
		}

		if (zoomLevel == 1) {
			zoomLevel = 15.5f;
		}
		return zoomLevel;
	}

	private void mapUiSetup() {
		final UiSettings settings = mMap.getUiSettings();
		settings.setMyLocationButtonEnabled(false);
		settings.setZoomControlsEnabled(false);
		settings.setCompassEnabled(false);
		settings.setMapToolbarEnabled(false);
	}

	private void removePathItems() {
		
		// remove the destination parking path if it exists
		if (mParkingPath != null) {
			mParkingPath.remove();
			mParkingPath = null;
		}
		
		// remove the arrows on the path to the destination as well
		if (pathArrows != null) {
			for (int i = 0; i < pathArrows.size(); i++) {
				pathArrows.get(i).remove();
			}
			pathArrows.clear();
			pathArrows = null;
		}
		if (mWazeMarker != null) {
			mWazeMarker.remove();
			mWazeMarker = null;
		}
		mPathToDestinationHandler.removeCallbacks(mPathToDestinationRunnable);
		mLastKnownPathDistance = Double.MAX_VALUE;

		if (mSelectedMarker != null) {
			mSelectedMarker.remove();
			mSelectedMarker = null;
		}
		
		if (dummyMarker != null) {
			dummyMarker.remove();
			dummyMarker = null;
		}
		
		if (remove != null) {
			remove.setVisibility(View.INVISIBLE);
		}
		
	}
	
	private void removeCallBack() {
		
		removePathItems();
		
		if (m3DViewButton != null) {
			m3DViewButton.setChecked(false);
			if (mPositionMarker != null) {
				mPositionMarker.remove();
				mPositionMarker = null;
			}
		}

		if (mLastClickedMarker != null) {
			mLastClickedMarker.hideInfoWindow(); 
		}
		
		if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
			navigateBtn.setChecked(false);
			navigateBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	public void animateMarker(
			final Marker marker, final Location location) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final LatLng startLatLng = marker.getPosition();
		final double startRotation = marker.getRotation();
		final long duration = 500;

		final Interpolator interpolator = new LinearInterpolator();

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * location.getLongitude() + (1 - t)
						* startLatLng.longitude;
				double lat = t * location.getLatitude() + (1 - t)
						* startLatLng.latitude;
				float rotation = (float) (t * location.getBearing() + (1 - t)
						* startRotation);
				marker.setPosition(new LatLng(lat, lng));
				marker.setRotation(rotation);
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/** Handles a selection in the navigation drawer */
	private void selectItem(int position) {
		mDrawerList.setItemChecked(position, true);

		switch (position) {
		case 0:
			createMapSettingsMenu();
			break;

		case 1:

			final AlertDialog.Builder builder1 = new AlertDialog.Builder(
					getActivity());
			builder1.setMessage(R.string.screenshot);
			builder1.setCancelable(true);
			builder1.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					captureScreen();
				}
			});

			builder1.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Email without an image
					sendEmail(
							getResources()
							.getString(
									appConfig
									.getFeature(
											"Contact")
											.getTextFor("title")
											.getResourceID()),
											getResources()
											.getString(
													appConfig
													.getFeature(
															"Contact")
															.getTextFor("destEmail")
															.getResourceID()),
															getResources()
															.getString(
																	appConfig
																	.getFeature(
																			"Contact")
																			.getTextFor("content")
																			.getResourceID()),
																			null);
				}
			});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			break;

		case 3:
			try {
				Intent intent = new Intent();
				intent.setClassName(getActivity(),
						"com.fenronor.spotter.tutorial.ScreenSlideActivity");
				intent.putExtra("FORCE_START", true);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;

		default:

		}

		mDrawerLayout.closeDrawer(mDrawerList);
	}

	public void captureScreen() {
		GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				Bitmap bitmap = snapshot;
				String mPath = "/mnt/sdcard/MyMapScreen" + System.currentTimeMillis() + ".png";
				try {
					FileOutputStream fout = new FileOutputStream(mPath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
					fout.flush();
					fout.close();

				} catch (FileNotFoundException e) {

					mPath = null;
				} catch (IOException e) {
					mPath = null;
				}
				
				sendEmail(
						getResources().getString(
								appConfig
										.getFeature("Contact")
										.getTextFor("title")
										.getResourceID()),
						getResources()
								.getString(appConfig
										.getFeature("Contact")
										.getTextFor("destEmail")
										.getResourceID()),
						getResources()
								.getString(appConfig
										.getFeature("Contact")
										.getTextFor("content")
										.getResourceID()),
										mPath);

			}
		};

		mMap.snapshot(callback);

	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		mMap = googleMap;
		

		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getDefaultLocation(),
				15.5f));
		setUpMap();

		mapUiSetup();
		
		googleMap.setMyLocationEnabled(true);
		
		googleMap.setOnCameraChangeListener(getCameraChangeListener());
		
		if (mNextCameraChangeIsManual) {
			if (mLastKnownDestination != null) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(mLastKnownDestination.latitude,
								mLastKnownDestination.longitude),
						mLastZoomLevel));
			}
		}
		setMapType(mMapType);
		googleMap.setTrafficEnabled(mTrafficEnabled);
		mClusterManager = new ClusterManager<ClusteredMarker>(mContext, googleMap);
		mClusterManager.setRenderer(new ClusteredMarkerRenderer(mContext, mInflater, googleMap,
				mClusterManager));
		if (callback != null && !mfragmentReadySent) {
			callback.fragmentReady(true);
		}
	}

	private void callInitSearch() {
		if (analyticsCallback != null) {
			analyticsCallback.searchWindowOpen();
		}
		mPreferences.edit().putLong("LastSearchTime", System.currentTimeMillis()).commit();
		MainFragment.mNextCameraChangeIsManual = true;
		Intent intent = new Intent(mContext, InitialSearchActivity.class);
		startActivityForResult(intent, 1144);
		mShowInitSearch = true;

	}
	
	private void closeKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(atvPlaces.getWindowToken(), 0);
	}
	
	private void stopCalculatePath() {

		stop.setVisibility(View.INVISIBLE);
		start.setVisibility(View.INVISIBLE);
		if (appConfig.getFeature("ProgressBar").exists() && mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.INVISIBLE);
			mProgressBar.stop();
			mProgressText.setVisibility(View.INVISIBLE);
		}
		searchPathText.setVisibility(View.INVISIBLE);
		if (runTutorial) {
			removeHelp.setVisibility(View.INVISIBLE);
		}

		if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
			navigateBtn.setChecked(false);
			if (runTutorial) {
				navHelp.setVisibility(View.VISIBLE);
			}
			navigateBtn.setVisibility(View.INVISIBLE);
		}
		removePathItems();
		mPathToDestinationHandler.removeCallbacks(mPathToDestinationRunnable);
		removePath();
		mCurrentPath = null;
	}
	
}
