/*
 * Shows the details of one parking lot (logo, name, address, map, specials and a navigation
 * button) and lets the user pay for it by scanning a barcode or typing a ticket code. The fragment
 * runs in one of two modes, chosen in onActivityCreated. A lot passed as JSON through newInstance
 * is shown at once. An ItemIndex argument instead makes the fragment fetch the station list and
 * show that entry when onGetParkingLotsResponse arrives. Payment goes from onPaymentRequest
 * through an account-details request to SendParkingLotPayment, and the result is handled in
 * onParkingCardPaymentResponse. A modal wait covers that whole round trip and is hidden by the
 * response or error handler.
 */
package com.talberel.pangoandroid.fragments;

import com.talberel.pangoandroid.activities.BarcodeScannerActivity;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.data.IconUrlProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.ParkingStartDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingLot;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.ParkingSpot;
import com.talberel.pangoandroid.entities.ParkingStation;
import com.talberel.pangoandroid.entities.ScreenType;
import com.talberel.pangoandroid.entities.StoreItem;
import com.talberel.pangoandroid.fragments.base.StoreDetailsFragment;
import com.talberel.pangoandroid.managers.PNavigationManager;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLotsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IParkingCardListener;
import com.talberel.pangoandroid.views.ClearFocusEditText;

import java.util.ArrayList;
import java.util.List;

public class ParkingLotsDetailsFragment extends StoreDetailsFragment implements
		IGetParkingLotsRequestListener, IParkingCardListener {

	/**
	 * Log tag used only for the scanner-result messages in onActivityResult.
	 */
	private static final String TAG = "ParkingLotsDetailsFragment";

	private View mRoot;

	private TextView mSpecialShortDescription;

	private TextView mLongTextView;
	private ImageView mStationImage;
	private TextView mStationName;
	private TextView mStationAddress;
	/**
	 * Index into mItems of the station to show; -1, when the arguments carry no ItemIndex, selects
	 * single-lot mode.
	 */
	private int mItemId;

	private ImageView mTicketImage;

	private LinearLayout mScannerButtonLayout;

	/**
	 * Version of the list held in mItems; a response with the same version leaves the cached list
	 * untouched.
	 */
	private long mListVersion;
	private final List<ParkingStation> mItems = new ArrayList<>();
	private LinearLayout mNavButton;
	private ParkingLot mParkingLot;

	/**
	 * Coordinates of the shown lot, written by the detail setters and read later by the navigation
	 * click handler.
	 */
	private double mLatitude;
	private double mLongitude;

	private ViewGroup mLongTextLayout;

	private Button payBtn;

	/**
	 * Static, so one value is shared by every instance of this fragment; it is set on each
	 * onActivityCreated and read by the navigation and payment handlers to decide whether to log
	 * UI actions.
	 */
	private static ParkingLotsDetailsType mScreenType;
	private LinearLayout mScannerButton;
	private ClearFocusEditText mCardCodeField;
	private LinearLayout mEnterCodeLayout;
	private ImageView mFastParkIcon;
	private View mSeperatorView;

	/**
	 * use this to show specific parking spot
	 */
	public static ParkingLotsDetailsFragment newInstance(ParkingLot parkingSpot) {
		ParkingLotsDetailsFragment f = new ParkingLotsDetailsFragment();
		Gson gson = new Gson();
		Bundle args = new Bundle();
		// No ItemIndex is put here, so onActivityCreated reads the default -1 and takes the
		// single-lot branch, rebuilding the ParkingLot from this JSON with Gson.
		args.putString("parkingSpotJson", gson.toJson(parkingSpot));
		f.setArguments(args);

		return f;
	}
	
	/**
	 * ParkingLots means a list entry picked by index; ParkingSpots means a single lot passed in as
	 * JSON.
	 */
	public enum ParkingLotsDetailsType {
		ParkingLots, ParkingSpots
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates the layout given by getLayoutId; every later findViewById in
		// setViews depends on this root.
		mRoot = super.onCreateView(inflater, container, savedInstanceState);
		new Utils().hideKeyboard(getActivity());
		setViews();
		// Binds the action bar name, address, logo and fast-park views; the detail setters, called
		// from onActivityCreated, write into them.
		setActionBar();

		return mRoot;

	}

	private void updateBanner() {
		// Always 0, so the banner is requested for the parking-lot payment screen with no city
		// filter.
		int cityId = 0;

		((MainActivity) getActivity()).updateBanner(ScreenType.ParkingLotsPayment.name(), cityId);
	}

	private void setActionBar() {
		// Casts the host to MainActivity, so this fragment can only be hosted there.
		ActionBar actionbar = ((MainActivity) getActivity()).getSupportActionBar();

		actionbar.setCustomView(R.layout.view_actionbar_parkinglot_details);
		ViewGroup actionBarStationDetails = (ViewGroup) actionbar.getCustomView();

		mStationName = (TextView) actionBarStationDetails.findViewById(R.id.view_actionbar_parkinglot_name);
		mStationAddress = (TextView) actionBarStationDetails.findViewById(R.id.view_actionbar_parkinglot_address);
		mStationImage = (ImageView) actionBarStationDetails.findViewById(R.id.view_actionbar_parkinglot_image);
		mFastParkIcon = (ImageView) actionBarStationDetails.findViewById(R.id.view_actionbar_parkinglot_fastpark);

		ImageButton infoButton = (ImageButton) actionBarStationDetails.findViewById(R.id.view_actionbar_parkinglot_info_btn);
		LinearLayout drawerBtn = (LinearLayout) actionBarStationDetails.findViewById(R.id.view_actionbar_drawer_btn);

		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the parking info page in the shared info dialog and records the tap for
				// analytics.
				showInfoDialog("/parking.html", getStringSafely(R.string.fragment_parkinglot_info_title), "");
				Track.userAction(getActivity(), R.string.ga_show_single_parking_lot_info, getGoogleAnalyticsName());
			}
		});

		drawerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).onDrawerButtonClick();
			}
		});
	}

	/**
	 * Loads the long-name icon beside the special text only when the lot supplies that icon URL;
	 * otherwise the image view keeps its layout default.
	 */
	private void setLongNameImage(IconUrlProvider.IIconUrl ls) {

		String longNameIconUrl = IconUrlProvider.getImageTypeIconUrl(ls, IconUrlProvider.ImageType.LongName);
		if (longNameIconUrl != null) {
			ImageView longNameIconImageView = (ImageView) mRoot.findViewById(R.id.fragment_parkinglot_special_text_imageview);

			Picasso.with(getContext()).load(longNameIconUrl).into(longNameIconImageView);
		}

	}

	private void setFastParkImage(IconUrlProvider.IIconUrl ls) {

		// The Lpr image type is shown in the fast-park view; callers invoke this only when the lot
		// reports isLpr.
		String fastParkIconUrl = IconUrlProvider.getImageTypeIconUrl(ls, IconUrlProvider.ImageType.Lpr);

		if (fastParkIconUrl!=null) {
			Picasso.with(getContext()).load(fastParkIconUrl).into(mFastParkIcon);
			mFastParkIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the long-name getter by runtime type, with the more specific ParkingStation checked
	 * first; any other ParkingSpot type yields "". Callers also guard against null.
	 */
	private String getLongText(ParkingSpot storeItem) {
		String longText = "";

		if (storeItem instanceof ParkingStation)
			longText = ((ParkingStation) storeItem).getLongNameText();
		else if (storeItem instanceof ParkingLot)
			longText = ((ParkingLot) storeItem).getLongName();

		return longText;
	}

	/**
	 * Shows an example ticket image to guide manual code entry; it is called only when no barcode
	 * is available.
	 */
	private void setTicketImage(IconUrlProvider.IIconUrl spot) {
		String ticketImageUrl = IconUrlProvider.getImageTypeIconUrl(spot, IconUrlProvider.ImageType.BarcodeExampleImage);
		if (ticketImageUrl != null) {
			final String imageUrl = ticketImageUrl;
			mTicketImage.setVisibility(View.VISIBLE);
			// The view has no width until it is laid out, so loading waits for the first global
			// layout pass.
			mTicketImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onGlobalLayout() {
					// The listener removes itself first so it runs once; the removal method name
					// differs before JELLY_BEAN.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						mTicketImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						mTicketImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					// Fetch the image from the server with the resize parameter.
					try {
						// A target height of 0 keeps the aspect ratio at the measured width; if
						// the width is still 0, Picasso rejects the resize with
						// IllegalArgumentException and the catch hides the image.
						Picasso.with(getActivity()).load(imageUrl)
								.resize(mTicketImage.getWidth(), 0)
								.into(mTicketImage);
					} catch (IllegalArgumentException e) {
						PangoLogger.e("something get wrong in setting ticket image: " + e.getMessage());
						mTicketImage.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Binds the content views and click handlers; must run after mRoot is set and before any
	 * detail setter touches these fields.
	 */
	private void setViews() {
		mNavButton = (LinearLayout) mRoot.findViewById(R.id.fragment_parkinglot_details_nav_btn);

		mLongTextView = (TextView) mRoot.findViewById(R.id.fragment_parkinglot_special_text);
		mLongTextLayout = (FrameLayout) mRoot.findViewById(R.id.fragment_parkinglot_special_text_layout);
		mSpecialShortDescription = (TextView) mRoot.findViewById(R.id.fragment_parkinglot_special_short_description);

		mTicketImage = (ImageView) mRoot.findViewById(R.id.fragment_parkinglot_details_ticket_image);
		mEnterCodeLayout = (LinearLayout) mRoot.findViewById(R.id.fragment_parkinglot_details_scanner_manual_layout);

		setCardCodeField();

		TextView disclamerText = (TextView) mRoot.findViewById(R.id.fragment_parkinglot_details_payment_bottomtext);
		TextView topText = (TextView) mRoot.findViewById(R.id.fragment_parkinglot_details_payment_toptext);

		topText.setText(StringsProvider.getInstance().getServerString("ParkingPaymentLong"));
		disclamerText.setText(StringsProvider.getInstance().getServerString("ParkingLotCommissionMsg"));

		// Hides the commission note when the server string is shorter than 6 characters, e.g.
		// empty.
		if (disclamerText.getText().length() < 6)
			disclamerText.setVisibility(View.GONE);

		// Manual entry and the ticket example start hidden; a detail setter reveals them when the
		// lot has no barcode.
		mEnterCodeLayout.setVisibility(View.GONE);
		mTicketImage.setVisibility(View.GONE);

		mScannerButtonLayout = (LinearLayout) mRoot.findViewById(R.id.fragment_parkinglot_details_scanner_layout);
		mScannerButton = (LinearLayout) mRoot.findViewById(R.id.fragment_parkinglot_details_scanner_btn);

		mScannerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchBarcodeScanner();
			}
		});

		payBtn = (Button) mRoot.findViewById(R.id.fragment_parkinglot_details_pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});

		mSeperatorView = mRoot.findViewById(R.id.fragment_parkinglot_details_seperator);

	}

	/**
	 * Wires the ticket-code field: the keyboard Done action submits, and the pay button tracks the
	 * code length.
	 */
	private void setCardCodeField() {

		mCardCodeField = (ClearFocusEditText) mRoot.findViewById(R.id.fragment_parkinglot_details_cardcode);
		mCardCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// Returns true only for Done, consuming that action; other actions fall through to
				// the default handling.
				if (EditorInfo.IME_ACTION_DONE == actionId) {
					result = true;

					sendCode();
				}

				return result;
			}
		});

		mCardCodeField.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same threshold as sendCode: the button is enabled from 7 characters, so "123456"
				// leaves it disabled and "1234567" enables it.
				if (s.length() > 6)
					payBtn.setEnabled(true);
				else
					payBtn.setEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Submits the typed code as a non-scanned payment; a code of 6 or fewer characters is only
	 * logged and nothing is sent.
	 */
	private void sendCode() {
		String code = mCardCodeField.getText().toString();

		if (code != null && code.length() > 6)
			onPaymentRequest(code, false);
		else
			PangoLogger.e("parking lot code is empty, not sending to server");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// -1 is both the default for a missing key and the single-lot marker, so a fragment from
		// newInstance always lands in ParkingSpots.
		mItemId = getArguments().getInt("ItemIndex", -1);
		if (mItemId == -1)
			mScreenType = ParkingLotsDetailsType.ParkingSpots;
		else
			mScreenType = ParkingLotsDetailsType.ParkingLots;

		switch (mScreenType) {
			case ParkingLots:
				// List mode shows nothing yet; details are filled when the list arrives in
				// onGetParkingLotsResponse.
				mDataManager.getParkingLots(1200000, this);
				break;
			case ParkingSpots:
				Gson gson = new Gson();
				String parkingSpotJson = getArguments().getString("parkingSpotJson");

				// The lot rebuilt from the arguments is kept in mParkingLot so onPaymentRequest
				// can log its name.
				mParkingLot = gson.fromJson(parkingSpotJson, ParkingLot.class);

				setParkingSpotDetails(mParkingLot);
			default:
				break;
		}
		updateBanner();
	}

	/**
	 * Fills the header, map, specials and payment controls for a single lot and installs its
	 * navigation click handler; a null lot leaves the screen unfilled.
	 */
	private void setParkingSpotDetails(final ParkingLot parkingLot) {
		if (parkingLot != null) {
			String lotImageUrl = IconUrlProvider.getImageTypeIconUrl(parkingLot, IconUrlProvider.ImageType.Logo);
			// Without a logo URL the bundled parking icon is loaded directly; with one, it serves
			// as the placeholder.
			if (lotImageUrl != null)
				Picasso.with(getActivity()).load(lotImageUrl).placeholder(R.drawable.ic_parking_lot_list_item).into(mStationImage);
			else
				Picasso.with(getActivity()).load(R.drawable.ic_parking_lot_list_item).into(mStationImage);
			mStationName.setText(parkingLot.getName());
			mStationAddress.setText(parkingLot.getAddress());

			mLatitude = parkingLot.getLatitude();
			mLongitude = parkingLot.getLongitude();

			if (parkingLot.isLpr()) {
				setFastParkImage(parkingLot);
			}
			// With a barcode the scanner button stays and the separator is shown; without one, the
			// scanner is hidden and manual entry plus the example ticket appear instead.
			if (parkingLot.getIsBarcodeAvailable(new Utils())) {
				mSeperatorView.setVisibility(View.VISIBLE);
			} else {
				mScannerButtonLayout.setVisibility(View.GONE);
				mEnterCodeLayout.setVisibility(View.VISIBLE);
				setTicketImage(parkingLot);
			}

			mNavButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LatLng latLng = new LatLng(mLatitude, mLongitude);

					PNavigationManager pnm = PNavigationManager.getInstance();
					// The lot address is passed as the destination label; a false result means no
					// navigation app handled the request, which shows the no-navigation-app
					// dialog.
					boolean isSuccessful =
							pnm.navigate(getActivity(), latLng.latitude, latLng.longitude, false, parkingLot.getAddress(), true, false, false, false, null);

					String parkingSpotName = "";
					if (isSuccessful) {
						if (parkingLot.getName() != null) {
							parkingSpotName = parkingLot.getName();
							Track.userAction(getActivity(), getString(R.string.ga_Navigate_to_parking_lot) + " - " + parkingSpotName, getGoogleAnalyticsNameString());
						}
					}
					else
						showOkDialog(R.string.no_navigation_app);

					// In single-lot mode every tap is logged; parkingSpotName stays "" when
					// navigation failed or the lot has no name.
					if (mScreenType == ParkingLotsDetailsType.ParkingSpots)
						PangoLogger.logUIaction(mApp.getCurrentLocation(), getString(R.string.log_parking_finder_parkinglot_details_navigate) + " " + parkingSpotName);
				}
			});

			// A positive specials id shows the special title and description; otherwise both are
			// blanked and the navigation button is re-centred.
			if (parkingLot.getSpecialsId() > 0) {

				String title = "";
				String specialDesc = "";

				// Up to GINGERBREAD_MR1 title and description stay "", so the long-text block is
				// hidden and the description is empty.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					title = getLongText(parkingLot);
					specialDesc = parkingLot.getmSpecialDetailsForFinder();
				}

				// INVISIBLE rather than GONE keeps the block's space in the layout.
				if (title != null && title.length() > 0) {
					mLongTextView.setText(title);
					setLongNameImage(parkingLot);
				} else
					mLongTextLayout.setVisibility(View.INVISIBLE);

				mSpecialShortDescription.setText(specialDesc);

				setMap(parkingLot.getLatitude(), parkingLot.getLongitude());
			} else {
				mLongTextLayout.setVisibility(View.INVISIBLE);
				mSpecialShortDescription.setText("");
				setMap(parkingLot.getLatitude(), parkingLot.getLongitude());

				RelativeLayout.LayoutParams paramsNew = (RelativeLayout.LayoutParams) mNavButton.getLayoutParams();
				// Passing 0 as the anchor removes ALIGN_PARENT_BOTTOM, so the button can be
				// centred in its parent instead of pinned to the bottom.
				paramsNew.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				paramsNew.addRule(RelativeLayout.CENTER_IN_PARENT);
				mNavButton.setLayoutParams(paramsNew);
			}

			Track.View(getActivity(), getString(R.string.ga_fragment_parking_lot_details_prefix) + " " + parkingLot.getName());
		}

	}

	/**
	 * List-mode counterpart of setParkingSpotDetails; mItemId must be a valid index into mItems,
	 * since get throws for an out-of-range index.
	 */
	private void setItemDetails() {
		final ParkingStation parkingStation = mItems.get(mItemId);

		if (parkingStation != null) {
			String lotImageUrl = IconUrlProvider.getImageTypeIconUrl(parkingStation, IconUrlProvider.ImageType.Logo);
			// Unlike single-lot mode, a logo URL of 5 or fewer characters is treated as missing
			// and the bundled icon is used.
			if (lotImageUrl != null && lotImageUrl.length() > 5)
				Picasso.with(getActivity()).load(lotImageUrl).placeholder(R.drawable.ic_parking_lot_list_item).into(mStationImage);
			else
				Picasso.with(getActivity()).load(R.drawable.ic_parking_lot_list_item).into(mStationImage);
			mStationName.setText(parkingStation.getName());
			mStationAddress.setText(parkingStation.getAddress());

			mLatitude = parkingStation.getLatitude();
			mLongitude = parkingStation.getLongitude();

			if (parkingStation.isLpr()) {
				setFastParkImage(parkingStation);
			}

			// Same barcode/manual-entry switch as in single-lot mode, through the no-argument
			// barcode check.
			if (parkingStation.getIsBarcodeAvailable()) {
				mSeperatorView.setVisibility(View.VISIBLE);
			} else {
				mScannerButtonLayout.setVisibility(View.GONE);
				mEnterCodeLayout.setVisibility(View.VISIBLE);
				setTicketImage(parkingStation);
			}

			mNavButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LatLng latLng = new LatLng(mLatitude, mLongitude);

					PNavigationManager pnm = PNavigationManager.getInstance();
					// Here the station name, not the address, is the navigation label; no UI
					// action is logged in this mode.
					boolean isSuccessful =
							pnm.navigate(getActivity(), latLng.latitude, latLng.longitude, false, parkingStation.getName(), true, false, false, false, null);

					if (isSuccessful) {
						if (parkingStation.getName() != null)
							Track.userAction(getActivity(), getStringSafely(R.string.ga_Navigate_to_parking_lot) + " - " + parkingStation.getName(),
									getGoogleAnalyticsNameString());
					}
					else
						showOkDialog(R.string.no_navigation_app);
				}
			});

			// Specials handling mirrors setParkingSpotDetails, but the description comes from
			// getSpecialDetails.
			if (parkingStation.getSpecialsId() > 0) {

				String title = "";
				String specialDesc = "";

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					title = getLongText(parkingStation);
					specialDesc = parkingStation.getSpecialDetails();
				}

				if (title != null && title.length() > 0) {
					mLongTextView.setText(title);
					setLongNameImage(parkingStation);
				} else
					mLongTextLayout.setVisibility(View.INVISIBLE);

				mSpecialShortDescription.setText(specialDesc);

				setMap(mItems.get(mItemId).getLatitude(), mItems.get(mItemId).getLongitude());
			} else {
				mLongTextLayout.setVisibility(View.INVISIBLE);
				mSpecialShortDescription.setText("");
				setMap(mItems.get(mItemId).getLatitude(), mItems.get(mItemId).getLongitude());

				RelativeLayout.LayoutParams paramsNew = (RelativeLayout.LayoutParams) mNavButton.getLayoutParams();
				paramsNew.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				paramsNew.addRule(RelativeLayout.CENTER_IN_PARENT);
				mNavButton.setLayoutParams(paramsNew);
			}
			Track.View(getActivity(), getStringSafely(R.string.ga_fragment_parking_lot_details_prefix) + " " + parkingStation.getName());
		}
	}

	/**
	 * Shared error path for the list request and the account/payment request; it hides any modal
	 * wait before showing the generic error dialog.
	 */
	@Override
	public void onError(CommError err, Object data) {
		DialogUtils.hideModalWait();
		showOkDialog(getStringSafely(R.string.general_error));
	}

	/**
	 * The result comes back in onActivityResult under SCANNER_ACTIVITY_REQUEST_CODE.
	 */
	private void launchBarcodeScanner() {
		Intent scannerIntent = new Intent(getActivity(), BarcodeScannerActivity.class);
		startActivityForResult(scannerIntent, BarcodeScannerActivity.SCANNER_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case BarcodeScannerActivity.SCANNER_ACTIVITY_REQUEST_CODE:
				// On OK the scanned text in the "result" extra is paid with scanned=true; a cancel
				// is only logged.
				if (resultCode == Activity.RESULT_OK) {
					PangoLogger.i(TAG, "ScannerResult: " + data.getStringExtra("result"));

					onPaymentRequest(data.getStringExtra("result"), true);
				} else if (resultCode == Activity.RESULT_CANCELED) {
					PangoLogger.i(TAG, "ScannerResult: CANCELED");
				}
				break;
		}
	}

	/**
	 * Two-step request: account details are fetched first for the default driver id, then the
	 * payment is sent with this fragment as the IParkingCardListener.
	 */
	private void onPaymentRequest(final String parkingCode, final boolean scanned) {

		// No discount code is offered on this screen; null is always sent.
		final String discountCode = null;

		// Location is captured when the request starts, not when the account response arrives.
		final Location location = mApp.getCurrentLocation();

		// Stays visible until onParkingCardPaymentResponse or onError hides it.
		DialogUtils.showModalWait(getChildFragmentManager(), getActivity());
		mDataManager.getAccountDetails(1200000, false, new IGetAccountDetailsRequestListener() {

			@Override
			public void onGetAccountResponse(PangoAccount result, long version) {

				// With no known location, 0,0 is sent as the coordinates.
				double longitude = 0d;
				double latitude = 0d;

				if (location != null) {
					longitude = location.getLongitude();
					latitude = location.getLatitude();
				}

				mDataManager.SendParkingLotPayment(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), parkingCode, discountCode, longitude, latitude,
						result.getDefaultDriverId(), scanned, false, ParkingLotsDetailsFragment.this);

			}

			@Override
			public void onError(CommError err, Object data) {
				ParkingLotsDetailsFragment.this.onError(err, data);
			}
		});

		// Recorded as soon as the request is sent, before any response.
		Track.userAction(getActivity(), R.string.ga_Pay_for_parking_lot, getGoogleAnalyticsName());
		if (mScreenType == ParkingLotsDetailsType.ParkingSpots) {
			String parkingSpotName = "";

			if (mParkingLot != null && mParkingLot.getName() != null)
				parkingSpotName = mParkingLot.getName();

			PangoLogger.logUIaction(mApp.getCurrentLocation(), getString(R.string.log_parking_finder_parkinglot_details_payment) + " " + parkingSpotName);
		}
	}

	/**
	 * Maps the payment response type to UI: success closes the screen through a dialog, and the
	 * listed failures show the server's answer text; other types are ignored.
	 */
	@Override
	public void onParkingCardPaymentResponse(ParkingLotPayment result, boolean scanned) {
		DialogUtils.hideModalWait();

		if (result != null) {

			switch (result.getResponseType()) {
				case Success:

					// Clears the typed code so it cannot be resent.
					mCardCodeField.setText("");

					ParkingStartDialog fragment = ParkingStartDialog.newInstance(result,
							R.string.fragment_parkinglot_payment_success, new ParkingStartDialog.IParkingStartDialog() {

								@Override
								public void onClose() {
									// Guards against the activity being gone or finishing before
									// the dialog is closed; otherwise pops the child back stack
									// and leaves this screen with a back press.
									if (getActivity() != null && !getActivity().isFinishing()) {
										getChildFragmentManager().popBackStack();

										getActivity().onBackPressed();
									}
								}
							});
					fragment.show(getChildFragmentManager(), "parkingStarted");
					updateBanner();
					trackParkingCardPaymentResponse(true, scanned);
					break;

				// Each of these failures shows the server's answer text and counts as a failed
				// attempt for analytics.
				case CantPay:
				case CreditDenial:
				case CreditDenialMissingUserInfo:
				case PangoParkinglotsDisabled:
				case StillVerifing:
				case WrongCardNum:
				case WrongCardNumTryAgain:
				case FailUnknown:
				case Failed:
					showScanErrorDialogAndScan(result.getAnswerDetails());
					trackParkingCardPaymentResponse(false, scanned);
					break;
				// Also a failure for analytics; the answer text is shown in a plain OK dialog.
				case CardAlreadyBeenPaid:
					showOkDialog(result.getAnswerDetails());
					trackParkingCardPaymentResponse(false, scanned);
					break;
				default:
					break;
			}
		}
		else
			PangoLogger.e("parking card response error, got null result");
	}

	/**
	 * Picks one of four analytics events from two flags, e.g. scanned=false with success=true
	 * records the code-success event.
	 */
	private void trackParkingCardPaymentResponse(boolean success, boolean scanned) {
		if (scanned) {
			if (success)
				Track.userAction(getActivity(), R.string.ga_parking_finder_parkinglot_scan_success, getGoogleAnalyticsName());
			else
				Track.userAction(getActivity(), R.string.ga_parking_finder_parkinglot_scan_fail, getGoogleAnalyticsName());

		} else {
			if (success)
				Track.userAction(getActivity(), R.string.ga_parking_finder_parkinglot_code_success, getGoogleAnalyticsName());
			else
				Track.userAction(getActivity(), R.string.ga_parking_finder_parkinglot_code_fail, getGoogleAnalyticsName());
		}
	}

	/**
	 * The OK dialog's positive action does nothing, so it only dismisses.
	 */
	@Override
	public void showOkDialog(int msg) {
		DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
			@Override
			public void onPositiveAction(PangoDialog dialog) {

			}
		}).show(getChildFragmentManager(), null);

	}

	/**
	 * Shows the message in an OK dialog whose positive action does nothing, the same as
	 * showOkDialog.
	 */
	private void showScanErrorDialogAndScan(String msg) {

		DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
			@Override
			public void onPositiveAction(PangoDialog dialog) {

			}
		}).show(getChildFragmentManager(), null);

	}

	@Override
	public int getGoogleAnalyticsName() {
		return R.string.ga_fragment_parking_lot_details;
	}

	@Override
	public String getStorePinIconUrl() {
		return "https://maps.example/stationsmaps/images/64x64_shadow/pin_parkinglot.png";
	}

	@Override
	public int getMapImageResource() {
		return R.id.fragment_parkinglot_details_map_image;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_parkinglot_details;
	}

	/**
	 * Reports this class to the base class as the details fragment type.
	 */
	@Override
	public Class<? extends StoreDetailsFragment> getStoreDetailsFragment() {
		return ParkingLotsDetailsFragment.class;
	}

	@Override
	public int getLayoutRootLayoutId() {
		return 0;
	}

	/**
	 * Replaces the cached list only when the version changes, e.g. stored 0 and received 5 stores
	 * 5 and copies the result; the map pins and details are refreshed either way.
	 */
	@Override
	public void onGetParkingLotsResponse(List<ParkingStation> result, long version) {
		if (mListVersion != version) {
			mItems.clear();
			mListVersion = version;
			mItems.addAll(result);
		}
		setMapStoresArray(mItems);
		setItemDetails();
	}

	/**
	 * Required by IGetParkingLotsRequestListener; by-location results are not used on this screen.
	 */
	@Override
	public void onGetParkingLotsByLocResponse(ArrayList<ParkingLot> parkingSpots) {

	}

}
