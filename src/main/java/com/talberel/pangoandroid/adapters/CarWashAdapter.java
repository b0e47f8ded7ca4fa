/*
 * Feeds a list view with car-wash rows, each showing the station name, the address and the
 * distance from the user's location. A tap on a row's navigate image starts navigation to that
 * wash. setWashes fills both the displayed list and a second list that serves as the filter's
 * source. getFilter narrows the displayed list by matching each wash's key against the typed text.
 * Distances are computed lazily in getView and cached per key, so later binds of the same wash
 * reuse the value.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.managers.PNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CarWashAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Rows currently shown; getCount, getItem and getView all read this list, and publishResults
	 * replaces it with the filter's result list.
	 */
	private List<CarWash> washes = new ArrayList<>();
	/**
	 * Source list for filtering; when it is empty at filter time it is pointed at washes itself,
	 * so the two fields then share one list object.
	 */
	private List<CarWash> filteredWashes = new ArrayList<>();
	/**
	 * May be null; distance then returns 0 and caches nothing.
	 */
	private Location userLocation;
	/**
	 * Created on first use by distance; maps a wash key to a distance in meters.
	 */
	private HashMap<String, Double> distanceCache;

	private Context context;
	/**
	 * Passed through unchanged as the last boolean of the navigation call in onClick.
	 */
	private boolean navigationFlag;
	private IUtils utils;
	private StringsProvider stringsProvider;

	public CarWashAdapter(
			Context context,
			Location userLocation,
			boolean navigationFlag,
			StringsProvider stringsProvider,
			IUtils utils) {
		this.context = context;
		this.userLocation = userLocation;
		this.navigationFlag = navigationFlag;
		this.stringsProvider = stringsProvider;
		this.utils = utils;
	}

	/**
	 * A new filter is built on each call. The typed text and the wash key are both lowercased
	 * with Locale.US, so matching ignores case. A null constraint leaves results.values unset.
	 */
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList resultList = new ArrayList<CarWash>();

				// Falls back to the displayed list when the source list is empty.
				if(filteredWashes == null || filteredWashes.size() == 0)filteredWashes = washes;

				if (constraint != null) {
					if(filteredWashes != null && filteredWashes.size() > 0){
						for(CarWash wash:filteredWashes){

							String number = wash.getKey().toLowerCase(Locale.US);
							if (number.contains(constraint.toString().toLowerCase(Locale.US))) {
								resultList.add(wash);
							}
						}
					}

					results.values = resultList;
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// The filter's result list becomes the displayed list, so afterwards getCount
				// counts only the matches.
				if (results.values != null) washes = (ArrayList<CarWash>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public int getCount() {
		return washes.size();
	}

	@Override
	public CarWash getItem(int position) {
		return washes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only new rows inflate the layout and look up child views; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.adapter_car_wash, parent, false);

			holder.stationNameView = convertView.findViewById(R.id.station_name);
			holder.addressView = convertView.findViewById(R.id.address);
			holder.distanceView = convertView.findViewById(R.id.distance);

			holder.navigateButton = convertView.findViewById(R.id.navigate_image_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CarWash wash = washes.get(position);

		if (wash != null) {
			// distance yields meters and is divided by 1000 before formatting; for example, 2500 m
			// becomes 2.5 and is passed with the km and short-meter labels.
			double distance = distance(wash.getKey(), wash.getLatitude(), wash.getLongitude());
			distance = distance / 1000;
			String distanceStr = utils.getDistanceString(distance, stringsProvider.getString("AppGeneral_Km"), stringsProvider.getString("AppGeneral_MeterShort"));

			holder.stationNameView.setText(wash.getStationName());
			holder.addressView.setText(wash.getAddress());
			holder.distanceView.setText(distanceStr);
			// The adapter is the click listener for every row; the wash stored as the button's tag
			// tells onClick which wash was tapped.
			holder.navigateButton.setOnClickListener(this);
			holder.navigateButton.setTag(wash);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView stationNameView;
		TextView addressView;
		TextView distanceView;

		ImageView navigateButton;
	}

	// Distance in meters from the user's location, cached per key
	private double distance(String key, double latitude, double longitude){
		// A cached value of 0 counts as a miss and is recomputed, so a wash whose computed
		// distance is exactly 0 is recalculated on every bind.
		if(distanceCache == null)distanceCache = new HashMap<>();

		double totalInMeters = 0;
		if(distanceCache.containsKey(key)){
			totalInMeters = distanceCache.get(key);
		}

		if(totalInMeters == 0){
			// Without a user location the method returns 0 and caches nothing, so the row shows
			// whatever getDistanceString gives for 0.
			if(userLocation != null) {
				totalInMeters = utils.distVincenty(latitude, longitude, userLocation.getLatitude(), userLocation.getLongitude());
				distanceCache.put(key,totalInMeters);
			}
			else return totalInMeters;
		}

		return totalInMeters;
	}

	/**
	 * Copies items into both lists so that the displayed and source lists start out equal; the
	 * caller's list itself is not kept.
	 */
	public void setWashes(ArrayList<CarWash> items){
		washes = new ArrayList<>(items);
		filteredWashes = new ArrayList<>(items);
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the navigate image registers this listener, and its tag holds the CarWash set in
		// getView.
		int id = v.getId();

		if (id == R.id.navigate_image_view) {
			CarWash clickedWash = (CarWash) v.getTag();

			PNavigationManager.getInstance().navigate(context,
					clickedWash.getLatitude(),
					clickedWash.getLongitude(),
					false,
					clickedWash.getAddress(),
					false,
					true, false, this.navigationFlag, utils);
		}
	}
}
