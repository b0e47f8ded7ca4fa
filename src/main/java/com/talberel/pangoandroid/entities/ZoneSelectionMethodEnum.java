package com.talberel.pangoandroid.entities;

import android.content.Context;

import com.talberel.pangoandroid.R;

/** How the parking zone was chosen: not yet, by itself (one zone only), by the user, or several to pick from. */
public enum ZoneSelectionMethodEnum {
    NONE(R.string.zone_selection_method_none),
    AUTOMATICALLY(R.string.zone_selection_method_automatically),
    MANUALLY(R.string.zone_selection_method_manually),
    MULTIPLE(R.string.zone_selection_method_multiple);

    private final int mNameResId;

    ZoneSelectionMethodEnum(int nameResId) {
        mNameResId = nameResId;
    }

    /** The method in words, as the older screens' analytics labels carry it. */
    public String toString(Context context) {
        return context.getString(mNameResId);
    }
}
