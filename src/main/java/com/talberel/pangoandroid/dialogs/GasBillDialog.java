/*
 * Shows a bill for a gas order: the station name, an optional code, the current date and time, the
 * order's items and the total paid. newInstance stores the order as a Serializable, along with the
 * name and code, in the fragment arguments. onCreateDialog reads them back once, fills the
 * inflated layout and wraps it in a CloseableDialog whose back key cancels it.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.MyCheck.objects.Order;
import com.MyCheck.objects.OrderItem;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.GasBillItemsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GasBillDialog extends PangoDialog
{
	private ViewGroup mRoot;
    private ArrayList<OrderItem> DelekItemsList = new ArrayList<OrderItem>();
    private ListView mListView;
    
    public static GasBillDialog newInstance(Order gasOrder, String stationName, String code)
    {
    	GasBillDialog fragment = new GasBillDialog();
    	
    	Bundle args = new Bundle();
        args.putSerializable("order", gasOrder);
        args.putString("name", stationName);
        args.putString("code", code);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
    	Bundle args = getArguments();
    	Order order =(Order)args.getSerializable("order");
    	String theStationName;
    	String theCode;
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
		mRoot = (ViewGroup) inflater.inflate(R.layout.dialog_gas_bill, null);
		
		theCode = args.getString("code");
		TextView codeTV = (TextView) mRoot.findViewById(R.id.dialog_gas_bill_tidluk_code);
		// The code must be non-null, because its length is read directly. A code of one character
		// or less hides both the code and its title. INVISIBLE keeps their space in the layout,
		// unlike GONE.
		if (theCode.length() > 1)
			codeTV.setText(theCode);
		else
		{
			TextView codeTitleTV = (TextView) mRoot.findViewById(R.id.dialog_gas_bill_tidluk_title);
			codeTitleTV.setVisibility(View.INVISIBLE);
			codeTV.setVisibility(View.INVISIBLE);
		}
			
		// set title
		theStationName = args.getString("name");
		TextView stationNameTV = (TextView) mRoot.findViewById(R.id.dialog_gas_bill_station_name);
		stationNameTV.setText(theStationName);
		
		// set current date
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// The time shown is when the dialog is built, not a time taken from the order. It is
		// formatted as day/month/year and 24-hour hour:minute.
		Date ddate = new Date();
		String timeDate = dateFormat.format(ddate);
		TextView dateTV = (TextView) mRoot.findViewById(R.id.dialog_gas_bill_date);
		dateTV.setText(timeDate);
		
    	// get & set items
		mListView = (ListView) mRoot.findViewById(android.R.id.list);
		// With no item list, the list view is removed with GONE and only the total remains.
		if(order.getItems()!=null)
		{
			// The adapter works on DelekItemsList, a separate list holding the order's items, not
			// on the order's own list.
			DelekItemsList.addAll(order.getItems());
			GasBillItemsAdapter m_adapter = new GasBillItemsAdapter(getActivity(), R.layout.row_gas_bill, DelekItemsList);
			mListView.setAdapter(m_adapter);
		}
		else
		{
			mListView.setVisibility(View.GONE);
		}
						
		// total paid
		TextView totalCostTV = (TextView) mRoot.findViewById(R.id.dialog_gas_bill_item_cost);
		Double douby = new Double(order.getPaid());
		// The paid amount is formatted to two decimals in the default locale; for example, 123.456
		// gives "123.46". That text is then placed into the shekel_symbol string, which serves as
		// a format pattern.
		String finalCost = String.format("%.2f", douby);
		totalCostTV.setText(String.format(getStringSafely(R.string.shekel_symbol), finalCost));
		
    	CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "gas_bill_dialog");
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean handled = false;
	            // Either event of the back key cancels the dialog and is consumed. Other keys are
	            // left to the default handling.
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
    
	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_mycheck_gas_bill;
	}
}
