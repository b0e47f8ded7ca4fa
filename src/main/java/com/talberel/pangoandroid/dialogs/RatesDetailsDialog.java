/*
 * Shows the zone rates of one city in a list dialog. newInstance stores a city id in the arguments
 * under BUNDLE_KEY_ITEM_INDEX, and onCreate takes the DataManager from the application.
 * onCreateDialog then asks the DataManager for that city's zone rate entries, feeds them to a
 * CityZonesRateInfoAdapter and labels the dialog with the first entry's city name. The result is a
 * CloseableDialog that the back key cancels.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.CityZonesRateInfoAdapter;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.entities.CityZoneRateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RatesDetailsDialog extends PangoDialog {

    protected PangoApp mApp;
    protected DataManager mDataManager;
    private ViewGroup mRoot;
    /**
     * Backing list for the adapter; onCreateDialog appends the fetched entries to it rather than
     * replacing its contents.
     */
    private List<CityZoneRateInfo> mItems = new ArrayList<CityZoneRateInfo>();

    /**
     * Despite the key's name, the value stored here is a city id; onCreateDialog reads it as
     * cityId.
     */
    public static final String BUNDLE_KEY_ITEM_INDEX = "rates_bundle_key_item_index";

    public static RatesDetailsDialog newInstance(int itemIndex) {
        RatesDetailsDialog f = new RatesDetailsDialog();

        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_ITEM_INDEX, itemIndex);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application and data manager are reached through the hosting activity, so this
        // relies on the fragment already being attached in onCreate.
        mApp = (PangoApp)getActivity().getApplication();
        mDataManager = mApp.getDataManager(getActivity());

        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int cityId = getArguments().getInt(BUNDLE_KEY_ITEM_INDEX);

        mRoot = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rates_details, null);

        TextView cityName = (TextView)mRoot.findViewById(R.id.dialog_rates_details_city);
        ListView mList = (ListView)mRoot.findViewById(R.id.dialog_rates_details_zones_list);

        Collection<CityZoneRateInfo> selectedCityZonesRates = mDataManager.getCityZoneRatesInfo(cityId);

        mItems.addAll(selectedCityZonesRates);
        CityZonesRateInfoAdapter adapter = new CityZonesRateInfoAdapter(getActivity(), mItems);
        mList.setAdapter(adapter);

        // With no rate entries the city label keeps whatever text the layout gives it; otherwise
        // only the first entry's city name is shown.
        if (mItems != null && !mItems.isEmpty())
            cityName.setText(mItems.get(0).getCityName());

        CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "rates_details_dialog");
        // Returning true for KEYCODE_BACK consumes the key so the dialog's default back handling
        // does not also run; other keys return false and are handled as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_rates_details;
    }
}
