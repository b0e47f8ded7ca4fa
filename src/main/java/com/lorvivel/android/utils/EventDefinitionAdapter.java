package com.lorvivel.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvivel.sdk.object.EventDefinition;

import java.util.List;

/**
 * The events the server defines, one row each, by the name shown to the user (else the event's name).
 */
public class EventDefinitionAdapter extends ArrayAdapter<EventDefinition> {

    public EventDefinitionAdapter(Context context, List<EventDefinition> events) {
        super(context, android.R.layout.simple_list_item_1, events);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        EventDefinition event = getItem(position);
        row.setText(TextUtils.isEmpty(event.mDisplayName) ? event.mName : event.mDisplayName);
        return row;
    }
}
