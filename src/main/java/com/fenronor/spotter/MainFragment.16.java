package com.fenronor.spotter;
import fenronor.spotter.com.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import com.fenronor.spotter.util.AppConfig;
import com.fenronor.spotter.util.DotsProgressBar;
import com.fenronor.spotter.util.MapUtils;
import com.fenronor.spotter.util.RouteResult;
import com.fenronor.spotter.util.ServerClient;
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
import java.util.List;

public class MainFragment extends Fragment implements SensorEventListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, MapLayers, MapSettings, MapInfo, ConfigConstants, OnMapReadyCallback {
	private static Context mContext;


	public static boolean mNextCameraChangeIsManual = true;


	private Polyline mParkingPath = null;
	private List<LatLng> pathPoints = null;
	private List<Marker> pathArrows = null;

	private ToggleButton m3DViewButton;
	private ToggleButton navigateBtn;
	private boolean navHelpShown;

	private Marker mWazeMarker;

	private TextView navHelp;
	private TextView destAddrTextView;
	private static String sDestAddr;
	private GoogleMap mMap;
	private Geocoder gc;
	private LatLng mLastKnownDestination = null;
	private SharedPreferences mPreferences;

	private static float mLastZoomLevel = 15.5F;
	private Marker mMyDestinationMarker = null;

	private DestinationSelectedCallback destinationCallback;

	private GoogleApiClient mLocationClient;

	private ImageView mMyDestinationButton;
	private ImageView mMyLocationButton;

	Runnable mButtonsRunnable;


	private DotsProgressBar mProgressBar;
	private TextView mProgressText;
	private TextView searchPathText;

	private ImageView remove;
	private TextView removeHelp;
	private boolean removeHelpShown;
	private boolean runTutorial;
	private boolean mReturnFromSearch;


	private ImageView start;
	private ImageView stop;

	private AppConfig appConfig = null;

	private AlphaAnimation extAnimationFadeOut;

	private boolean mAutoSelect = false;
	private boolean mLotsWanderEnabled = false;
	private boolean mDestWanderEnabled = false;
	private boolean mShowWanderRoute = false;

	private int numUsingProgressBar = 0;

	private Handler mButtonsHandler = new Handler();

	private Location mLastLocation = null;

	private MarkerOptions mArrowOpt;


	private class DrawYOURSRoute extends AsyncTask<Object, Integer, Object[]> {
		private int type;
		private boolean showProgress;
		private final double degreesPerRadian = 180.0 / Math.PI;

		public DrawYOURSRoute(int type, boolean showProgress) {
			this.type = type;
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			if (showProgress) {
				if (appConfig.getFeature("ProgressBar").exists()) {
					numUsingProgressBar++;
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.start();
				}
			}
			if (runTutorial) {
				removeHelp.setVisibility(View.INVISIBLE);
			}
			remove.setVisibility(View.INVISIBLE);
			if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
				if (runTutorial) {
					navHelp.setVisibility(View.INVISIBLE);
				}
				navigateBtn.setVisibility(View.INVISIBLE);
			}
			if (showProgress) {
				searchPathText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object[] doInBackground(Object... params) {
			LatLng myLoc, parkPoint;
			List<LatLng> route;
			RouteResult result;

			myLoc = (LatLng) params[0];
			parkPoint = (LatLng) params[1];
			route = new ArrayList<LatLng>();
			// In these modes the already known path points are shown instead of asking the server for a route
			if ((mAutoSelect && (mLastZoomLevel > appConfig.getFeature("RT").getFunction(
					"AutoSelectRoute").getZoomLevel()))
					|| (appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("ParkRoute"))
					|| (appConfig.getFeature("Layers").getFunction("Wandring").exists() && mShowWanderRoute)
					|| ((appConfig.getFeature("ParkingLots").getClick().equalsIgnoreCase("Route"))
							&& appConfig.getFeature("ParkingLots").getFunction("Wandring").exists()
							&& mShowWanderRoute && mLotsWanderEnabled)
					|| ((appConfig.getFeature("Destination").getClick().equalsIgnoreCase("Route"))
							&& appConfig.getFeature("Destination").getFunction("Wandring").exists()
							&& mShowWanderRoute && mDestWanderEnabled)) {

				route = pathPoints;
				result = new RouteResult(route, "OK");
			} else {
				result = getRoute(myLoc, parkPoint, route);
			}

			return new Object[] { result, type, parkPoint };
		}

		private RouteResult getRoute(LatLng myLoc, LatLng parkPoint, List<LatLng> route) {

			String routeType;

			if (type == 0 || type == 2) {
				routeType = "motorcar";
			} else {
				routeType = "foot";
			}

			String server = appConfig.getFeature("Route").getFunction("Server").getValue();
			RouteResult res = ServerClient.getRouteFromFenronorYOURS(server, Double.toString(myLoc.latitude),
					Double.toString(myLoc.longitude), Double.toString(parkPoint.latitude),
					Double.toString(parkPoint.longitude), "Spotter", 10000, routeType);
			return res;
		}

		@Override
		protected void onPostExecute(Object[] resultArr) {
			searchPathText.setVisibility(View.INVISIBLE);
			RouteResult result = (RouteResult) resultArr[0];
			Integer type = (Integer) resultArr[1];
			LatLng parkPoint = (LatLng) resultArr[2];
			if ((!mAutoSelect || (mAutoSelect && (mLastZoomLevel <= appConfig.getFeature("RT").getFunction(
					"AutoSelectRoute").getZoomLevel())))
					|| (mParkingPath == null)) {
				if (!result.getStatus().equalsIgnoreCase("OK")) {
					Toast t = Toast.makeText(mContext, "Route is not presented because " + result.getStatus(), Toast.LENGTH_LONG);
					t.show();
					searchPathText.setVisibility(View.INVISIBLE);
				} else {
					List<LatLng> route = result.getRoute();
					PolylineOptions rectOptions = new PolylineOptions();
					rectOptions.addAll(route);
					rectOptions.width(25);
					String[] color = appConfig.getFeature("Route").getFunction("Color").getValue()
							.split(",");
					int r = Integer.valueOf(color[0]).intValue();
					int g = Integer.valueOf(color[1]).intValue();
					int b = Integer.valueOf(color[2]).intValue();

					rectOptions.color(Color.rgb(r, g, b));
					if (mParkingPath != null) {
						mParkingPath.remove();
					}
					if ((mMyDestinationMarker != null)
							&& (type.intValue() == 0 || type.intValue() == 1)) {
						mMyDestinationMarker.remove();
						mMyDestinationMarker = null;
					}
					if (pathArrows != null) {
						for (int i = 0; i < pathArrows.size(); i++) {
							pathArrows.get(i).remove();
						}
						pathArrows.clear();
					} else {
						pathArrows = new ArrayList<Marker>();
					}

					mParkingPath = mMap.addPolyline(rectOptions);
					drawMarkersOnPath(pathArrows, route, mArrowOpt, 7, true);
					if (appConfig.getFeature("Route").getFunction("AutoZoom").exists()
							&& Boolean.valueOf(appConfig.getFeature("Route").getFunction("AutoZoom").getValue())
							&& appConfig.getFeature("2D/3D").exists() && !m3DViewButton.isChecked()) {
						if (showProgress) {
							// zooming to the path
							List<LatLng> points = mParkingPath.getPoints();
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (LatLng point : points) {
								builder.include(point);
							}
							builder.include(mMap.getCameraPosition().target);
							LatLngBounds bounds = builder.build();
							Configuration config = mContext.getResources().getConfiguration();

							float newZoom = MapUtils.getBoundsZoomLevel(bounds.northeast, bounds.southwest,
									config.screenWidthDp, config.screenHeightDp);
							newZoom = Math.min(mMap.getMaxZoomLevel(), newZoom - 1);
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(),
									mLastLocation.getLongitude()), newZoom));
						}
					}
					MarkerOptions item = new MarkerOptions();
					item.position(parkPoint);
					if (type.intValue() == 0) {
						item.icon(BitmapDescriptorFactory.fromResource(appConfig.getFeature("Destination")
								.getIconFor("reg").getResourceID()));
						if (!appConfig.getFeature("ExtSearchBox").exists()) {
							item.title(getResources().getString(R.string.dest));
							item.snippet(getResources().getString(R.string.navigate));
						}
						if (mMyDestinationMarker != null) {
							mMyDestinationMarker.remove();
						}
						mMyDestinationMarker = mMap.addMarker(item);
						if (mWazeMarker != null) {
							putMarkerOnTop(mWazeMarker);
						}

					} else if (type.intValue() == 1) {
						item.icon(BitmapDescriptorFactory.fromResource(appConfig.getFeature("FindMyCar")
								.getIconFor("route").getResourceID()));
						item.title(getResources().getString(R.string.car_park));
						item.snippet(getResources().getString(R.string.navigate));
						if (mMyDestinationMarker != null) {
							mMyDestinationMarker.remove();
						}
						mMyDestinationMarker = mMap.addMarker(item);
					}
					if (runTutorial && !removeHelpShown){
						removeHelp.setVisibility(View.VISIBLE);
						removeHelpShown = true;
					}
					remove.setVisibility(View.VISIBLE);
					if (appConfig.getFeature("Route").getFunction("NavigateButton").exists()) {
						navigateBtn.setVisibility(View.VISIBLE);
						if (runTutorial && !navHelpShown){
							navHelp.setVisibility(View.VISIBLE);
							navHelpShown = true;
						}
					}

				}
				searchPathText.setVisibility(View.INVISIBLE);
				if (showProgress) {
					if (appConfig.getFeature("ProgressBar").exists()) {
						numUsingProgressBar--;
						mProgressBar.setVisibility(View.INVISIBLE);
						mProgressBar.stop();
						mProgressText.setVisibility(View.INVISIBLE);
					}
				}
			}

		}
		
		@Override
        protected void onCancelled() {

            if (showProgress) {
                if (appConfig.getFeature("ProgressBar").exists()) {
                    numUsingProgressBar--;
                    if (numUsingProgressBar == 0) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        mProgressBar.stop();
                        mProgressText.setVisibility(View.INVISIBLE);
                    }
                }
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
			
        }
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	private class FocusTask extends AsyncTask<String, Void, LatLng> {
		boolean valid = false;
		String addr = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected LatLng doInBackground(String... place) {
			LatLng ll = null;
			addr = place[0];
			try {
				LatLngBounds bounds = SearchActivity.SEARCH_BOUNDS;

				List<android.location.Address> address = gc.getFromLocationName(place[0], 1);

				if (!address.isEmpty()) {
					if ((address.get(0).getCountryCode() == null)
							|| (address.get(0).getCountryCode().equalsIgnoreCase("IL"))) {
						double lat = address.get(0).getLatitude();
						double lng = address.get(0).getLongitude();

						LatLng locPoint = new LatLng(lat, lng);
						if ((lat * lng) != 0) {
							valid = true;
							return locPoint;
						}
					} else {
						return null;
					}
				} else {
					return null;
				}

			} catch (Exception e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(LatLng latlong) {
			if (isAdded()) {
				if (mMap != null & valid) {
					LatLng center = mMap.getCameraPosition().target;

					if (appConfig.getFeature("HyperLocal").exists()) {
						if ((mLastLocation != null) && (addr != null)) {
							sendReportToServer("AddrFound", mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude, center.longitude, latlong.latitude,
							latlong.longitude, null, null, null, addr);
						} else {
							sendReportToServer("AddrFound", null, null, center.latitude, center.longitude,
									latlong.latitude, latlong.longitude, null, null, null, addr);
						}
					}
					mNextCameraChangeIsManual = true;
					if (destinationCallback != null) {
						destinationCallback.destinationSelected(addr);
					}
					mLastKnownDestination = latlong;
					if (appConfig.getFeature("Destination").isPersistent()) {
						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString("LastDestination",
								new StringBuilder(String.valueOf(latlong.latitude)).append(":").append(latlong.longitude)
										.toString());
						editor.commit();
					}
					mLastZoomLevel = 15.5F;
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlong, mLastZoomLevel));
					MarkerOptions item = new MarkerOptions();
					item.position(latlong);
					int resource = appConfig.getFeature("Destination").getIconFor("reg")
							.getResourceID();
					item.icon(BitmapDescriptorFactory.fromResource(resource));
					if (!appConfig.getFeature("ExtSearchBox").exists()) {
						item.title(getResources().getString(R.string.dest));
						item.snippet(getResources().getString(R.string.navigate));
					} else {
						destAddrTextView.setText(addr);
						destAddrTextView.startAnimation(extAnimationFadeOut);
					}
					if (mMyDestinationMarker != null) {
						mMyDestinationMarker.remove();
					}
					mMyDestinationMarker = mMap.addMarker(item);
					if (mWazeMarker != null){
						putMarkerOnTop(mWazeMarker);
					}
					if (mLocationClient != null) {
						mLocationClient.disconnect();
					}
					if (appConfig.getFeature("MyLocation").exists()) {
						mMyLocationButton.setVisibility(View.VISIBLE);
					}
					showIcons();
					if (appConfig.getFeature("SearchBox").exists()
							&& appConfig.getFeature("SearchBox").getVisibility().equalsIgnoreCase("OnTouch")) {
						closeKeyBoard();
						hideSearchBox();
						mButtonsHandler.removeCallbacks(mButtonsRunnable);
					}

				} else {
					boolean mMapExists = false;

					if (mMap != null) {
						mMapExists = true;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(new StringBuilder(getResources().getString(R.string.no_addr)).append(" valid = ")
							.append(valid).append(" mMap != null ").append(mMapExists).toString());
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					LatLng center = mMap.getCameraPosition().target;
					if (appConfig.getFeature("HyperLocal").exists()) {
						if (mLastLocation != null) {
							sendReportToServer("AddrNotFound", mLastLocation.getLatitude(),
							mLastLocation.getLongitude(), center.latitude, center.longitude, null, null, null, null,
							null, addr);
						} else {
							sendReportToServer("AddrNotFound", null, null, center.latitude, center.longitude,
									null, null, null, null, null, addr);
						}
					}
					if (appConfig.getFeature("Destination").isPersistent()) {
						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString("LastDestination", "");
						editor.commit();
					}

					mLastKnownDestination = null;
				}
			}
		}
		@Override
		protected void onCancelled() {
			if (mMyDestinationMarker != null) {
				mMyDestinationMarker.remove();
				mMyDestinationMarker = null;
			}
			sDestAddr = "";
			destAddrTextView.setText(sDestAddr);
			mLastKnownDestination = null;
			mMyDestinationButton.setVisibility(View.INVISIBLE);
			mNextCameraChangeIsManual = false;
			mReturnFromSearch = false;
			mLastZoomLevel = 15.5F;
			setUpLocationClientIfNeeded();
			if (mLocationClient != null && !mLocationClient.isConnected()) {
				mLocationClient.connect();
			}
		}
	}

}
