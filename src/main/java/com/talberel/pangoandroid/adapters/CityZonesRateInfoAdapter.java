package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;

import java.util.List;

/** Lists a city's zones with their rates: per hour, per hour for residents, per day, and the longest parking. */
public class CityZonesRateInfoAdapter extends ArrayAdapter<CityZoneRateInfo> {

    public CityZonesRateInfoAdapter(Context context, List<CityZoneRateInfo> rates) {
        super(context, R.layout.row_city_zone_rate, rates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_city_zone_rate, parent, false);
        }
        CityZoneRateInfo rate = getItem(position);
        ((TextView) v.findViewById(R.id.row_city_zone_rate_zone)).setText(rate.getZoneName());
        ((TextView) v.findViewById(R.id.row_city_zone_rate_hour)).setText(rate.getTaarifPerHour());
        ((TextView) v.findViewById(R.id.row_city_zone_rate_resident_hour)).setText(rate.getTaarifCitizenPerHour());
        ((TextView) v.findViewById(R.id.row_city_zone_rate_day)).setText(rate.getTaarifPerDay());
        ((TextView) v.findViewById(R.id.row_city_zone_rate_max_hours)).setText(rate.getMaxParkHours());
        return v;
    }
}
