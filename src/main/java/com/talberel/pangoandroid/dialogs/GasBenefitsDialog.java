/*
 * Shows a dialog that lists a gas station's benefits and reports which one the user taps.
 * newInstance puts the benefit list and station id into the fragment arguments and keeps the
 * listener in a field. onCreateDialog reads the arguments back, binds the list to an adapter and
 * starts a gas-station lookup whose response fills in the station name. A tap turns the benefit's
 * id into a string and passes it to the stored listener, or else to a hosting activity that
 * implements IGasBenefitSelected, and then dismisses the dialog.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.MyCheck.objects.GasBenefit;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.GasBenefitsAdapter;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;

import java.util.ArrayList;
import java.util.List;

public class GasBenefitsDialog extends PangoDialog
{
	private ViewGroup mRoot;
    private ArrayList<GasBenefit> mBenefitsList = new ArrayList<GasBenefit>();
    private ListView mListView;
    private IGasBenefitSelected mListener;
    private TextView mName;
    private String mStationId;
    
    public static GasBenefitsDialog newInstance(String stationId, ArrayList<GasBenefit> benefits , IGasBenefitSelected listen)
    {
    	GasBenefitsDialog fragment = new GasBenefitsDialog();
    	
    	Bundle args = new Bundle();
        args.putParcelableArrayList("benefits", benefits);
        args.putString("station_id", stationId);
        fragment.setArguments(args);
        // The listener is kept only in a field, not in the arguments, so a recreated fragment has
        // it null and the click handler falls back to the activity.
        fragment.mListener = listen;
        return fragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	Bundle args = getArguments();
    	// Replaces the empty list from the field initializer with the list given to newInstance.
    	// The adapter and the click handler both read this field, so it must be set before
    	// initListViewAndAdapter runs.
    	mBenefitsList = args.getParcelableArrayList("benefits");
    	mStationId = args.getString("station_id");
		mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_gas_benefits, null);
    	
    	mName = (TextView) mRoot.findViewById(R.id.dialog_gas_benefits_station_name);
    	
    	mListView = (ListView) mRoot.findViewById(R.id.dialog_gas_benefits_list);
    	
    	initListViewAndAdapter();
    	
    	CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "gas_benefits_dialog");
    	
        // Stations are requested around the current location, with the fixed value 1200000 as the
        // second argument. If the station id is not in the result, the name view keeps its layout
        // text.
        Location location = mApp.getCurrentLocation();
    	
    	// look up the station's name to show as the title
    	mDataManager.getGasStations(location, 1200000, new IGetGasStationsRequestListener()
		{
			@Override
			public void onGetGasStationsResponse(List<GasStation> result, long version)
			{
				// Checks every returned station and writes the name of any station whose id equals
				// mStationId. onError does nothing, so the title stays unchanged on failure.
				for (GasStation station : result)
				{
					if(station.getID().equals(mStationId))
					{
						mName.setText(station.getName());
					}
				}
			}
			@Override
			public void onError(CommError err, Object data)
			{
				
			}
		});
    	
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean handled = false;
	            // Both down and up events of the back key cancel the dialog and are reported as
	            // handled. Other keys return false and pass on.
	            if (keyCode == KeyEvent.KEYCODE_BACK)
	            {
	                dialog.cancel();
	                handled = true;
	            }

	            return handled;
			}
		});
    	return dialog;
    }

    /**
	 * The init ListView n adapter
	 */
	private void initListViewAndAdapter()
	{
		GasBenefitsAdapter adapter = new GasBenefitsAdapter(getActivity(), R.layout.row_gas_benefit, mBenefitsList);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position indexes mBenefitsList directly, which matches the rows because the
				// adapter was built on this same list.
				GasBenefit theBenefit = mBenefitsList.get(position);
				// The int id is turned into its decimal text; for example, 42 becomes "42".
				String benefitID = new Integer(theBenefit.getBenefitId()).toString();
				IGasBenefitSelected listener = mListener;
				if (listener == null && getActivity() instanceof IGasBenefitSelected)
				{
					listener = (IGasBenefitSelected) getActivity();
				}
				if (listener != null)
				{
					listener.onBenefitSelected(benefitID);
				}
				// Dismisses even when no listener was found, so the choice is then dropped.
				dismiss();
			}
		});
	}
	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_mycheck_gas_benefits;
	}

    /**
     * Receives the chosen benefit's id as a decimal string.
     */
    public interface IGasBenefitSelected
    {
    	void onBenefitSelected(String benefitId);
    }
}
