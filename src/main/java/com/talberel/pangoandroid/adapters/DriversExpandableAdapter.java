/*
 * Lists account drivers as rows with name, phone, and delete and edit buttons, reporting button
 * clicks to an IDriverAdapterAction as an index in the full list. The full list (mOrigItems) and
 * the shown list (mItems) start as the same object. The filter from getFilter swaps mItems for a
 * new list of matches while mOrigItems keeps every driver. getView maps each row position back
 * with getPositionInOriginalItems before wiring the buttons. The login phone number given to the
 * constructor decides which driver's delete button is hidden.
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
import com.talberel.pangoandroid.entities.Driver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DriversExpandableAdapter extends ArrayAdapter<Driver>{
    private List<Driver> mOrigItems;
	private List<Driver> mItems;
	private Context mContext;
	private IDriverAdapterAction mListener;
    /**
     * Compared with equals against each driver's phone in getView, so it must not be null.
     */
    private String mLoginPhoneNum;

	public DriversExpandableAdapter(Context context, List<Driver> items, String loginPhoneNum, IDriverAdapterAction listener) {
		// The superclass gets the car row layout id, while getView inflates the driver row layout
		// itself.
		super(context, R.layout.row_car_account_details, items);
        this.mItems = items;
        this.mOrigItems = items;
		this.mContext = context;
        this.mListener = listener;
        this.mLoginPhoneNum = loginPhoneNum;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
            LayoutInflater  vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_driver_account_details, null);
		}

		Driver driver = mItems.get(position);
        // Index in the full list, captured by the click listeners. With drivers [A, B, C] filtered
        // to [B], row 0 reports 1. Duplicates resolve to the first equal element.
        final int pos = getPositionInOriginalItems(position);
		if (driver != null) {

            TextView driverName = (TextView) v.findViewById(R.id.row_driver_name);
		    TextView driverPhone = (TextView) v.findViewById(R.id.row_driver_phone);
		    String firstName = driver.getFirstName(), lastName = driver.getLastName();
		    // the name is shown only when both parts are present and not numeric
		    if (firstName != null && lastName != null && !driver.getFirstName().matches("[0-9]+")
		            && !driver.getLastName().matches("[0-9]+")) {
			   // For example, a first name "A" and last name "B" show "A B", while a first name
			   // "123" fails the digit check and the name text is cleared.
			   driverName.setText(firstName + " " + lastName);
		    } else {
			   driverName.setText("");
		    }
		    driverPhone.setText(driver.getPhoneNumber());

            TextView delete = (TextView) v.findViewById(R.id.row_driver_delete_btn);
            // the driver used to log in cannot be deleted
            if(mLoginPhoneNum.equals(driver.getPhoneNumber()))
                delete.setVisibility(View.INVISIBLE);
            else
                delete.setVisibility(View.VISIBLE);

            TextView edit = (TextView) v.findViewById(R.id.row_driver_edit_btn);

            // Listeners are replaced on each bind, so a recycled row reports its current driver.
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
     * Returns -1 when the shown driver is not in the full list.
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
                ArrayList<Driver> results = new ArrayList<Driver>();

                if (mOrigItems == null || mOrigItems.size() == 0)
                    mOrigItems = mItems;
                if (constraint != null) {
                    if (mOrigItems != null && mOrigItems.size() > 0) {
                        for (Driver d : mOrigItems) {
                            // The search key is first and last name joined with no space, so "AB"
                            // matches first "A" and last "B". A null part becomes the text "null"
                            // through string concatenation.
                            String driverKey = (d.getFirstName() + d.getLastName()).toLowerCase(Locale.US);
                                if (driverKey.contains(constraint
                                        .toString().toLowerCase(Locale.US)))
                                    results.add(d);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown list changes; mOrigItems still holds every driver for the next
                // search.
                if (results.values != null) mItems = (ArrayList<Driver>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }

    /**
     * Positions passed to these callbacks index the full, unfiltered driver list.
     */
    public interface IDriverAdapterAction {
        public void onDeleteSelected(int position);
        public void onEditSelected(int position);
    }
}
