package com.fenronor.spotter;

import android.content.Context;
import android.location.Geocoder;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fenronor.spotter.com.R;

/**
 * Address predictions for the search screen, from the geocoder within the search bounds and
 * kept to the given countries. Each row shows the street line (text1) and the rest (text2).
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> {

	private static final int MAX_RESULTS = 5;

	private final Geocoder geocoder;
	private final LatLngBounds bounds;
	private String[] countries = null;
	private List<AutocompletePrediction> results = new ArrayList<AutocompletePrediction>();

	public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds,
			AutocompleteFilter filter) {
		super(context, R.layout.place_autocomplete_item, R.id.text1);
		this.geocoder = new Geocoder(context);
		this.bounds = bounds;
	}

	public void setContries(String[] countries) {
		this.countries = countries;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public AutocompletePrediction getItem(int position) {
		return results.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.place_autocomplete_item, parent, false);
		Prediction item = (Prediction) getItem(position);
		((TextView) row.findViewById(R.id.text1)).setText(item.primary);
		((TextView) row.findViewById(R.id.text2)).setText(item.secondary);
		return row;
	}

	private boolean inCountries(android.location.Address address) {
		if (countries == null || address.getCountryName() == null) {
			return true;
		}
		for (String country : countries) {
			if (country.equalsIgnoreCase(address.getCountryName())) {
				return true;
			}
		}
		return false;
	}

	List<AutocompletePrediction> predict(String input) {
		List<AutocompletePrediction> list = new ArrayList<AutocompletePrediction>();
		try {
			List<android.location.Address> found = bounds == null ? geocoder.getFromLocationName(input, MAX_RESULTS)
					: geocoder.getFromLocationName(input, MAX_RESULTS, bounds.southwest.latitude,
							bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude);
			if (found != null) {
				for (android.location.Address a : found) {
					if (inCountries(a)) {
						list.add(new Prediction(a));
					}
				}
			}
		} catch (IOException e) {
			// no predictions without the geocoder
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
					List<AutocompletePrediction> list = predict(constraint.toString());
					filterResults.values = list;
					filterResults.count = list.size();
				}
				return filterResults;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults filterResults) {
				if (filterResults != null && filterResults.count > 0) {
					results = (List<AutocompletePrediction>) filterResults.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return ((AutocompletePrediction) resultValue).getFullText(null);
			}
		};
	}

	private static class Prediction implements AutocompletePrediction {
		final String primary;
		final String secondary;
		final String placeId;

		Prediction(android.location.Address a) {
			primary = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
			StringBuilder rest = new StringBuilder();
			for (int i = 1; i <= a.getMaxAddressLineIndex(); i++) {
				rest.append(i > 1 ? ", " : "").append(a.getAddressLine(i));
			}
			if (rest.length() == 0 && a.getLocality() != null) {
				rest.append(a.getLocality());
			}
			secondary = rest.toString();
			placeId = a.hasLatitude() ? a.getLatitude() + "," + a.getLongitude() : primary;
		}

		@Override
		public String getPlaceId() {
			return placeId;
		}

		@Override
		public CharSequence getPrimaryText(CharacterStyle style) {
			return primary;
		}

		@Override
		public CharSequence getFullText(CharacterStyle style) {
			return secondary.length() > 0 ? primary + " " + secondary : primary;
		}
	}
}
