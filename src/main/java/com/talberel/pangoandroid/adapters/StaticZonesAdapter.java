/*
 * Lists parking zones by name, ordered by code. setZones copies the input, sorts the copy with
 * ParkingZone.sortByCode and redraws. getView then binds each row's label to the zone at that
 * position, reusing row views through a ViewHolder tag.
 */
package com.talberel.pangoandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.ParkingZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StaticZonesAdapter extends BaseAdapter {
	
	private ArrayList<ParkingZone> zones = new ArrayList<ParkingZone>();
	
	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public ParkingZone getItem(int index) {
		return zones.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

    public void setZones(List<ParkingZone> parkingZones) {
        // Sorting the adapter's own copy leaves the caller's list order untouched; an empty list
        // simply clears the rows.
        zones.clear();
        zones.addAll(parkingZones);
        Collections.sort(zones, ParkingZone.sortByCode);
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_static_zone, parent, false);
			holder.label = (TextView) convertView.findViewById(2131297959);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	    ParkingZone zone = zones.get(position);
		// Shows getName, whereas ZonesAdapter shows getDescription for the same type.
		holder.label.setText(zone.getName());
		
		return convertView;
	}
	
	private static class ViewHolder {
        private TextView label;
	}
}
