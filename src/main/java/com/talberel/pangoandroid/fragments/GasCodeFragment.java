/*
 * Shows a four-digit gas code as digit images and hides the activity's tab bar while visible.
 * onCreateView parses the code string from the arguments to an int and splits it into digits, each
 * set as the background of one button. The continue button swaps in a GasOrderReviewFragment built
 * from the station id and code. The tab widget is hidden on create and resume and shown again on
 * pause.
 */
package com.talberel.pangoandroid.fragments;

import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;

public class GasCodeFragment extends PangoFragment {
	
	private static final String GAS_PREFIX = "ic_gas_code_counter";
	private static final int NUM_OF_DIGITS = 4;
	private static final int[] sClickableElement = { R.id.fragment_gas_code_continue_btn };
	
    private FragmentTabHost mTabHost;
	
	private ViewGroup mRoot;

	private int mCode;
	
	private String mStationId;

	/**
	 * Both values are stored as strings. The code must parse as an int, or onCreateView throws
	 * NumberFormatException.
	 */
	public static GasCodeFragment newInstance(String stationId, String code){
			GasCodeFragment f = new GasCodeFragment();
			Bundle args = new Bundle();
			args.putString("code", code);
			args.putString("id", stationId);
			f.setArguments(args);
			return f;
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_gas_code, null);
		// The tab host is looked up in the activity, so the activity layout must contain
		// android.R.id.tabhost.
		mTabHost = (FragmentTabHost) this.getActivity().findViewById(android.R.id.tabhost);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		Bundle args = getArguments();
		mCode = Integer.parseInt(args.getString("code"));
		mStationId = args.getString("id");
		int newNum = mCode;
		// Digits come out least significant first: 4721 gives 1, 2, 7, 4 for positions 0 to 3. A
		// shorter code such as 42 shows as 0042, and digits beyond four are dropped.
		for ( int i=0; i<NUM_OF_DIGITS; i++ ){
			int nummy = newNum % 10;
			newNum /= 10;
			doImageView(null, i, nummy); 
		}
		Button continueBtn = (Button) mRoot.findViewById(R.id.fragment_gas_code_continue_btn);
		continueBtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	GasOrderReviewFragment gasOrderRevFrag = GasOrderReviewFragment.newInstance(mStationId, mCode);
	        	FragmentTransaction ft = getChildFragmentManager().beginTransaction();
	        	// The review fragment goes into this fragment's own container and onto the back
	        	// stack, so back returns to the code screen.
	        	ft.replace(R.id.fragment_gas_code_alayout, gasOrderRevFrag, "gasOrderReview");
	        	ft.addToBackStack(null);
	        	ft.commit();
	        }
	    });
		// Consuming every touch keeps it from reaching views underneath this fragment.
		mRoot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return mRoot;
	}
	
	/**
	 * Only logs the click; the continue action itself is the listener set in onCreateView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_gas_code_continue_btn:
			PangoLogger.i(getClass().getName(),"onclick(): counter continue clicked");
			break;

		default:
			break;
		}
	}

	// Show the image of the given digit at position i of the gas station code.
	private void doImageView(Button btn, int i, Integer digit){
		// Position 0 maps to gasnum3 and position 3 to gasnum0, reversing the extraction order.
		// The drawable is then found by name, so digit 7 looks up ic_gas_code_counter7.
		if ( i == 0 )
			btn = (Button) mRoot.findViewById(R.id.fragment_gas_code_gasnum3);
		else if ( i == 1 )
			btn = (Button) mRoot.findViewById(R.id.fragment_gas_code_gasnum2);
		else if ( i == 2 )
			btn = (Button) mRoot.findViewById(R.id.fragment_gas_code_gasnum1);
		else if ( i == 3 )
			btn = (Button) mRoot.findViewById(R.id.fragment_gas_code_gasnum0);
		Integer gasResource = getActivity().getResources().getIdentifier(GAS_PREFIX + digit, "drawable", getActivity().getApplicationInfo().packageName);
		btn.setBackgroundResource(gasResource);
	}

	@Override
	public void onPause() {
		// Restores the tab bar before the fragment leaves, undoing the hide done in onResume.
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		mTabHost.getTabWidget().setVisibility(View.GONE);
		super.onResume();
	}
	
	@Override
	public boolean onBackPressed() {
		return super.onBackPressed();
	}
	
	@Override
	protected ViewGroup getRootView() {
		return null;
	}
	
	@Override
	protected int[] getClickableElements() {

		return sClickableElement;
	}

	@Override
	public int getGoogleAnalyticsName() {
		return R.string.ga_fragment_gas_code;
	}
}
