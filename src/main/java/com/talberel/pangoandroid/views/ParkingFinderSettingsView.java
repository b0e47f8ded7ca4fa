package com.talberel.pangoandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talberel.pangoandroid.R;

/**
 * The parking finder's settings: a switch for each map layer (occupancy, vacant street parkings,
 * the app's parking lots, other lots), all shown at first. A tap turns its layer on or off and
 * tells the listener, which reads each switch's state. A master switch turns the finder's layers
 * on or off together, and an info button asks for the finder's explanation.
 */
public class ParkingFinderSettingsView extends LinearLayout implements View.OnClickListener {

    public interface ISettingsViewClickListener {
        void onClick(ParkingFinderSettingsItemView v);

        /** The finder's master switch: on shows the layers the switches allow, off hides them all. */
        void onParkingFinderSwitch(boolean on);

        void onInfoClick();
    }

    private ParkingFinderSettingsItemView mOccupancy;
    private ParkingFinderSettingsItemView mVacantParkings;
    private ParkingFinderSettingsItemView mPangoLots;
    private ParkingFinderSettingsItemView mNonPangoLots;
    private ISettingsViewClickListener mListener;

    public ParkingFinderSettingsView(Context context) {
        super(context);
        init(context);
    }

    public ParkingFinderSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_parking_finder_settings, this, true);
        mOccupancy = item(R.id.view_parking_finder_settings_occupancy_data, R.string.parking_finder_layer_occupancy);
        mVacantParkings = item(R.id.view_parking_finder_settings_empty_parkings, R.string.parking_finder_layer_vacant);
        mPangoLots = item(R.id.view_parking_finder_settings_pango_parking_lot, R.string.parking_finder_layer_pango_lots);
        mNonPangoLots = item(R.id.view_parking_finder_settings_not_pango_parking_lot, R.string.parking_finder_layer_other_lots);
        ((android.widget.CompoundButton) findViewById(R.id.view_parking_finder_settings_switch)).setOnCheckedChangeListener((button, on) -> {
            if (mListener != null) {
                mListener.onParkingFinderSwitch(on);
            }
        });
        findViewById(R.id.view_parking_finder_settings_info).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onInfoClick();
            }
        });
    }

    private ParkingFinderSettingsItemView item(int id, int nameResId) {
        ParkingFinderSettingsItemView item = findViewById(id);
        item.setText(getContext().getString(nameResId));
        item.setGoogleAnalyticsName(nameResId);
        item.setLayerVisibility(ParkingFinderSettingsItemView.SettingsItemVisibilityType.Show);
        item.setOnClickListener(this);
        return item;
    }

    public void setSettingsClickListener(ISettingsViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        ParkingFinderSettingsItemView item = (ParkingFinderSettingsItemView) v;
        item.toggleState();
        if (mListener != null) {
            mListener.onClick(item);
        }
    }

    public boolean showOccupancyLayer() {
        return mOccupancy.isEnabled();
    }

    public boolean showVacantParkingsLayer() {
        return mVacantParkings.isEnabled();
    }

    public boolean showPangoParkingLots() {
        return mPangoLots.isEnabled();
    }

    public boolean showNonPangoParkingLots() {
        return mNonPangoLots.isEnabled();
    }

    /** The settings panel opened: its switches take taps. */
    public void onViewOpened() {
        setSwitchesClickable(true);
    }

    /** The settings panel closed: its switches are out of reach. */
    public void onViewClosed() {
        setSwitchesClickable(false);
    }

    private void setSwitchesClickable(boolean clickable) {
        mOccupancy.setClickable(clickable);
        mVacantParkings.setClickable(clickable);
        mPangoLots.setClickable(clickable);
        mNonPangoLots.setClickable(clickable);
    }
}
