/*
 * Shows city names as a sorted, searchable list, with an optional extra footer row at the end. The
 * constructor sorts the passed list in place by City.compareCityName, and that same list object
 * becomes both the full list and the shown one. When the footer is enabled, getCount reports one
 * row more than the shown cities, and getView returns the single footer view for that last
 * position. Filtering keeps the full list and replaces only the shown one, so the footer still
 * follows the matches.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CitiesAdapter extends ArrayAdapter<City>{
    private List<City> mOrigItems;
	private List<City> mItems;
	private View mFooter;
	private boolean mFooterEnabled;

	public CitiesAdapter(Context context, List<City> items, boolean footer) {
		super(context, R.layout.row_city, items);
        this.mItems = items;
		// The sort also reorders the caller's list, since it is the same object handed to the
		// superclass and kept in both fields.
		Collections.sort(mItems, City.compareCityName);
        this.mOrigItems = items;

		LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mFooterEnabled = footer;
		if (mFooterEnabled) {
			// Inflated once and returned for every footer position. It stays null when the footer
			// is off.
			mFooter = vi.inflate(R.layout.fragment_rates_footer_row, null);
			// swallows clicks on the footer row itself
			mFooter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// Any position past the last city is the footer. With three cities and the footer on,
		// getCount is 4 and position 3 returns mFooter.
		if(position < mItems.size()) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated every time and convertView is never reused, so a footer view
			// passed back in is never filled with city text.
			v = vi.inflate(R.layout.row_city, null);
			// The tag marks city rows; the footer view gets no tag here.
			v.setTag("city");

			City car = mItems.get(position);
			if (car != null) {
				TextView t = (TextView) v.findViewById(R.id.row_city_name);
				t.setText(car.getPangoName());
			}
		} else {
			v = mFooter;
		}

		return v;
	}

    /**
     * Maps a shown row back to its index in the full sorted list, or -1 if it is absent. The
     * footer position lies beyond mItems, so it cannot be passed here.
     */
    public int getPositionInOriginalItems(int position){
        Object item = mItems.get(position);
        return mOrigItems.indexOf(item);
    }

    @Override
    public int getCount() {
        return mFooterEnabled ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                ArrayList<City> results = new ArrayList<City>();

                if (mOrigItems == null || mOrigItems.size() == 0)
                    mOrigItems = mItems;
                if (constraint != null) {
                    if (mOrigItems != null && mOrigItems.size() > 0) {
                        for (City c : mOrigItems) {
                            String cityLotKey = c.getPangoName().toLowerCase(Locale.US);
                            // Substring match of the city's display name against the constraint,
                            // both lowercased with Locale.US.
                            if (cityLotKey.contains(constraint
								.toString().toLowerCase(Locale.US)))
                                results.add(c);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) mItems = (ArrayList<City>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }
}
