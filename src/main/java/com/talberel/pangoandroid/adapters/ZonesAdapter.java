/*
 * Lists parking zones by description, in the order the caller gives. setZones copies the list and
 * redraws, and getView reuses row views through a ViewHolder tag, binding each label to the zone
 * at that position.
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

public class ZonesAdapter extends BaseAdapter {
	
	private ArrayList<ParkingZone> zones = new ArrayList<>();
	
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
	
	public void setZones(ArrayList<ParkingZone> zones) {
		// Clearing before addAll replaces the rows rather than appending. The adapter holds its
		// own copy, so later edits to the passed list do not appear until setZones runs again.
		this.zones.clear();
		this.zones.addAll(zones);
		
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		    holder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_zone, parent, false);
			holder.label = (TextView) convertView.findViewById(2131297960);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the list directly; ListView asks only for positions below getCount, so the index
		// stays in range.
		ParkingZone zone = zones.get(position);

		holder.label.setText(zone.getDescription());
		
		return convertView;
	}
	
	private static class ViewHolder {
        private TextView label;
	}
}
