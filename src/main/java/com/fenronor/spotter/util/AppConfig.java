package com.fenronor.spotter.util;

import android.content.Context;
import android.util.Log;

import com.fenronor.spotter.features.Feature;
import com.fenronor.spotter.features.Function;
import com.fenronor.spotter.features.SimpleFeature;
import com.fenronor.spotter.parsers.ConfigParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import fenronor.spotter.com.R;

/**
 * The map screen's feature and layout configuration, read once from res/raw/spotter_config.xml
 * by {@link ConfigParser}. A feature the file does not name is returned as one that does not exist.
 * Loading also hands the servers that {@link ServerClient} takes from no caller to it.
 */
public class AppConfig {

	private static final String TAG = "AppConfig";
	private static AppConfig sConfig = null;

	private Map<String, Feature> features = new HashMap<String, Feature>();
	private Map<String, String> layouts = new HashMap<String, String>();

	public static synchronized AppConfig loadConfiguration(Context context) {
		if (sConfig == null) {
			try {
				InputStream in = context.getResources().openRawResource(R.raw.spotter_config);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				sConfig = new ConfigParser().parse(out.toString("UTF-8"), context);
			} catch (IOException e) {
				Log.e(TAG, "cannot read the configuration", e);
			}
			if (sConfig != null) {
				Function lots = sConfig.getFeature("ParkingLots").getFunction("Server");
				if (lots != null) {
					ServerClient.setParkingLotsServer(lots.getValue());
				}
				Function directions = sConfig.getFeature("Route").getFunction("DirectionsServer");
				if (directions != null) {
					ServerClient.setDirectionsServer(directions.getValue());
				}
			}
		}
		return sConfig;
	}

	public Feature getFeature(String type) {
		Feature feature = features.get(type);
		if (feature == null) {
			feature = new SimpleFeature(type);
		}
		return feature;
	}

	public void addFeature(String type, Feature feature) {
		features.put(type, feature);
	}

	public String getLayoutFor(String layoutFor) {
		return layouts.get(layoutFor);
	}

	public void addLayout(String layoutFor, String resourceName) {
		layouts.put(layoutFor, resourceName);
	}
}
