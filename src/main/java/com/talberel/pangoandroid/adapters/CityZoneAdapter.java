package com.talberel.pangoandroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.CityZone;

import java.util.List;

/** Lists a city's zones by name. */
public class CityZoneAdapter extends ArrayAdapter<CityZone> {

    public CityZoneAdapter(Context context, List<CityZone> zones) {
        super(context, R.layout.row_zone, zones);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_zone, parent, false);
        }
        ((TextView) v.findViewById(R.id.row_zone_label)).setText(getItem(position).getZoneName());
        return v;
    }
}
