package com.lorvivel.wtf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvivel.sdk.object.Permission;
import com.lorvivel.standalonesdk.R;

import java.util.List;

/**
 * The permissions an app asks for, one row each: the permission's name and what it is for.
 */
public class PermissionsAdapter extends ArrayAdapter<Permission> {

    private final int resource;

    public PermissionsAdapter(Context context, int resource, List<Permission> permissions) {
        super(context, resource, permissions);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Permission permission = getItem(position);
        ((TextView) row.findViewById(R.id.lorvivel_sdk_permission_name)).setText(permission.mName);
        ((TextView) row.findViewById(R.id.lorvivel_sdk_permission_description)).setText(permission.mDescription);
        return row;
    }
}
