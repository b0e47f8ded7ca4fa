/*
 * Shows parking stations in a searchable list sorted by distance from the user, with a sliding
 * payment drawer below it for paying at a lot by scanned barcode or typed code. When the activity
 * is created, the fragment binds an adapter to its station lists and asks the data manager for
 * stations. A response replaces the lists only when its version differs from the last one applied.
 * A payment takes two asynchronous steps: account details are fetched first for the default driver
 * id, then the payment is sent with this fragment as listener, and onParkingCardPaymentResponse
 * shows the outcome. The drawer closes when the soft keyboard or search opens, and reopens on back
 * press while child fragments are stacked.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.activities.BarcodeScannerActivity;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import androidx.appcompat.app.AppCompatActivity;
import com.talberel.pangoandroid.adapters.ParkingStationsAdapter;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.ParkingStartDialog;
import com.talberel.pangoandroid.dialogs.ParkinglotCodeDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.fragments.base.StoreListFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingCardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParkingStationsListFragment extends StoreListFragment implements IGetParkingLotsRequestListener,
		IParkingCardListener {
	private static final String TAG = "ParkingLotsListFragment";
	/**
	 * Stations the adapter displays. This same list object is handed to the adapter, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<ParkingStation> mItems = new ArrayList<ParkingStation>();
	/**
	 * Second list of the sorted stations, passed to the base class together with the adapter and
	 * always refilled together with mItems.
	 */
	private List<ParkingStation> mOrigItems = new ArrayList<ParkingStation>();
	/**
	 * Version of the last station list applied. It starts at 0, so a response with version 0 is
	 * ignored, and a repeated version leaves both lists and the adapter untouched.
	 */
	private long mListVersion;
	
	/**
	 * Last code sent from the code dialog, used to pre-fill the next dialog. It is cleared only on
	 * a successful payment, so after a failure the user sees the code again. Scanned codes never
	 * change it.
	 */
	protected String mSavedCode = "";
	
	private SlidingDrawer mPaymentSlidingDrawer;
	private ImageView mPaymentDrawerArrow;
	private ViewGroup mRoot;
	private RelativeLayout mPaymentView;
	/**
	 * Kept in a field so onDestroyView can unregister the same listener instance.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;
	
	@Override
	public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
		return ParkingLotsDetailsFragment.class;
	}

	public static ParkingStationsListFragment newInstance() {
		ParkingStationsListFragment f = new ParkingStationsListFragment();

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter wraps mItems itself, so a later refill plus notifyDataSetChanged shows new
		// data without building a new adapter.
		ParkingStationsAdapter p = new ParkingStationsAdapter(
				getActivity(),mItems,mApp.getCurrentLocation());
		setListAdapter(p, mOrigItems);
		
		// an application data manager call that will trigger the request for parking lots
		mDataManager.getParkingLots(1200000, this);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The drawer views below are looked up inside the layout inflated by the base class from
		// getLayoutId. A missing id returns null and fails on first use.
		mRoot = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
		TextView tip = (TextView) mRoot.findViewById(R.id.view_parkinglot_drawer_text_tip);
		TextView fineprint = (TextView) mRoot
				.findViewById(R.id.view_parkinglot_drawer_text_fineprint);

		tip.setText(StringsProvider
				.getInstance().getServerString("ParkingPaymentLong"));

		String commisionMsg = StringsProvider
				.getInstance().getServerString("ParkingLotCommissionMsg");
		// Only server strings longer than five characters are shown. Shorter ones leave the
		// fineprint view as the layout defines it.
		if (commisionMsg.length() > 5) {
			fineprint.setText(commisionMsg);
			fineprint.setVisibility(View.VISIBLE);
		}

		mPaymentDrawerArrow = (ImageView) mRoot.findViewById(R.id.fragment_parkinglot_drawer_arrow);
		mPaymentSlidingDrawer = (SlidingDrawer) mRoot
				.findViewById(R.id.parkinglot_payment_drawer);
		mPaymentView = (RelativeLayout) mRoot.findViewById(R.id.view_parkinglot_drawer_content);

		RelativeLayout scanBarcodeButton = (RelativeLayout) mRoot
				.findViewById(R.id.view_parkinglot_drawer_scan_code);
		RelativeLayout enterCodeButton = (RelativeLayout) mRoot
				.findViewById(R.id.view_parkinglot_drawer_enter_code);
		ImageView scanSoonImg = (ImageView)mRoot.findViewById(R.id.view_parkinglot_drawer_scan_soon_img);
		
		// When the server flag is off, the scan button keeps its layout background and gets no
		// click listener, so tapping it does nothing. The enter-code button is wired in either
		// case.
		boolean scannerEnabled = new Utils().PangoServerStringToBoolean(StringsProvider.getInstance().getServerString("ParkingLotBarcodeScan"));
		
		if (scannerEnabled) {
			scanSoonImg.setVisibility(View.INVISIBLE);
			scanBarcodeButton.setBackgroundResource(R.drawable.bg_green_button_enabled);
			scanBarcodeButton.setOnClickListener(this);
		}
		enterCodeButton.setOnClickListener(this);

		mPaymentSlidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						mPaymentDrawerArrow
								.setImageResource(R.drawable.fragment_parkinglot_list_parking_arrow);
					}
				});

		mPaymentSlidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						mPaymentDrawerArrow
								.setImageResource(R.drawable.fragment_parkinglot_list_parking_arrow_up);
					}

				});
		
		// Returning true consumes every touch on the drawer content, so touches there do not reach
		// the list underneath.
		mPaymentView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		// The drawer starts open each time the view is created.
		mPaymentSlidingDrawer.open();

		listenToKeyboardToggleEvents();

		return mRoot;
	}

	@Override
	public void onClick(View v) {
		// Both drawer buttons arrive here because the fragment itself is their click listener.
		switch(v.getId())
		{
			case R.id.view_parkinglot_drawer_scan_code:
			{
				launchBarcodeScanner();
			}
			break;
			case R.id.view_parkinglot_drawer_enter_code:
			{
				showParkingCodeDialog();				
			}
			break;
		}
		
	}

	private void launchBarcodeScanner() {
		Intent scannerIntent = new Intent(getActivity(), BarcodeScannerActivity.class);
		// The scan result comes back in onActivityResult under this same request code.
		startActivityForResult(scannerIntent, BarcodeScannerActivity.SCANNER_ACTIVITY_REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BarcodeScannerActivity.SCANNER_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Handle successful scan
                PangoLogger.i(TAG, "ScannerResult: " + data.getStringExtra("result"));
                // A scanned code goes straight to payment with scanned set to true and is not
                // stored in mSavedCode.
                onPaymentRequest(data.getStringExtra("result"),true);
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                // Handle cancel
            	 PangoLogger.i(TAG, "ScannerResult: " + "CANCELED");
            }
        }
	}

	private void listenToKeyboardToggleEvents() {
		mKeyboardListener =
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						mRoot.getWindowVisibleDisplayFrame(r);
						int screenHeight = mRoot.getRootView().getHeight();

						// r.bottom is the position above soft keypad or device
						// button.
						// if keypad is shown, the r.bottom is smaller than
						// that
						// before.
						int keypadHeight = screenHeight - r.bottom;

						// Worked example: a root height of 1920 and a visible bottom of 1100 give
						// 820, which is above 0.15 × 1920 = 288, so the drawer closes. A bar of
						// about 100 stays under the threshold. This listener only closes the
						// drawer, never reopens it.
						if (keypadHeight > screenHeight
								* 0.15) {
							// keyboard is open
							mPaymentSlidingDrawer.close();
						}
					}
				};
		mRoot.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
	}

	@Override
	public void onDestroyView() {
		if (mKeyboardListener != null && getActivity() != null) {
			// The view has already left the window here, so the listener is removed from the window's observer.
			getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardListener);
			mKeyboardListener = null;
		}
		super.onDestroyView();
	}

	private void showParkingCodeDialog() {
		// The dialog opens pre-filled with mSavedCode. The code is stored before sending, so a
		// failed payment can be retried without retyping.
		final ParkinglotCodeDialog dialog = ParkinglotCodeDialog.newInstance(
				mSavedCode, new ParkinglotCodeDialog.IParkinglotCodeDialogListener() {

					@Override
					public void onSendCode(String code) {
						mSavedCode = code;
						onPaymentRequest(code,false);
					}
				});
		// Shown through the child fragment manager, so the dialog is attached to this fragment
		// rather than the activity.
		FragmentManager fm = getChildFragmentManager();
		dialog.show(fm, ParkinglotCodeDialog.class.getName());
	}

	/**
	 * Chains two requests: account details first, to read the default driver id, then
	 * SendParkingLotPayment. Its answer arrives in onParkingCardPaymentResponse with the scanned
	 * flag passed back.
	 */
	public void onPaymentRequest(final String parkingCode, final boolean scanned) {

		final String discountCode = null;
		// Location is read when the request starts, not when the account details return. Without a
		// location, 0, 0 is sent as coordinates.
		final Location location = mApp.getCurrentLocation();
		mDataManager.getAccountDetails(1200000,
				new IGetAccountDetailsRequestListener() {
					@Override
					public void onError(CommError err, Object data) {
						// If the account lookup fails, no payment request is sent; the user only
						// sees the general error.
						showOkDialog(getStringSafely(R.string.general_error));
					}
					
					@Override
					public void onGetAccountResponse(PangoAccount result, long version) {
						
						double longitude = 0;
						double latitude = 0;
						if (location != null) {
							longitude = location.getLongitude();
							latitude = location.getLatitude();
						}
						
						mDataManager.SendParkingLotPayment(
								mDataManager.getLoginPhoneNum(),
								mDataManager.getLoginCarNum(), parkingCode,
								discountCode, longitude,latitude, result.getDefaultDriverId(),scanned,true,ParkingStationsListFragment.this);
					}
				});

        // Tracked as soon as the request starts, regardless of how the payment ends.
        Track.userAction(getActivity(),R.string.ga_Pay_for_parking_lot, getGoogleAnalyticsName());
	}

	@Override
	public void onParkingCardPaymentResponse(ParkingLotPayment result, boolean scanned) {
		if (result != null) {
			// Success clears the saved code and shows the start dialog. Each listed failure shows
			// the server's answer text as-is. Any response type not listed here is ignored with no
			// feedback.
			switch (result.getResponseType()) {
			case Success:
				// Cleared so the next code dialog opens empty after a successful payment.
				mSavedCode ="";
				ParkingStartDialog fragment = ParkingStartDialog.newInstance(result,R.string.fragment_parkinglot_payment_success);  
				fragment.show(getChildFragmentManager(), "parkingStarted");
				break;

			case FailUnknown:
			case Failed:
			case PangoParkinglotsDisabled:
			case CardAlreadyBeenPaid:
			case CantPay:
			case CreditDenial:
			case CreditDenialMissingUserInfo:
			case StillVerifing:
			case WrongCardNum:
			case WrongCardNumTryAgain:
				showOkDialog(result.getAnswerDetails());
				break;
			}
			
		} else {
			// A null result is only logged; the user gets no dialog.
			PangoLogger.e("parking card response error, got null result");
		}
	}

	// Shows the welcome screen in place of the list
	private void showWelcomeFragment() {
		// Replaces the content of the list root layout with the welcome fragment. Fade animations
		// are added only when the global animation level is On.
		ParkingLotsWelcomeFragment welcomeFrag = ParkingLotsWelcomeFragment.newInstance();

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
			ft.setCustomAnimations(R.anim.fragment_fade_in,R.anim.fragment_fade_out);
		}

		ft.replace(getLayoutRootLayoutId(),welcomeFrag);

		ft.commit();
	}

	@Override
	public void showOkDialog(int msg)
	{
		// The positive action does nothing itself. The dialog is shown through the child fragment
		// manager with no tag.
		DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
			
			@Override
			public void onPositiveAction(PangoDialog dialog) {
				
			}
		}).show(getChildFragmentManager(), null);
		
	}
	@Override
	public boolean onBackPressed() {
		FragmentManager childFM = getChildFragmentManager();
		
		// With entries on the child back stack, the custom action bar view is reset and the drawer
		// reopened before the press is passed to the base class.
		if (childFM.getBackStackEntryCount() > 0) {
			((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.view_action_bar);
			
			// open the sliding drawer if it has been initialized
			if (mPaymentSlidingDrawer != null) {
				mPaymentSlidingDrawer.open();
			}
		}
		
		return super.onBackPressed();
	}
	
	@Override
	public void showOkDialog(String msg)
	{
		// Same as the int overload but takes ready text, which is how the server's answer details
		// are shown.
		DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
			
			@Override
			public void onPositiveAction(PangoDialog dialog) {
				
			}
		}).show(getChildFragmentManager(), null);
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_parkinglot_list;
	}

	@Override
	public int getListSearchViewId() {
		return R.id.fragment_parkinglot_list_searchview;
	}

	@Override
	public int getLayoutRootLayoutId() {
		return R.id.fragment_parkinglot_list_layout;
	}
	
	@Override
	public void onError(CommError err, Object data) {
		showOkDialog(getStringSafely(R.string.general_error));
	}
	
	@Override
	public void onGetParkingLotsResponse(List<ParkingStation> result, long version) {
		// Worked example: the field starts at 0. A first response with version 7 replaces both
		// lists and notifies, a second with 7 is skipped, and one with 8 replaces them again.
		if ( mListVersion != version ) {
			mItems.clear();
			mOrigItems.clear();
			mListVersion = version;
			// Sorting reorders the received list in place, which is then copied into both fields.
			List<ParkingStation> sortedResult = sortStoreByDistance(result);
			mItems.addAll(sortedResult);
			mOrigItems.addAll(sortedResult);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public String getHintForSearch() {
		return getStringSafely(R.string.fragment_parkinglot_search_hint);
	}
	
	/**
	 * Closes the payment drawer when search becomes active
	 * 
	 * @param state whether search is active
	 */
	@Override
	public void handleSearchStateChanged(boolean state) {
		// Only closes on activation. Turning search off leaves the drawer closed until something
		// else opens it, such as a back press.
		if (state) {
			((SlidingDrawer) getView().findViewById(
					R.id.parkinglot_payment_drawer)).close();
		}
	}
	
	/**
	 * Any configuration matching neither branch leaves the drawer's visibility as it was. GONE
	 * removes the drawer from layout instead of just closing it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// If a keyboard is available, hide the drawer completely
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			((SlidingDrawer) getView().findViewById(
					R.id.parkinglot_payment_drawer)).setVisibility(View.GONE);
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			// If the hardware keyboard is hidden, display the drawer
			((SlidingDrawer) getView().findViewById(
					R.id.parkinglot_payment_drawer)).setVisibility(View.VISIBLE);
		}
	}

	public List<ParkingStation> sortStoreByDistance(List<ParkingStation> items) {
		// Distances are measured from the location captured once here. When the app has no current
		// location the comparator returns 0 for every pair, and since Collections.sort is stable
		// the received order is kept.
		final Location currentLoc = mApp.getCurrentLocation();
		Collections.sort(items, new Comparator<ParkingStation>(){
		     public int compare(ParkingStation item1, ParkingStation item2){
		    	 int result = 0;
		    	 if (mApp.getCurrentLocation() != null) {
			    	 double distFromFirstItem = new Utils().distVincenty(item1.getLatitude(), item1.getLongitude(), currentLoc.getLatitude(), currentLoc.getLongitude());
			    	 double distFromSecondItem = new Utils().distVincenty(item2.getLatitude(), item2.getLongitude(), currentLoc.getLatitude(), currentLoc.getLongitude());
			    	 // Distances are scaled by 1000 and truncated to int, so pairs closer than
			    	 // 0.001 units compare equal. For example, 2.3456 and 2.3451 give 2345.6 −
			    	 // 2345.1 = 0.5, which truncates to 0.
			    	 result =  (int)(1000 * distFromFirstItem - 1000 * distFromSecondItem);
                 }
		    	 return result;
		     }
		});
		// Returns the same list object it was given, now reordered.
		return items;
	}

	/**
	 * Left empty; this fragment works only from the full station list response.
	 */
	@Override
	public void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> parkingSpots) {
		
	}
	@Override
	public int getGoogleAnalyticsName() {
		return R.string.ga_fragment_parking_lots_list;
	}

}
