package com.lorvivel.wtf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvivel.standalonesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks which of the given capabilities (services) a device offers; the choice is sent as the attribute
 * named after the device, else "service".
 */
public class ServicesPickerFragment extends SearchablePickerFragment {

    @Override
    public CharSequence getTitle() {
        return getString(R.string.lorvivel_sdk_services_picker_title);
    }

    @Override
    protected List<String> loadChoices(Context context, Bundle args) {
        ArrayList<String> capabilities = args.getStringArrayList("com.lorvivel.android.EXTRA_CAPABILITIES");
        return capabilities != null ? capabilities : new ArrayList<String>();
    }

    @Override
    protected String getAttributeName(Bundle args) {
        String deviceName = args.getString("com.lorvivel.android.EXTRA_DEVICE_NAME");
        return TextUtils.isEmpty(deviceName) ? "service" : deviceName;
    }
}
