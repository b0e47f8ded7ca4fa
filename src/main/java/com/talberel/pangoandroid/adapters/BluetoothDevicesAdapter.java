package com.talberel.pangoandroid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/** Lists the paired Bluetooth devices by name; the preferred one is marked with a check. */
public class BluetoothDevicesAdapter extends BaseAdapter {

    private List<PBluetoothDevice> mDevices = new ArrayList<>();

    public void setData(List<PBluetoothDevice> devices) {
        mDevices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) convertView;
        if (v == null) {
            v = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        PBluetoothDevice device = mDevices.get(position);
        v.setText(device.getName());
        v.setCompoundDrawablesWithIntrinsicBounds(0, 0, device.isDevicePreferred() ? android.R.drawable.checkbox_on_background : 0, 0);
        return v;
    }
}
