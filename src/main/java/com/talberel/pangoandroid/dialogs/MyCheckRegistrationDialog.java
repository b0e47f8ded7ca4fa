/*
 * Collects an ID number, a card's last four digits and an expiry month and year, checks them and
 * passes them to a registration callback. getAdapter fills the spinners with months 1 to 12 and
 * with the current year plus the next nine, and the current month and year are preselected. On
 * each click the text fields are checked first and their messages are collected in msg. Only when
 * those pass is the expiry compared with today; msg then acts as a marker, and the value
 * "exp_error" shows a separate error view. The click handler itself does not dismiss on success.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyCheckRegistrationDialog extends PangoDialog
{
	private ViewGroup mRoot;
    /**
     * Set only by newInstance and never taken from the activity. When it is null, a valid form is
     * accepted without any callback.
     */
    private IMyCheckRegistration mListener;
    private EditText mUserId;
    private EditText mUser4Digits;
    private Spinner mMonthSpin;
    private Spinner mYearSpin;
    private TextView mExpError;
    
    
    public static MyCheckRegistrationDialog newInstance(IMyCheckRegistration listener)
    {
    	MyCheckRegistrationDialog fragment = new MyCheckRegistrationDialog();
    	fragment.mListener = listener;
    	return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {	
    	mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_mycheck_registration, null);
    	
    	Button btnRegister = (Button) mRoot.findViewById(R.id.generate_btn);

    	btnRegister.setClickable(true);
    	
    	mUserId = (EditText) mRoot.findViewById(R.id.id_et);
    	mUser4Digits = (EditText) mRoot.findViewById(R.id.digits_et);
    	mMonthSpin = (Spinner) mRoot.findViewById(R.id.exp_month);
    	mMonthSpin.setAdapter(getAdapter(getActivity(), "month"));
    	Calendar calendar = Calendar.getInstance();   	
    	// Calendar.MONTH is zero-based and position 0 holds "1", so the current month is selected;
    	// for example, index 2 shows "3".
    	mMonthSpin.setSelection(calendar.get(Calendar.MONTH));
    	
    	mYearSpin = (Spinner) mRoot.findViewById(R.id.exp_year);
    	mYearSpin.setAdapter(getAdapter(getActivity(), "year"));
    	// Position 0 holds the current year, the earliest year offered.
    	mYearSpin.setSelection(0);
    	mExpError = (TextView) mRoot.findViewById(R.id.exp_error);
    	

    	btnRegister.setOnClickListener(new View.OnClickListener() 
    	{
     		@Override
         	public void onClick(View v)
     		{
     			// Empty means valid so far. The text checks append messages, and later "exp_error"
     			// may replace the empty value as a marker.
     			String msg = "";
     			EditText focusView = null;
     			// Reset errors.
     			mUserId.setError(null);
     			mUser4Digits.setError(null);
     			mExpError.setVisibility(View.GONE);
     	        
     	        /*	|=======================================================================|
     	 			|---check user digits validity													|
     	 			|=======================================================================|
     	*/
     			
     			if(mUser4Digits.getText().toString().equals(""))
     			{
     				// The empty case and the wrong-length case append the same message. Only the
     				// length is checked here, not that the characters are digits.
     				msg+="\n";
     				msg+=getStringSafely(R.string.mycheck_insert_4digits);
     				
     				focusView = mUser4Digits;
     			}
     			else if(!(mUser4Digits.getText().toString().length() == 4))
     			{
     				msg+="\n";
     				msg+=getStringSafely(R.string.mycheck_insert_4digits);
     				
     				focusView = mUser4Digits;
     			}
     			// check id validity
     			if((mUserId.getText().toString().equals("")) || (mUserId.getText().toString().length()!=9))
     			{	
     				// This message is appended without a leading newline and moves focusView to
     				// the ID field. When both checks fail, both messages appear together on the ID
     				// field.
     				msg+=getStringSafely(R.string.mycheck_insert_id);
     				focusView = mUserId;
     			}


     			
     			// Spinner items are the decimal strings built by getAdapter, so parsing them
     			// always gets plain numbers.
     			Integer monthIntInput = Integer.parseInt((String) mMonthSpin.getSelectedItem());
     			Integer yearIntInput = Integer.parseInt((String) mYearSpin.getSelectedItem());
     			
     			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
     			Date ddate = new Date();
     			// Today is formatted as "MM/yyyy" and split on the slash. A zero-padded month such
     			// as "03" parses to 3.
     			String timeDate = dateFormat.format(ddate);
     			String delims = "[/]";
     			String[] tokens = timeDate.split(delims);
     			String monthToCompareTo = tokens[0];
     			String yearToCompareTo = tokens[1];
     			
     			Integer monthIntCompare = Integer.parseInt(monthToCompareTo);
     			Integer yearIntCompare = Integer.parseInt(yearToCompareTo);
     			
     			
     			// The expiry fails when its year is earlier than this year, or when it is this
     			// year with an earlier month; the current month itself passes. For example, in
     			// month 5 of year Y, choosing 4/Y fails and 5/Y passes.
     			if(msg.equals("") && yearIntCompare>yearIntInput)
     			{
     				msg = "exp_error";
     			}
     			else if(msg.equals("") && (yearIntCompare.intValue()==yearIntInput.intValue())&&(monthIntCompare>monthIntInput))
     			{
     				msg = "exp_error";
     			}
     			

     			// Built without zero padding; for example, month 3 of year Y gives "3/Y".
     			String ccExpiration = monthIntInput.toString()+"/"+yearIntInput.toString();
     			
     			if(msg.equals(""))
     			{
     				if (mListener != null)
     				{
     					mListener.onMycheckRegisterClick(mUserId.getText().toString(), mUser4Digits.getText().toString(), ccExpiration);
     				}
     			}
     			else if(msg.equals("exp_error"))
     			{
     				// The expiry error shows only in its own view, and no field gets focus or an
     				// error mark.
     				mExpError.setVisibility(View.VISIBLE);
     			}
     			else
     			{
     				// focusView is non-null here, because msg can hold message text only after a
     				// text check has set focusView.
     				focusView.setError(msg);
     			}
     			

     		}
     	});
    	
    	// Touching either spinner hides the keyboard. Returning false lets the spinner still
    	// handle the touch and open its drop-down.
    	mYearSpin.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				new Utils().hideKeyboard(getActivity(),v);
				return false;
			}
		});
		mMonthSpin.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				new Utils().hideKeyboard(getActivity(),v);
				return false;
			}
		});
    	
    	CloseableDialog dialog = new CloseableDialog(getActivity(), mRoot, "my_check_regiterion_dialog");
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				boolean handled = false;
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
     * Builds string items for the spinners: "month" gives "1" to "12", and "year" gives ten
     * consecutive years starting from the current one. Any other value gives an empty adapter.
     */
    private ArrayAdapter<String> getAdapter(Context c, String theCase)
    {
	   ArrayList<String> al = new ArrayList<String>();
	   if(theCase.equals("month"))
	   {
		   for (int i = 0; i<12; i++)
		   {
			   al.add(Integer.valueOf(i+1).toString());
		   }
	   }
	   else if (theCase.equals("year"))
	   {
		   for (int i = 0; i<10; i++)
		   {
			   // Calendar.getInstance() is read on each pass, so the ten years count up from the
			   // year reported at that moment.
			   al.add(Integer.valueOf(i+Calendar.getInstance().get(Calendar.YEAR)).toString());
		   }
	   }
	   ArrayAdapter<String> adapter = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item , al);
	   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	   return adapter;
    }
    
	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_dialog_mycheck_registration;
	}
    
    public interface IMyCheckRegistration
    {
    	/**
    	 * Receives the ID as typed, the four digits as typed and the expiry as unpadded month/year
    	 * text.
    	 */
    	void onMycheckRegisterClick(String IDNumber,String last4Digits, String expiration);
    }
}
