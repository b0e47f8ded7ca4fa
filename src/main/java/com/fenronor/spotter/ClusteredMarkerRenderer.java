package com.fenronor.spotter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenronor.spotter.util.RealTimeParkingLots;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import fenronor.spotter.com.R;

/**
 * Draws a real-time spot with its aged marker, and a cluster as the marker of its first spot
 * with the number of spots in it.
 */
public class ClusteredMarkerRenderer extends DefaultClusterRenderer<ClusteredMarker> {

	private final IconGenerator iconGenerator;
	private final ImageView imageView;

	public ClusteredMarkerRenderer(Context context, LayoutInflater inflater, GoogleMap map,
			ClusterManager<ClusteredMarker> clusterManager) {
		super(context, map, clusterManager);
		iconGenerator = new IconGenerator(context);
		View multiProfile = inflater.inflate(R.layout.multi_profile, null);
		iconGenerator.setContentView(multiProfile);
		iconGenerator.setColor(Color.TRANSPARENT);
		imageView = (ImageView) multiProfile.findViewById(R.id.image);
	}

	private static int markerFor(ClusteredMarker item) {
		int level = Math.min(item.getAgeLevel(), RealTimeParkingLots.NUM_AGE_LEVELS - 1);
		return RealTimeParkingLots.MARKERS[item.getType()][0][level];
	}

	@Override
	protected void onBeforeClusterItemRendered(ClusteredMarker item, MarkerOptions markerOptions) {
		markerOptions.icon(BitmapDescriptorFactory.fromResource(markerFor(item)));
	}

	@Override
	protected void onBeforeClusterRendered(Cluster<ClusteredMarker> cluster, MarkerOptions markerOptions) {
		imageView.setBackgroundResource(markerFor(cluster.getItems().iterator().next()));
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
	}
}
