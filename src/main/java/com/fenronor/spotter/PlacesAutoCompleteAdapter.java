package com.fenronor.spotter;

import android.content.Context;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions for the map screen's search box, from the geocoder, kept to the
 * configured search area (a country name) when one is given.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> {

	private static final int MAX_RESULTS = 5;

	private final Geocoder geocoder;
	private final String countryName;
	private List<String> results = new ArrayList<String>();

	public PlacesAutoCompleteAdapter(Context context, int resource, String countryName) {
		super(context, resource);
		this.geocoder = new Geocoder(context);
		this.countryName = countryName;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public String getItem(int position) {
		return results.get(position);
	}

	List<String> suggest(String input) {
		List<String> list = new ArrayList<String>();
		try {
			String query = countryName != null ? input + ", " + countryName : input;
			List<android.location.Address> found = geocoder.getFromLocationName(query, MAX_RESULTS);
			if (found != null) {
				for (android.location.Address a : found) {
					if (countryName != null && a.getCountryName() != null
							&& !a.getCountryName().equalsIgnoreCase(countryName)) {
						continue;
					}
					StringBuilder line = new StringBuilder();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
						line.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
					}
					list.add(line.toString());
				}
			}
		} catch (IOException e) {
			// no suggestions without the geocoder
		}
		return list;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					List<String> list = suggest(constraint.toString());
					filterResults.values = list;
					filterResults.count = list.size();
				}
				return filterResults;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults filterResults) {
				if (filterResults != null && filterResults.count > 0) {
					results = (List<String>) filterResults.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}
}
