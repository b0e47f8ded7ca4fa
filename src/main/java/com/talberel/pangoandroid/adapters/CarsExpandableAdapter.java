/*
 * Lists account cars as rows, each showing the dashed car number with delete and edit buttons
 * whose clicks go to an ICarAdapterAction as an index in the full list. Two list fields are kept:
 * mOrigItems holds every car and mItems holds what is shown. Both start as the same list, and the
 * filter from getFilter swaps mItems for a new list of matches. Positions from the list view index
 * mItems, so getPositionInOriginalItems maps them back before any callback. getView calls equals
 * on the number given to setLoginCarNumber, so that number has to be set before rows are drawn.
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
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.Car;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarsExpandableAdapter extends ArrayAdapter<Car>{
    /**
     * Unfiltered list. It is the same object passed to the constructor and to the ArrayAdapter
     * superclass, and callback positions index into it.
     */
    private List<Car> mOrigItems;
	/**
	 * Currently shown list. getCount and getView read it, and publishResults replaces it with the
	 * filter result.
	 */
	private List<Car> mItems;
	private Context mContext;
	private ICarAdapterAction mListener;
    private String mLoginCarNumber;

	public CarsExpandableAdapter(Context context, List<Car> items, ICarAdapterAction listener) {
		super(context, R.layout.row_car_account_details, items);
        this.mItems = items;
        this.mOrigItems = items;
		this.mContext = context;
        this.mListener = listener;
	}

    public void setLoginCarNumber(String carNumber){
        mLoginCarNumber = carNumber;
    }

    /**
     * Precondition: loginCarNumber must not be null, since equals is called on it. A car with a
     * null number simply does not match.
     */
    private boolean isLoginCarNumber(String loginCarNumber, String currentCarNumber){
        return loginCarNumber.equals(currentCarNumber);
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
            LayoutInflater  vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_car_account_details, null);
		}

		Car car = mItems.get(position);
        // Computed before the null check so the click listeners capture the index in mOrigItems
        // rather than the filtered row. For example, with cars [A, B, C] filtered to [C], row 0
        // reports 2. indexOf uses equals, so with duplicates the first match wins.
        final int pos = getPositionInOriginalItems(position);
		if (car != null) {

            TextView t = (TextView) v.findViewById(R.id.expandable_toggle_button);
            t.setText(new Utils().putDashInCarNumber(car.getNumber()));

            TextView delete = (TextView) v.findViewById(R.id.row_car_delete_btn);

            // the car used to log in cannot be deleted
            if(isLoginCarNumber(mLoginCarNumber, car.getNumber()))
                delete.setVisibility(View.INVISIBLE);
            else
                delete.setVisibility(View.VISIBLE);

            TextView edit = (TextView) v.findViewById(R.id.row_car_edit_btn);

            // A new listener is attached on each bind, replacing the one from the row's previous
            // use when the view is recycled.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDeleteSelected(pos);
                }
            });

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEditSelected(pos);
                }
            });

		}

		return v;
	}

    /**
     * Returns -1 when the shown item is not in the original list.
     */
    public int getPositionInOriginalItems(int position){
        Object item = mItems.get(position);
        return mOrigItems.indexOf(item);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                ArrayList<Car> results = new ArrayList<Car>();

                // When the original list is null or empty, the shown list is used in its place, so
                // this and later searches run over it.
                if (mOrigItems == null || mOrigItems.size() == 0)
                    mOrigItems = mItems;
                if (constraint != null) {
                    if (mOrigItems != null && mOrigItems.size() > 0) {
                        for (Car c : mOrigItems) {
                            // Matching is a plain substring test of the car number against the
                            // constraint lowercased with Locale.US. An empty constraint matches
                            // every car.
                            String carKey = c.getNumber();

                                if (carKey.contains(constraint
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
                // Only the shown list changes, while mOrigItems keeps every car, so the next
                // search still covers the full set.
                if (results.values != null) mItems = (ArrayList<Car>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }

    /**
     * Both callbacks receive an index into the original, unfiltered list, not the row position.
     */
    public interface ICarAdapterAction {
        public void onDeleteSelected(int position);
        public void onEditSelected(int position);
    }
}
