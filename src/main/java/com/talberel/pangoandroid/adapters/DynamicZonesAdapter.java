/*
 * Lists parking zones as rows, each with a description text beside a square whose background is
 * painted through utils.changeShapeBackgroundColor. Rows are built in getView, with a view holder
 * kept in each recycled view's tag.
 */
package com.talberel.pangoandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.pangoandroid.IUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.util.ArrayList;

public class DynamicZonesAdapter extends BaseAdapter{

    private IUtils utils = new Utils();
    private ArrayList<ParkingZone> zones;
    /**
     * A single colour used for every row; getView never varies it by position or zone.
     */
    private int shapeColor;

    public void setData(ArrayList<ParkingZone> zones, int shapeColor) {
        this.zones = zones;
        this.shapeColor = shapeColor;
        notifyDataSetChanged();
    }

    @Override
    public ParkingZone getItem(int position) {
        return zones.get(position);
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only new rows inflate the layout and look up child views; recycled rows reuse the holder
        // from their tag, so getView only updates the text and colour.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.parking_zone_adapter, parent, false);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.colorShapeView = (ImageView) convertView.findViewById(R.id.square);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind sets both the text and the colour, so a recycled row never keeps the previous
        // zone's description.
        ParkingZone zone = zones.get(position);

        holder.descriptionView.setText(zone.getDescription());
        utils.changeShapeBackgroundColor(holder.colorShapeView, shapeColor);

        return convertView;
    }

    private static class ViewHolder {
        private TextView descriptionView;
        private ImageView colorShapeView;
    }
}
