package com.lorvivel.wtf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvivel.standalonesdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the label of a place (home, work, ...); the label the SDK suggests comes first. The label is sent as
 * the attribute named after the event the place belongs to, else "place".
 */
public class PlacesPickerFragment extends SearchablePickerFragment {

    @Override
    public CharSequence getTitle() {
        return getString(R.string.lorvivel_sdk_places_picker_title);
    }

    @Override
    protected List<String> loadChoices(Context context, Bundle args) {
        List<String> labels = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.lorvivel_sdk_place_labels)));
        String suggested = args.getString("com.lorvivel.android.EXTRA_DEFAULT_LABEL_VALUE");
        if (!TextUtils.isEmpty(suggested)) {
            labels.remove(suggested);
            labels.add(0, suggested);
        }
        return labels;
    }

    @Override
    protected String getAttributeName(Bundle args) {
        String eventName = args.getString("com.lorvivel.android.EXTRA_EVENT_NAME");
        return TextUtils.isEmpty(eventName) ? "place" : eventName;
    }
}
