/*
 * Binds gas stations to rows with name, address, distance text and a details button, and filters
 * them by substring on a key. The shown items come from the inherited mItems field, which
 * publishResults replaces with the filter result. mOrigItems here keeps the list given to the
 * constructor. A click on the details button or its surrounding layout calls the listener with the
 * row position. One view type is reported, and a view holder kept in the row's tag saves repeated
 * view lookups.
 */
package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.entities.GasStation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GasStationsAdapter extends StoreItemAdapter {
    /**
     * The full station list, kept apart from the inherited shown list so every search starts from
     * all stations.
     */
    private List<GasStation> mOrigItems;
    private Context mContext;
    private int mPosition;
    private static final int DEFAULT_TYPE = 1;
    private IGasStationDetailsListener mListener;

    /**
     * The position passed is the row position in the currently shown list, not an index into the
     * full list.
     */
    public interface IGasStationDetailsListener {
        public void onGasStationDetails(int gasStationPosition);
    }

    private static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView address;
        TextView distance;
        RelativeLayout detailsLayout;
        Button details;
    }

    public GasStationsAdapter(Context context, List<GasStation> items, IGasStationDetailsListener listener) {
        super(context, R.layout.row_gas_station, items);
        this.mContext = context;
        this.mOrigItems = items;
        this.mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_gas_station, null);
        }

        // Items come from the inherited list and are cast to GasStation.
        GasStation station = (GasStation)mItems.get(position);
        if (station != null) {
            ViewHolder holder = (ViewHolder)v.getTag();
            // The holder is built on a row's first bind and kept in its tag; text size 14 and the
            // non-focusable button are set only then.
            if (holder == null) {
                holder = new ViewHolder();
                holder.distance = (TextView)v.findViewById(R.id.row_gas_station_distance);
                holder.logo = (ImageView)v.findViewById(R.id.row_gas_station_logo);
                holder.name = (TextView)v.findViewById(R.id.row_gas_station_name);
                holder.name.setTextSize(14);
                holder.address = (TextView)v.findViewById(R.id.row_gas_station_address);
                holder.detailsLayout = (RelativeLayout) v.findViewById(R.id.row_gas_station_left_arrow_layout);
                holder.details = (Button) v.findViewById(R.id.row_gas_station_left_arrow);
                // A non-focusable button inside a list row lets the row itself still take focus
                // and item clicks. The same setting is applied again on every bind below.
                holder.details.setFocusable(false);
                v.setTag(holder);
            }
            // Each text view is filled only if the layout provides it.
            if (holder.name != null) {
                holder.name.setText(station.getName());
            }
            if (holder.address != null) {
                holder.address.setText(station.getAddressString());
            }
            if (holder.distance != null ) {
                double distance = station.getDistance();
                // Utils.getDistanceString turns the station's distance into display text using the
                // server's words for km and metres.
                String distanceString = new Utils().getDistanceString(distance, StringsProvider.getInstance().getString("AppGeneral_Km"), StringsProvider.getInstance().getString("AppGeneral_MeterShort"));
                holder.distance.setText(distanceString);
            }

            holder.details.setFocusable(false);
            // A fresh listener per bind captures the current position, so a recycled row reports
            // its new position. The same listener serves both the button and its layout.
            View.OnClickListener onDetailsClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onGasStationDetails(position);
                }
            };

            holder.details.setOnClickListener(onDetailsClickListener);
            holder.detailsLayout.setOnClickListener(onDetailsClickListener);

        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults oReturn = new FilterResults();
                ArrayList<GasStation> results = new ArrayList<GasStation>();

                // Falls back to the shown list when the full list is null or empty, so this and
                // later searches run over it.
                if (mOrigItems == null || mOrigItems.size() == 0)
                    mOrigItems = (List<GasStation>) mItems;
                if (constraint != null) {
                    if (mOrigItems != null && mOrigItems.size() > 0) {
                        for (GasStation g : mOrigItems) {
                            String gasStationLotKey = g.getKey().toLowerCase(Locale.US);
                            // Plain substring test of the station key against the constraint, both
                            // lowercased with Locale.US. An empty constraint keeps every station.
                            if (gasStationLotKey.contains(constraint
                                    .toString().toLowerCase(Locale.US)))
                                results.add(g);
                        }
                    }
                } else if (mOrigItems != null) {
                    results.addAll(mOrigItems);
                }
                oReturn.values = results;
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the inherited shown list; mOrigItems stays whole for the next search.
                mItems = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }

    @Override
    public int getCount() {
        // Counts the shown, possibly filtered, stations rather than the full list.
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_TYPE;
    }

}
