/*
 * Shows the code issued for a gas station order and handles what follows: fetching the station
 * bill, browsing and redeeming the station's benefits, sharing on Facebook, and cancelling.
 * onCreateView reads the station id and code from the arguments and starts two asynchronous
 * requests, one that fills in the station name and one that decides whether the benefits layout
 * shows. Taps go through onClick to mDataManager, whose replies come back to this fragment's
 * listener methods. Each listener shows a dialog on Success and an OK dialog with the server's
 * message on Fail or User_not_logged_in. Leaving, by the cancel button or by back, first needs a
 * yes/no confirmation and then a server check.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyCheck.objects.GasBenefit;
import com.MyCheck.objects.Order;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.dialogs.BinaryAlertDialog;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.GasBenefitInfoDialog;
import com.talberel.pangoandroid.dialogs.GasBenefitRedeemDialog;
import com.talberel.pangoandroid.dialogs.GasBenefitsDialog;
import com.talberel.pangoandroid.dialogs.GasBillDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckBenefits;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.requests.interfaces.IGetGasStationsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBenefitRedeemListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckBillListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckCanLeaveListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetBenefitsListListener;

import java.util.ArrayList;
import java.util.List;

public class GasOrderReviewFragment extends PangoFragment implements IMyCheckGetBenefitListener, IMyCheckBenefitRedeemListener, IMyCheckBillListener,IMyCheckCanLeaveListener
{

	private ViewGroup mRoot;
	private String mStationId;
	/**
	 * Filled in only when the station list reply arrives, so it stays null until then; a bill
	 * received earlier passes null to GasBillDialog.
	 */
	private String mStationName;
	/**
	 * The int code from the arguments kept as text, used for display and for the bill and
	 * can-leave requests.
	 */
	private String mCode;

	private Button mCancelTidlukBtn;
	private RelativeLayout mBenefitsLayout;
	private TextView mStationNameTV;
	/**
	 * Set when a benefit's details arrive successfully and read again when a redemption is
	 * approved, so the redeem dialog shows whichever benefit was fetched last.
	 */
	private GasBenefit mSelectedBenefit;
	private ArrayList<GasBenefit> mBenefits;

	/**
	 * The code is passed as an int and stored under "code"; onCreateView turns it into mCode.
	 */
	public static GasOrderReviewFragment newInstance(String stationId, int code)
	{
		GasOrderReviewFragment f = new GasOrderReviewFragment();
		
		Bundle args = new Bundle();
		args.putString("station_id", stationId);
		args.putInt("code", code);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		Bundle args = getArguments();
		mStationId = args.getString("station_id");
		int code = args.getInt("code");
		mCode = String.valueOf(code);
		mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_gas_order_review, null);
		
		TextView codeTV = (TextView) mRoot.findViewById(R.id.fragment_gas_order_tidluk_code);
		codeTV.setText(mCode);
		
		mStationNameTV = (TextView) mRoot.findViewById(R.id.fragment_gas_order_station_name);

		Button continueBtn = (Button) mRoot.findViewById(R.id.fragment_gas_order_continue_btn);
		continueBtn.setOnClickListener(this);
		
		mCancelTidlukBtn = (Button) mRoot.findViewById(R.id.fragment_gas_order_cancel_btn);
		mCancelTidlukBtn.setOnClickListener(this);

		mBenefitsLayout = (RelativeLayout) mRoot.findViewById(R.id.fragment_gas_order_hatavot_layout);
		mBenefitsLayout.setClickable(true);
		mBenefitsLayout.setOnClickListener(this);

		// Stations are looked up around the app's current location. Every station whose id equals
		// mStationId sets the name, so with several matches the last one wins.
		Location location = mApp.getCurrentLocation();
		// async request for station name 
		mDataManager.getGasStations(location, 1200000, new IGetGasStationsRequestListener()
		{
			@Override
			public void onGetGasStationsResponse(List<GasStation> result, long version)
			{
				for (GasStation station: result)
				{
					if (station.getID().equals(mStationId))
					{
						mStationName = station.getName();
						mStationNameTV.setText(mStationName);
					}
				}
			}
			@Override
			public void onError(CommError err, Object data)
			{
			}
		});
		// async request for the station benefits
		mDataManager.getBenefitsList(mStationId, new IMyCheckGetBenefitsListListener()
		{
			@Override
			public void onMyCheckBenefitsReceived(MyCheckBenefits stationBenefits)
			{
				// An empty list leaves the layout at its inflated visibility. A null list hides it
				// with INVISIBLE, which keeps its space in the layout.
				mBenefits = stationBenefits.getBenefitsList();
				// checking success
				if (mBenefits != null)
				{
					if (mBenefits.size() != 0)
					{
						mBenefitsLayout.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					mBenefitsLayout.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onError(CommError err, Object data)
			{
			}
		});

		// Consumes every touch that reaches the root, so it goes no further up the view tree.
		mRoot.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		return mRoot;
	}

	@Override
	protected int[] getClickableElements()
	{
		return null;
	}

	@Override
	protected ViewGroup getRootView()
	{
		return null;
	}

	@Override
	public void onClick(View v)
	{

		// Each case hands off to an asynchronous request or a dialog, and the results return
		// through the listener methods below.
		switch (v.getId())
		{
		// station bill request
		case R.id.fragment_gas_order_continue_btn:
		{	
			// The reply arrives in onStationBillReceived.
			mDataManager.getMyCheckStationBill(mStationId, mCode, this);
			break;
		}
		// benefits list
		case R.id.fragment_gas_order_hatavot_layout:
		{
			// showing the benefits dialog
			GasBenefitsDialog gasBenefitsDialog = GasBenefitsDialog.newInstance(mStationId, mBenefits, new GasBenefitsDialog.IGasBenefitSelected()
			{
				// The dialog gets whatever mBenefits holds at the time of the tap. A picked
				// benefit's details come back to onMyCheckBenefitReceived.
				@Override
				public void onBenefitSelected(String benefitId)
				{
					// showing the selected benefit info
					mDataManager.getBenefit(benefitId, GasOrderReviewFragment.this);
				}
			});
			gasBenefitsDialog.show(getChildFragmentManager(), null);
			break;
		}
		// cancel the order
		case R.id.fragment_gas_order_cancel_btn:
		{
			askIfCanLeave();
			break;
		}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// After an activity returns, the feed dialog opens only when a Facebook session is both
		// present and opened.
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
		{
			publishFeedDialog();
		}
	}

	/**
	 * Forwards session state changes to onSessionStateChange, which opens the feed dialog once the
	 * session is opened.
	 */
	private Session.StatusCallback mFBcallback = new Session.StatusCallback()
	{
		@Override
		public void call(Session session, SessionState state, Exception exception)
		{
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state, Exception exception)
	{
		if (state.isOpened())
		{
			publishFeedDialog();
		}
	}

	private void publishFeedDialog()
	{
		MyCheckPrefs myCheckPrefs = mDataManager.getMyCheckPrefs();

		String facebookMsg = myCheckPrefs.getFacebookTxt();
		String fbPic = getString(R.string.facebook_mycheck_pic);
		String fbLink = getString(R.string.facebook_mycheck_link);

		// The {NAME} placeholder in the preference text becomes the station name, or is removed if
		// the name has not arrived yet.
		facebookMsg = facebookMsg.replace("{NAME}", mStationName != null ? mStationName : "");

		Bundle params = new Bundle();
		params.putString("description", facebookMsg);
		params.putString("link", fbLink);
		// The link string is used for both the link and the name parameters.
		params.putString("name", fbLink);
		params.putString("picture", fbPic);

		Session session = Session.getActiveSession();
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(getActivity(), session, params)).setOnCompleteListener(new WebDialog.OnCompleteListener()
		{

			@Override
			public void onComplete(Bundle values, FacebookException error)
			{
				// A success message appears only when there was no error and a post id came back.
				if (error == null)
				{

					// When the story is posted, show a success message
					final String postId = values.getString("post_id");
					if (postId != null)
					{
						showOkDialog(R.string.facebook_success);
					}
				}
			}
		}).build();
		feedDialog.show();

	}

	/**
	 * Both overloads show an OK dialog in the child fragment manager whose positive action does
	 * nothing.
	 */
	@Override
	public void showOkDialog(String msg)
	{
		SimpleAlertDialog dialog = DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener()
		{

			@Override
			public void onPositiveAction(PangoDialog dialog)
			{

			}
		});

		dialog.show(getChildFragmentManager(), null);
	}

	@Override
	public void showOkDialog(int msg)
	{
		SimpleAlertDialog dialog = DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener()
		{

			@Override
			public void onPositiveAction(PangoDialog dialog)
			{

			}
		});

		dialog.show(getChildFragmentManager(), null);
	}

	@Override
	public void onError(CommError err, Object data)
	{

	}

	@Override
	public void onMyCheckBenefitReceived(GasBenefit benefit)
	{
		switch (benefit.getResponseType())
		{
		case Success:
		{
			// Kept for onBenefitRedeemApproved, which receives only the general response and needs
			// this benefit for its dialog.
			mSelectedBenefit = benefit;

			// showing the benefit info dialog
			GasBenefitInfoDialog benefitInfo = GasBenefitInfoDialog.newInstance(benefit, new GasBenefitInfoDialog.IGasBenefitInfo()
			{
				// Redemption replies arrive in onBenefitRedeemApproved.
				@Override
				public void onBenefitRedeem(int benefitId, int businessId)
				{
					// handle redeem a benefit request
					mDataManager.redeemGasBenefit(benefitId, businessId, GasOrderReviewFragment.this);
				}
			});
			benefitInfo.show(getChildFragmentManager(), null);
			break;
		}
		case Fail:
		{
			showOkDialog(benefit.getErrorMsg());
			break;
		}
		case User_not_logged_in:
		{
			showOkDialog(benefit.getErrorMsg());
			break;
		}
		// Any other response type shows nothing.
		default:
			break;
		}
	}

	@Override
	public void onBenefitRedeemApproved(MyCheck myCheckGeneralResponse)
	{
		// Response types other than the three handled here show nothing.
		switch (myCheckGeneralResponse.getResponseType())
		{
		case Success:
		{

			// showing the benefit redeem dialog

			GasBenefitRedeemDialog benefitRedeem = GasBenefitRedeemDialog.newInstance(mSelectedBenefit);
			benefitRedeem.show(getChildFragmentManager(), null);
			break;
		}
		case Fail:
		{
			showOkDialog(myCheckGeneralResponse.getErrorMsg());
			break;
		}
		case User_not_logged_in:
		{
			showOkDialog(myCheckGeneralResponse.getErrorMsg());
			break;
		}
		}
	}

	@Override
	public void onStationBillReceived(Order myCheckStationBill)
	{// checking success

		switch (myCheckStationBill.getResponseType())
		{
		case Success:
		{
			// mCode goes to the dialog along with the station name, which is null if the station
			// list has not answered yet.
			GasBillDialog gasBillDialog = GasBillDialog.newInstance(myCheckStationBill, mStationName, mCode);
			gasBillDialog.show(getChildFragmentManager(), null);
			break;
		}
		case Fail:
		{
			showOkDialog(myCheckStationBill.getErrorMsg());
			break;
		}
		case User_not_logged_in:
		{
			showOkDialog(myCheckStationBill.getErrorMsg());
			break;
		}
		}
	}
	
	private void askIfCanLeave()
	{
		// The server check runs only after the user confirms; declining leaves the screen as it
		// is.
		BinaryAlertDialog dialog = DialogUtils.getYesNoDialog(R.string.mycheck_sure_cancel, new BinaryAlertDialog.IBinaryAlertDialogListener()
		{

			@Override
			public void onPositiveAction()
			{
				mDataManager.checkIfCanLeaveMyCheckOrder(mStationId,mCode,GasOrderReviewFragment.this);
			}

			@Override
			public void onNegativeAction()
			{
			}
		});
		dialog.show(getChildFragmentManager(), null);
	}
	
	/**
	 * Back always leads to the same confirmation as the cancel button, and returning true reports
	 * the press as handled.
	 */
	@Override
	public boolean onBackPressed()
	{
		askIfCanLeave();
		return true;
	}
	
	@Override
	public void onCanLeaveResponse(MyCheck canLeaveOrderResponse)
	{
		switch (canLeaveOrderResponse.getResponseType())
		{
		case Success:
			// the order may be left, go back to the previous fragment
			getActivity().onBackPressed();
			break;
		// A failure or a logged-out user keeps the fragment open and shows the server's message.
		case Fail:
			showOkDialog(canLeaveOrderResponse.getErrorMsg());
			break;
		case User_not_logged_in:
			showOkDialog(canLeaveOrderResponse.getErrorMsg());
			break;
		}
	}
	
	@Override
	public int getGoogleAnalyticsName()
	{
		return  R.string.ga_fragment_gas_order_review;
	}
}
