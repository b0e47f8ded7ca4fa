package com.fenronor.spotter.floating;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenronor.spotter.MainActivity;
import com.fenronor.spotter.features.Feature;
import com.fenronor.spotter.util.AppConfig;

import java.util.List;

/**
 * The floating widget: a small window over other apps (a navigation app) that shows the
 * estimated time to park around the user, from the real-time and historical parking and
 * departure counts ({@link DataGrabber}), refreshed every minute. Tapping it opens the map
 * screen and closes the widget. Started with FOREGROUND, it also sends the map screen to the back.
 */
public class SpotterFloatingService extends Service {

	private static final long REFRESH = 60 * 1000L;
	private static final String[] NAVIGATION_APPS = {"com.waze", "com.google.android.apps.maps"};

	private WindowManager windowManager;
	private TextView floatingView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Thread grabber;
	private boolean running;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			grab();
			if (running) {
				handler.postDelayed(this, REFRESH);
			}
		}
	};

	public static boolean isNavigtionAppsRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			for (String app : NAVIGATION_APPS) {
				if (process.processName.equals(app)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (floatingView == null) {
			showWindow();
		}
		if (intent != null && intent.getBooleanExtra("FOREGROUND", false)) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("SPOTTER_CLOSE"));
		}
		if (!running) {
			running = true;
			handler.post(refresh);
		}
		return START_STICKY;
	}

	private void showWindow() {
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		floatingView = new TextView(this);
		floatingView.setBackgroundColor(0xDD1565C0);
		floatingView.setTextColor(0xFFFFFFFF);
		floatingView.setPadding(16, 8, 16, 8);
		floatingView.setText("P ...");
		floatingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent open = new Intent(SpotterFloatingService.this, MainActivity.class);
				open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(open);
				stopSelf();
			}
		});
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.START;
		windowManager.addView(floatingView, params);
	}

	TextView getFloatingView() {
		return floatingView;
	}

	private static String value(SharedPreferences prefs, Feature feature, String function, String prefKey) {
		String value = feature.getFunction(function).getValue();
		return feature.getFunction(function).isPersistent() ? prefs.getString(prefKey, value) : value;
	}

	private Location lastLocation() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		try {
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return loc != null ? loc : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	/** Fetches the counts around the user in the background and shows the time to park. */
	private void grab() {
		final Location loc = lastLocation();
		if (loc == null || (grabber != null && grabber.isAlive())) {
			return;
		}
		AppConfig config = AppConfig.loadConfiguration(getApplicationContext());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String rtServer = value(prefs, config.getFeature("RT"), "Server", "RTServer");
		final String rtKey = value(prefs, config.getFeature("RT"), "APIKey", "RTKey");
		Feature supplyDemand = config.getFeature("SupplyDemand");
		final int period = supplyDemand.getFunction("fetchPeriod").isPersistent()
				? prefs.getInt("SupplyDemandPeriod", Integer.parseInt(supplyDemand.getFunction("fetchPeriod").getValue()))
				: Integer.parseInt(supplyDemand.getFunction("fetchPeriod").getValue());
		final String span = value(prefs, supplyDemand, "fetchSpan", "SupplyDemandSpan");
		final DataGrabber dataGrabber = new DataGrabber(config.getFeature("Occupancy").getFunction("Server").getValue());
		grabber = new Thread(new Runnable() {
			@Override
			public void run() {
				int[] counts = dataGrabber.grabData(loc, period, span, rtServer, rtKey);
				// real-time counts first; historical ones where there are none
				int parked = counts[1] + counts[0] > 0 ? counts[1] : counts[3];
				int depart = counts[1] + counts[0] > 0 ? counts[0] : counts[2];
				final int seconds = dataGrabber.timeToPark(parked, depart);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (floatingView != null) {
							floatingView.setText(seconds < 0 ? "P ?" : "P " + (seconds + 59) / 60 + " min");
						}
					}
				});
			}
		});
		grabber.start();
	}

	@Override
	public void onDestroy() {
		running = false;
		handler.removeCallbacks(refresh);
		if (floatingView != null) {
			windowManager.removeView(floatingView);
			floatingView = null;
		}
		super.onDestroy();
	}
}
