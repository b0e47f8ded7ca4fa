package com.talberel.pangoandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.City;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the static cities by name. setFilteredData gives the full list; the filter shows the
 * cities whose name holds the typed text (case aside), all of them for an empty text.
 */
public class StaticCitiesAdapter extends BaseAdapter implements Filterable {

    private ArrayList<City> mAllCities = new ArrayList<>();
    private ArrayList<City> mShownCities = new ArrayList<>();

    public void setFilteredData(ArrayList<City> cities) {
        mAllCities = new ArrayList<>(cities);
        mShownCities = new ArrayList<>(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShownCities.size();
    }

    @Override
    public Object getItem(int position) {
        return mShownCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_city, parent, false);
        }
        ((TextView) v.findViewById(R.id.row_city_name)).setText(mShownCities.get(position).getCityName());
        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                ArrayList<City> found = new ArrayList<>();
                for (City city : mAllCities) {
                    String name = city.getCityName();
                    if (name != null && name.toLowerCase(Locale.getDefault()).contains(text)) {
                        found.add(city);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mShownCities = (ArrayList<City>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
