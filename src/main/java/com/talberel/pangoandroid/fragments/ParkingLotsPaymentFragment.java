/*
 * Lets the user pay for a parking lot by typing a code or by scanning one with
 * BarcodeScannerActivity. Both paths end in onPaymentRequest, which shows a modal wait, fetches
 * account details and then sends the payment with this fragment as the listener. The reply arrives
 * in onParkingCardPaymentResponse or onError, and each hides the wait and shows a dialog. Outcomes
 * are tracked separately for scanned and typed codes. The pay button is enabled only while the
 * typed code is longer than six characters.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.activities.BarcodeScannerActivity;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import androidx.appcompat.app.AppCompatActivity;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.ParkingStartDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingCardListener;

public class ParkingLotsPaymentFragment extends PangoFragment
		implements IParkingCardListener
{
	private static final String TAG = "ParkingLotsPaymentFragment";
	private EditText mEnterCodeEditText;
	/**
	 * Assigned in getAndSetServerStrings and read by the text watcher in setEnterCodeButton, so
	 * the two must run in that order.
	 */
	private Button payButtonView;

	public static ParkingLotsPaymentFragment newInstance()
	{
		ParkingLotsPaymentFragment fragment = new ParkingLotsPaymentFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called, which is where the info button is made visible.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		mInfoBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_parkinglot_payment, null);

		LinearLayout scanBarcodeButton = (LinearLayout) mRoot.findViewById(R.id.view_parkinglot_payment_scan_code);
		scanBarcodeButton.setOnClickListener(this);
		
		// Must run before setEnterCodeButton, because it assigns payButtonView, which the text
		// watcher uses.
		getAndSetServerStrings(mRoot);
		setEnterCodeButton(mRoot);
		
		return mRoot;
	}
	
	private void setEnterCodeButton(ViewGroup mRoot)
	{
		mEnterCodeEditText = (EditText) mRoot.findViewById(R.id.view_parkinglot_payment_code_input);
		mEnterCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's Done action submits the code; any other action returns false
				// so the default handling still applies.
				boolean handled = false;
				if (EditorInfo.IME_ACTION_DONE == actionId)
				{
					sendCode();
					handled = true;
				}
				return handled;
			}
		});
		mEnterCodeEditText.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The threshold matches sendCode: "123456" (6 characters) disables the button and
				// "1234567" (7 characters) enables it.
				if (s.length() > 6)
				{
					payButtonView.setEnabled(true);
				}
				else
				{
					payButtonView.setEnabled(false);
				}
			}
		});
	}
	
	private void getAndSetServerStrings(ViewGroup mRoot)
	{
		TextView titleView = (TextView) mRoot.findViewById(R.id.view_parkinglot_payment_screen_title);
		TextView scanButtonDescView = (TextView) mRoot.findViewById(R.id.view_parkinglot_payment_scan_button_text);
		TextView noQRView = (TextView) mRoot.findViewById(R.id.view_parkinglot_payment_pay_text);
		EditText codeInputView = (EditText) mRoot.findViewById(R.id.view_parkinglot_payment_code_input);
		payButtonView = (Button) mRoot.findViewById(R.id.view_parkinglot_payment_pay_btn);
		payButtonView.setOnClickListener(this);
		TextView discountView = (TextView) mRoot.findViewById(R.id.view_parkinglot_payment_text_discount);
		TextView finePrint = (TextView) mRoot.findViewById(R.id.view_parkinglot_payment_text_fineprint);

		titleView.setText(StringsProvider.getInstance().getServerString("PangoParkingLotsPaymentsTitle"));
		scanButtonDescView.setText(StringsProvider.getInstance().getServerString("PangoParkingLotsPaymentsScanQR"));
		noQRView.setText(StringsProvider.getInstance().getServerString("PangoParkingLotsPaymentsNoQR"));
		codeInputView.setHint(StringsProvider.getInstance().getServerString("PangoParkingLotsPaymentsInsertCode"));
		payButtonView.setText(StringsProvider.getInstance().getServerString("PangoParkingLotsPaymentsPay"));
		discountView.setText(StringsProvider.getInstance().getServerString("PangoParkingLotsPaymentsDiscount"));
		String commissionMsg = StringsProvider.getInstance().getServerString("ParkingLotCommissionMsg");
		// The fine print is filled and shown only when the server string is longer than five
		// characters; otherwise it keeps whatever visibility the layout gives it.
		if (commissionMsg.length() > 5)
		{
			finePrint.setText(commissionMsg);
			finePrint.setVisibility(View.VISIBLE);
		}
	}
	
	private void sendCode()
	{
		String code = mEnterCodeEditText.getText().toString();
		// Checks the same length rule as the pay button, so a Done action on a short code is
		// logged and nothing is sent.
		if (code != null && code.length() > 6) // sanity
		{
			onPaymentRequest(code, false);
		}
		else
		{
			PangoLogger.e("parking lot code is empty, not sending to server");
		}
	}
  
	@Override
	public void onClick(View v)
	{
		// Both the scan area and the pay button register this fragment as their click listener in
		// onCreateView.
		switch (v.getId())
		{
			case R.id.view_parkinglot_payment_scan_code:
				launchBarcodeScanner();
				break;
			case R.id.view_parkinglot_payment_pay_btn:
				sendCode();
				break;
		}
	}
	
	/**
	 * Request code used to match the scanner's reply in onActivityResult.
	 */
	private static final int BARCODE_SCANNER_RESULTS = 5436;

	private void launchBarcodeScanner()
	{
		Intent scannerIntent = new Intent(getActivity(), BarcodeScannerActivity.class);
		startActivityForResult(scannerIntent, BARCODE_SCANNER_RESULTS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored here after being passed to the superclass.
		if (requestCode == BARCODE_SCANNER_RESULTS)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				PangoLogger.i(TAG, "ScannerResult: " + data.getStringExtra("result"));
				// A scanned code goes straight to payment with scanned set to true, without the
				// length check that typed codes get.
				onPaymentRequest(data.getStringExtra("result"), true);
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				PangoLogger.i(TAG, "ScannerResult: CANCELED");
			}
		}
	}
	
    /* 
     * start parking lot payment 
     */
    public void onPaymentRequest(String parkingCode, final boolean scanned)
    { 
    	// The wait dialog is hidden in onParkingCardPaymentResponse or in either onError, so every
    	// path that starts here ends in one of those.
    	DialogUtils.showModalWait(getChildFragmentManager(), getActivity());

    	// The discount code is always sent as null.
    	final String discountCode = null;
    	// The location is read once, when the request starts, not when the account reply arrives.
    	final Location location = mApp.getCurrentLocation();

    	mDataManager.getAccountDetails(1200000, new IGetAccountDetailsRequestListener() {
			public void onGetAccountResponse(PangoAccount result, long version) {
				double longitude = 0;
				double latitude = 0;
				// Without a location fix, the payment is sent with 0 for both longitude and
				// latitude.
				if(location != null){
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				}
				// The account's default driver id is sent with the payment, and this fragment
				// receives the result.
				mDataManager.SendParkingLotPayment(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), parkingCode, discountCode, longitude, latitude, result.getDefaultDriverId(), scanned, true, ParkingLotsPaymentFragment.this);
			}
			public void onError(CommError err, Object data) {
				DialogUtils.hideModalWait();
				showOkDialog(getStringSafely(R.string.general_error));
			}	
		});

    	// This event is tracked as soon as the request starts, before any reply; the outcome is
    	// tracked separately in onParkingCardPaymentResponse.
    	Track.userAction(getActivity(), R.string.ga_Pay_for_parking_lot, getGoogleAnalyticsName());
    }

	@Override
	public void onParkingCardPaymentResponse(ParkingLotPayment result, boolean scanned)
	{
		if (result != null)
		{
			switch (result.getResponseType())
			{
				case Success:
					// Clearing the input also fires the text watcher, which disables the pay
					// button for the empty field.
					mEnterCodeEditText.getText().clear();
					ParkingStartDialog fragment = ParkingStartDialog.newInstance(result, R.string.fragment_parkinglot_payment_success);
					fragment.show(getChildFragmentManager(), "parkingStarted");
					trackParkingCardPaymentResponse(true, scanned);
					break;
				// parking did not start, show server message
				case CardAlreadyBeenPaid:
				case CantPay:
				case CreditDenial:
				case CreditDenialMissingUserInfo:
				case PangoParkinglotsDisabled:
				case StillVerifing:
				case WrongCardNum:
				case WrongCardNumTryAgain:
				case FailUnknown:
				case Failed:
					// Shows the server's own answer text for each failure type listed here; any
					// response type not listed shows nothing and is not tracked.
					showOkDialog(result.getAnswerDetails());
					trackParkingCardPaymentResponse(false, scanned);
					break;
			}
		}
		else
		{
			PangoLogger.e("parking card response error, got null result");
		}
		// Runs for every case, including a null result, so the wait from onPaymentRequest never
		// stays on screen.
		DialogUtils.hideModalWait();
	}
	
	/**
	 * Chooses one of four events: scanned or typed, each paired with success or failure.
	 */
	private void trackParkingCardPaymentResponse(boolean success, boolean scanned)
	{
		if(scanned)
		{
			if(success)
			{
				Track.userAction(getActivity(), R.string.ga_fragment_parking_lots_payment_scan_success, getGoogleAnalyticsName());
			}
			else
			{
				Track.userAction(getActivity(), R.string.ga_fragment_parking_lots_payment_scan_fail, getGoogleAnalyticsName());
			}
		}
		else
		{
			if(success)
			{
				Track.userAction(getActivity(), R.string.ga_fragment_parking_lots_payment_code_success, getGoogleAnalyticsName());
			}
			else
			{
				Track.userAction(getActivity(), R.string.ga_fragment_parking_lots_payment_code_fail, getGoogleAnalyticsName());
			}
		}
	}

	@Override
	public void showOkDialog(int msg)
	{
		// The OK button's listener does nothing, so pressing it only closes the dialog; the dialog
		// is shown on the child fragment manager with no tag.
		DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener()
		{
			@Override
			public void onPositiveAction(PangoDialog dialog) {}
		}).show(getChildFragmentManager(), null);
	}

	@Override
	public void showOkDialog(String msg)
	{
		DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener()
		{
			@Override
			public void onPositiveAction(PangoDialog dialog) {}
		}).show(getChildFragmentManager(), null);
	}

	@Override
	public boolean onBackPressed()
	{
		// The options menu is invalidated on every back press, whether or not a child entry is
		// popped.
		getActivity().supportInvalidateOptionsMenu();
		FragmentManager childFM = getChildFragmentManager();
		// Pops one child entry and reports the back press as handled; with an empty or destroyed
		// child manager it returns false so the caller handles it.
		if (!childFM.isDestroyed() && (childFM.getBackStackEntryCount() > 0))
		{
			((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.view_action_bar);
			childFM.popBackStack();
			return true;
		}
		return false;
	}
	
	@Override
	public void onOptionsItemSelected(int btnResId)
	{
		// The store menu item and the action bar info button both open the same parking info page,
		// and every selection is still passed to the superclass.
		if (btnResId == R.id.store_info_item || btnResId == R.id.view_actionbar_info_btn)
		{
			showInfoDialog("/parking.html",getStringSafely(R.string.fragment_parkinglot_info_title),"");
			Track.userAction(getActivity(), R.string.ga_Show_parking_lots_info, getGoogleAnalyticsName());
		}

		super.onOptionsItemSelected(btnResId);
	}

	@Override
	public void onError(CommError err, Object data){
		// Same handling as a failed account-details request: hide the wait and show the generic
		// error.
		DialogUtils.hideModalWait();
		showOkDialog(getStringSafely(R.string.general_error));
	}

	@Override
	protected int[] getClickableElements()
	{
		// No clickable ids are given to the base class; the scan and pay views get their listeners
		// directly in onCreateView.
		return new int[0];
	}

	@Override
	protected ViewGroup getRootView()
	{
		return null;
	}

	@Override
	public int getGoogleAnalyticsName()
	{
		return R.string.ga_fragment_parking_lots_payment;
	}
}
