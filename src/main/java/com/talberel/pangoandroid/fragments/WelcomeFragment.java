/*
 * Builds a welcome screen that stays invisible behind a modal wait until an embedded offers child
 * fragment reports the user's account. That account callback adjusts the heading and padding,
 * hides the wait and shows the root. The continue button and both offer-registration callbacks all
 * end in continueToMainActivity. That method records the welcome as seen, relaunches the app and
 * finishes this activity.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.PangoAccount;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeFragment extends PangoFragment {

    private TextView mChooseServiceText;
    private LinearLayout mOffersFragContainer;
	private ViewGroup mRoot;
    private TextView mWelcomeSubtitle;
    private TextView mWelcomeMain;


    /**
     * The flag is stored under the key "showFakeActionBar", and onCreateView reads that same
     * literal key, so the two strings must stay identical.
     */
    public static WelcomeFragment newInstance(boolean showFakeActionBar) {

        WelcomeFragment f = new WelcomeFragment();
        Bundle args = new Bundle();
        String KEY = "showFakeActionBar";
        args.putBoolean(KEY, showFakeActionBar);
        f.setArguments(args);
        return f;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root.
		mRoot = (ViewGroup) inflater.inflate(
				R.layout.fragment_welcome_offers, null);
		
		// adding fake action bar 
		boolean showFakeActionBar = getArguments().getBoolean("showFakeActionBar",false);
		RelativeLayout fakeActionBar = (RelativeLayout) mRoot.findViewById(R.id.fragment_welcome_fake_actionbar) ;
		// This only ever turns the bar on; when the flag is false the bar keeps whatever
		// visibility the layout gives it.
		if(showFakeActionBar){
			fakeActionBar.setVisibility(View.VISIBLE);
		}

        //set the fields with dynamic strings
        setDynamicStrings();
		// These views must be looked up before setOffersFragment runs, because the offers callback
		// onGetAccountLoaded writes to mChooseServiceText and mOffersFragContainer.
		mChooseServiceText = (TextView) mRoot.findViewById(R.id.fragment_welcome_choose_service);
		mOffersFragContainer = (LinearLayout) mRoot.findViewById(R.id.fragment_welcome_offers_container);
		Button continueButton = (Button) mRoot.findViewById(R.id.fragment_welcome_continue);
		
		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Track.userAction(getActivity(), R.string.ga_Continue_exit_welcome, getGoogleAnalyticsName());
				continueToMainActivity();
				
			}
		});
		
		setOffersFragment();
		
		// Returning true consumes every touch on the root, so touches do not fall through to views
		// underneath this fragment.
		mRoot.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// swallow clicks
				return true;
			}
		});
		
		new Utils().hideKeyboard(getActivity());
		// show wait until initial data loaded
		final Timer waitTimer = new Timer();
		// A delay of 0 runs the task once, right away, on the Timer's own thread, and the task
		// then cancels its timer. The wait dialog stays up until onGetAccountLoaded calls
		// hideModalWait.
		waitTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				waitTimer.cancel();
				DialogUtils.showModalWait(getChildFragmentManager(), getActivity());
			}
		}, 0);
		
		// The root stays hidden until onGetAccountLoaded sets it visible, so the user only sees
		// the wait dialog meanwhile.
		mRoot.setVisibility(View.INVISIBLE);
		return mRoot;
	}


	protected void continueToMainActivity() {
		// Stores the installed package's versionCode as the version whose welcome was seen. The
		// relaunch then starts the app again, and finish removes this activity.
		mDataManager.setLoginWelcomeSeen(mApp.getPackageInfo().versionCode);
        ApplicationRouter.relaunchApp(getActivity());
        getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public boolean onBackPressed() {
		
		return super.onBackPressed();
	}
	private void setOffersFragment() {
		
		OffersFragment frag = OffersFragment.newInstance(true,new OffersFragment.IOffers() {
			
			@Override
			public void onRegisteredToPersonalReminder() {
				Track.JoinedAService(getActivity(),
						"personal reminder", getGoogleAnalyticsNameString(), mApp.isNewUser());
				continueToMainActivity();
			}
			
			@Override
			public void onRegisteredToPangoExtra() {
				Track.JoinedAService(getActivity(),
						"extra",getGoogleAnalyticsNameString(), mApp.isNewUser());
				continueToMainActivity();
				
			}

			@Override
			public void onGetAccountLoaded(PangoAccount account) {
				// Reminder accounts get the upgrade prompt text. Other accounts lose the heading
				// instead, and the container gets 24dp top and 16dp bottom padding, converted to
				// pixels, in its place.
				if(account.isAccountReminder()) {
					mChooseServiceText.setText(getStringSafely(R.string.fragment_welcome_upgrade_to_extra));
				}
				else {
					mChooseServiceText.setVisibility(View.GONE);
					int topPixels = new Utils().convertDpToPixels(getActivity(), 24);
					int bottomPixels = new Utils().convertDpToPixels(getActivity(), 16);
					mOffersFragContainer.setPadding(0, topPixels, 0, bottomPixels);
				}
			

				DialogUtils.hideModalWait();
				mRoot.setVisibility(View.VISIBLE);
			}
		});
		
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Fade animations apply only when ANIMATION_LEVEL is On; otherwise the child is added
		// without animation.
		if(Defines.ANIMATION_LEVEL == AnimationLevel.On){
			ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
		}
		ft.add(R.id.fragment_welcome_offers_container, frag);
		// The offers fragment goes on the child back stack, so a back press can pop it.
		ft.addToBackStack(null);
		ft.commit();
		new Utils().hideKeyboard(getActivity());
	}


	@Override
	protected int[] getClickableElements() {
		return null;
	}

	@Override
	protected ViewGroup getRootView() {
		return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	    
	    // Beyond the one-time hide above, this keeps the soft keyboard hidden for the activity
	    // window from now on.
	    getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


    private void setDynamicStrings(){
        mWelcomeMain = (TextView)mRoot.findViewById(R.id.welcome_main);
        mWelcomeSubtitle = (TextView)mRoot.findViewById(R.id.welcome_subtitle);

        // Only the subtitle receives a server-supplied string, looked up under the key
        // "WelcomeSubtitle".
        String welcomeSubtitle = StringsProvider.getInstance().getServerString("WelcomeSubtitle");
        mWelcomeSubtitle.setText(welcomeSubtitle);
    }

	@Override
	public int getGoogleAnalyticsName() {
		// The string resource id passed as the screen name to the Track calls above.
		return R.string.ga_fragment_welcome;
	}
}
