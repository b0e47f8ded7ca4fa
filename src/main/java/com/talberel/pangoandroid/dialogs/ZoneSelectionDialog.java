/*
 * Lists the zones of one city and reports the zone the user taps. newInstance stores the city id
 * under "city_id" and keeps the IZoneSelectedListener in a field. onCreateDialog looks the city up
 * through the application's DataManager, copies its zones into mZones and shows them with a
 * CityZoneAdapter. A tap passes the zone at that position to the listener and dismisses the
 * dialog, and every dismissal, by tap or back key, sends a zone-selection close event to tracking.
 * Unlike the other dialogs here, it extends DialogFragment directly.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.adapters.CityZoneAdapter;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CityZone;

import java.util.ArrayList;
import java.util.List;

public class ZoneSelectionDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    public interface IZoneSelectedListener {
        void onZoneSelected(CityZone zone);
    }

    private ListView mList;
    /**
     * Holds the zones in the same order as the adapter's data, so a click position indexes
     * straight into it.
     */
    private List<CityZone> mZones = new ArrayList<>();
    private ViewGroup mRoot;

    IZoneSelectedListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this
     * constructor must stay.
     */
    @SuppressWarnings("unused")
    public ZoneSelectionDialog() {
    }

    public void setListener(IZoneSelectedListener l) {
        mListener = l;
    }

    private int getCityIndex() {
        // Returns -1 only when there are no arguments at all; arguments without "city_id" give 0,
        // since Bundle.getInt defaults to 0.
        return getArguments() != null ? getArguments().getInt("city_id") : -1;
    }

    /**
     * Usable only after onCreateDialog has set mList. It replaces this fragment as the click
     * handler, so onItemClick and the zone listener are then bypassed.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener l) {
        mList.setOnItemClickListener(l);
    }

    public static ZoneSelectionDialog newInstance(int cityId,
                                                  IZoneSelectedListener l) {
        ZoneSelectionDialog f = new ZoneSelectionDialog();
        Bundle args = new Bundle();
        args.putInt("city_id", cityId);
        f.setArguments(args);
        f.setListener(l);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_city_zone_selection, null);

        mList = (ListView) mRoot.findViewById(android.R.id.list);
        PangoApp app = (PangoApp) getActivity().getApplicationContext();
        // With id -1 no city is looked up and the adapter gets an empty list.
        if (getCityIndex() != -1) {
            // get zones relevant to selected city
            DataManager dm = app.getDataManager(getActivity());
            City c = dm.getCity(getCityIndex());
            mZones.addAll(c.getZones());
        }
        CityZoneAdapter adapter = new CityZoneAdapter(getActivity(), mZones);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);

        CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "zone_selection_dialog");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    // Back cancels the dialog and consumes the key; other keys
                                    // pass through.
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        boolean isConsumed = false;
                                        if (keyCode == KeyEvent.KEYCODE_BACK)
                                        {
                                            dialog.cancel();
                                            isConsumed = true;
                                        }

                                        return isConsumed;
                                    }
                                }
        );

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the one after a zone is picked, so a selection also
        // records a close event.
        Track.userAction(getActivity(), R.string.ga_Select_Zone_Close,
                R.string.ga_fragment_parking);
        super.onDismiss(dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The listener gets the zone before the dialog is dismissed, and the dismissal happens
        // whether or not a listener is set, provided the dialog is still showing.
        if (mListener != null) {
            mListener.onZoneSelected(mZones.get(position));
        }

        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
    }


}
