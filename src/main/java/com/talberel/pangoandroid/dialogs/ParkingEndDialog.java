/*
 * Shows the summary after a parking is ended or extended. newInstance flattens a ParkingOpResponse
 * into fragment arguments. onCreateDialog reads them back, fills the time, price, city, zone and
 * car fields, lays out promotions, and starts an account lookup whose callback fills the resident
 * line. Promotions split into one highlighted banner (mPangoExtra) and a list of coupons; clicks
 * on either lead to sendPromotionSms, which asks DataManager to send the gift SMS and then
 * dismisses. Every dismissal calls the optional dismiss listener and then reports a close event to
 * Track.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.adapters.PromotionsAdapter;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingOpFields;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.entities.SendSMSResponse;
import com.talberel.pangoandroid.requests.interfaces.IEndDialogListner;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ParkingEndDialog extends PangoDialog {

	private CloseableDialog mDialog;

	private City mParkingCity;
	private ViewGroup mRoot;
	private TextView mTitle, mCar, mResident, mTime, mCity, mTaarif, mTaarifTitle,mTaarifSubtitle, mCityZone;

	private ListView mListView;
	private PromotionsAdapter mAdapter;
	private ArrayList<Promotion> mPromotions;
	/**
	 * Set by setPromotions. When several banner types are present the last one in list order wins,
	 * and the click handlers read this field at click time.
	 */
	private Promotion mPangoExtra;
	/**
	 * Copied from the arguments in onCreateDialog and passed on to sendGiftsSms.
	 */
	protected int mAccountId = 0;
	private int mDriverId = 0;

	/**
	 * Read in onCreateDialog to choose which CloseableDialog constructor to use.
	 */
	private IEndDialogListner mEndDialodListnerForExtendedParking;
	public static ParkingEndDialog newInstance(ParkingOpResponse parkResult,
			int residentCitizenId, boolean endParking) {

		ParkingEndDialog f = new ParkingEndDialog();
		ArrayList<Promotion> promotions = parkResult.getPromotion();

		Bundle args = new Bundle();
		ParkingOpFields options = parkResult.getTblAnswer1();
		args.putInt("city", options.getActiveParkingCity());
		args.putString("carid", options.getmActiveCar());
		args.putInt("minutes", options.getMinutesNumberActiveParking());
		args.putInt("zone", options.getActiveParkingZone());
		// The amount and the account id arrive as strings and are parsed here, so a non-numeric
		// value throws NumberFormatException when the instance is created.
		args.putDouble("cost", Double.parseDouble(options.getAmountActiveParking()));
		args.putBoolean("end_parking", endParking);
		args.putInt("accountid", Integer.parseInt(options.getAccountId()));
		args.putInt("driverid", options.getActiveDriverId());
		args.putParcelableArrayList("promotions", promotions);
		// True only when the resident city id equals the active parking city id, for example 5 and
		// 5. The flag selects the resident cost title.
		args.putBoolean("isResident", residentCitizenId
					== parkResult.getTblAnswer1().getActiveParkingCity());

		f.setArguments(args);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle args = getArguments();
		mAccountId = args.getInt("accountid");
		mDriverId = args.getInt("driverid");
		String carId = args.getString("carid");
		int cityId = args.getInt("city");
		boolean endParking = args.getBoolean("end_parking");
		int zoneId = args.getInt("zone");

		// Forces '.' as the decimal separator whatever the device locale, so 12.5 formats as
		// "12.50". costStr feeds only the log line; the displayed price comes from the
		// shekel_symbol format.
		DecimalFormatSymbols dotApprearer = new DecimalFormatSymbols(Locale.ENGLISH);
		dotApprearer.setDecimalSeparator('.');
		NumberFormat price = new DecimalFormat("#0.00", dotApprearer);
		double dPrice = args.getDouble("cost");
		String costStr = price.format(dPrice);
		int minutes = args.getInt("minutes");
		boolean isResident = args.getBoolean("isResident");
		mPromotions = args.getParcelableArrayList("promotions");

		PangoLogger.i(this.getClass().getName(), "cost: " + costStr + " parking time: " + String.valueOf(minutes));

		mParkingCity = mDataManager.getCity(cityId);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		mRoot = (ViewGroup) inflater.inflate(R.layout.dialog_parking_end, null);
		mTitle = (TextView) mRoot.findViewById(R.id.parking_end_title);
		mTaarif = (TextView) mRoot.findViewById(R.id.dialog_parking_end_taarif);
		mTaarifTitle = (TextView) mRoot.findViewById(R.id.dialog_parking_end_taarif_title);
		mTaarifSubtitle = (TextView) mRoot.findViewById(R.id.dialog_parking_end_taarif_subtitle);
		mTime = (TextView) mRoot.findViewById(R.id.dialog_parking_end_time);
		mCity = (TextView) mRoot.findViewById(R.id.dialog_parking_end_city);
		mCityZone = (TextView) mRoot.findViewById(R.id.dialog_parking_end_city_zone);
		mCar = (TextView) mRoot.findViewById(R.id.dialog_parking_end_car_num);
		mResident = (TextView) mRoot.findViewById(R.id.dialog_parking_end_citizen);
		mListView = (ListView) mRoot.findViewById(R.id.dialog_parking_end_listview);

		// calculate time
		if(minutes < 0) {
			minutes = 0;
		}

		// Minutes are split into hours and minutes with zero seconds: 135 gives "02:15:00". Hours
		// are not wrapped, so 1500 gives "25:00:00".
		String time = String.format("%02d:%02d:%02d",
				(minutes / 60),
				(minutes % 60),
				0);
		// The resource string serves as a format pattern that receives the raw double price.
		String taarif = String.format(getStringSafely(R.string.shekel_symbol), dPrice);

		// The commission subtitle stays visible only when ending a parking with a non-zero price;
		// extensions and free parkings hide it.
		if (endParking) {
			mTitle.setText(getStringSafely(R.string.dialog_parking_end_title));

			if (dPrice == 0) {
				mTaarifSubtitle.setVisibility(View.GONE);
			}

		} else {
			mTaarifSubtitle.setVisibility(View.GONE);
			mTitle.setText(getStringSafely(R.string.dialog_parking_extension_title));
		}
		String parkingOpCommissionMessage = StringsProvider.getInstance().getServerString("ParkingOpCommission");
		mTaarifSubtitle.setText(parkingOpCommissionMessage);
		mTime.setText(time);
		mTaarif.setText(taarif);
		mCity.setText(mParkingCity.getPangoName());
		mCityZone.setText(mParkingCity.getZoneById(zoneId).getZoneName());
		mCar.setText(new Utils().putDashInCarNumber(carId));

		if (isResident) {
			mTaarifTitle.setText(getStringSafely(R.string.dialog_parking_end_cost_resident));
		} else {
			mTaarifTitle.setText(getStringSafely(R.string.dialog_parking_end_cost));
		}

		ImageView poweredByImage = (ImageView)mRoot.findViewById(R.id.dialog_parking_end_footer_powered_by_image);
		// With no promotions, both the banner and the promotion footer are hidden. Otherwise the
		// first promotion supplies the powered-by footer image before setPromotions runs.
		if(mPromotions == null || mPromotions.isEmpty()) {
			LinearLayout layout = (LinearLayout) mRoot.findViewById(R.id.pango_extra_banner);
			RelativeLayout footer = (RelativeLayout) mRoot.findViewById(R.id.dialog_parking_end_footer_for_promotions);
			layout.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
		} else {
			String footerUrl = mPromotions.get(0).getPoweredByImage();
			Picasso.with(getActivity()).load(footerUrl).into(poweredByImage);
			setPromotions();
		}


		setResidentCityText();

		if (mEndDialodListnerForExtendedParking != null) {
			mDialog = new CloseableDialog(getActivity(), mRoot,"parking_end_dialog", mEndDialodListnerForExtendedParking);
		} else {
			mDialog = new CloseableDialog(getActivity(), mRoot,"parking_end_dialog");
		}
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // close is tracked in onDismiss
                    dialog.cancel();
                    ret = true;
                }

                return ret;
            }
        });

		return mDialog;
	}

	/**
	 * Separate from the base class's mOnDismissListener. This override calls this listener itself,
	 * and super.onDismiss then calls the base listener if one is set.
	 */
	private PangoDialog.IOnDismissListener mDismissListener;
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mDismissListener != null)
			mDismissListener.onDismiss();
		// Recorded on every dismissal, whether it comes from the back key, a banner click or
		// sendPromotionSms.
		Track.userAction(getActivity(), R.string.ga_End_Parking_Close, R.string.ga_fragment_parking);
		super.onDismiss(dialog);
	}

private void setPromotions(){

	final RelativeLayout promotionFooter = (RelativeLayout) mRoot.findViewById(R.id.dialog_parking_end_footer_for_promotions);
	final LinearLayout pangoExtra = (LinearLayout) mRoot.findViewById(R.id.pango_extra_banner);
	final TextView pangoExtraTitle = (TextView) mRoot.findViewById(R.id.pango_extra_banner_title);
	final TextView pangoExtraSecondaryTitle = (TextView) mRoot.findViewById(R.id.pango_extra_banner_title_sub);
	final ImageView pangoExtraRibbon = (ImageView) mRoot.findViewById(R.id.pango_extra_banner_ribbon);
	final ImageView pangoExtraImage = (ImageView) mRoot.findViewById(R.id.pango_extra_banner_bottom_image);

	// Only promotions with a non-null type are considered. Each one re-assigns the same banner
	// handler, which dismisses and navigates to mPangoExtra's link as read at click time.
	if(!mPromotions.isEmpty()) {
		ArrayList<Promotion> promotionTypeCoupon = new ArrayList<Promotion>();
		mPangoExtra = null;
		for (Promotion promotion : mPromotions) {
			if(promotion.getPromotionType() != null) {
				pangoExtra.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						((MainActivity) getActivity()).navigateTo(mPangoExtra.getLink(), SourceEnum.BANNER, null);

					}
				});
				// Each of the four banner types overwrites mPangoExtra and restyles the banner, so
				// the last one decides the look. Coupons go to the list, and types with no case
				// are skipped.
				switch (promotion.getPromotionType()) {
					case PangoExtraBlue:
						mPangoExtra = promotion;
						pangoExtra.setBackgroundResource(R.drawable.bg_pango_extra_blue);
						pangoExtraRibbon.setImageResource(R.drawable.ic_ribbon_orange);
						break;
					case PangoExtraOrange:
						mPangoExtra = promotion;
						pangoExtra.setBackgroundResource(R.drawable.bg_pango_extra_orange);
						pangoExtraRibbon.setImageResource(R.drawable.ic_ribbon_blue);
						break;
					case PangoExtraPicture:
						mPangoExtra = promotion;
						pangoExtra.setBackgroundResource(R.drawable.bg_pango_extra_headline);
						pangoExtraRibbon.setImageResource(R.drawable.ic_ribbon_blue);
						break;
					case PangoExtraGreen:
						mPangoExtra = promotion;
						pangoExtra.setBackgroundResource(R.drawable.bg_pango_extra_green);
						pangoExtraRibbon.setImageResource(R.drawable.ic_ribbon_blue);
						break;
					case Coupon:
						promotionTypeCoupon.add(promotion);
						break;
				}

			}
		}

		// Coupons fill the list, and a coupon tap sends that coupon's SMS by its adapter position.
		// With no coupons, the list and footer are hidden and the banner click is replaced by one
		// that navigates and then sends the banner's SMS through position -1.
		if (!promotionTypeCoupon.isEmpty()) {
			mAdapter = new PromotionsAdapter(
				this.getActivity(),
				promotionTypeCoupon,
				new PromotionsAdapter.IPromotionAdapterListener() {
					public void onPromotionClick(int position) {
					sendPromotionSms(position);
					}
				});
			mListView.setAdapter(mAdapter);
		} else {
			promotionFooter.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);

			pangoExtra.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) getActivity()).navigateTo(mPangoExtra.getLink(), SourceEnum.BANNER, null);
					sendPromotionSms(-1);
				}
			});
		}

		if (mPangoExtra != null) {
			pangoExtraTitle.setText(mPangoExtra.getName());
			pangoExtraSecondaryTitle.setText(mPangoExtra.getShortDescription());
			Picasso.with(getActivity()).load(mPangoExtra.getImage()).into(pangoExtraImage);
			// With showNewRibbon set, a non-empty URL replaces the ribbon chosen in the switch,
			// and an empty URL keeps it. Without the flag, the ribbon is made invisible but keeps
			// its space.
			if(mPangoExtra.isShowNewRibbon()){
				if(!mPangoExtra.getRibbonImageUrl().equals("")){
					Picasso.with(getActivity()).load(mPangoExtra.getRibbonImageUrl()).into(pangoExtraRibbon);
					pangoExtraRibbon.setVisibility(View.VISIBLE);
				}
			} else {
				pangoExtraRibbon.setVisibility(View.INVISIBLE);
			}
		} else {
			// No banner-type promotion was found, so the banner is removed while coupons may still
			// be shown.
			pangoExtra.setVisibility(View.GONE);
		}

	}
}

/**
 * Position -1 selects the banner promotion; any other value indexes the coupon adapter. The banner
 * path leaves the SMS text empty and tracks the banner link. The send listener's callbacks do
 * nothing, and the dialog is dismissed right after the request is made.
 */
public void sendPromotionSms(int position) {

	String messageToSend = "";
	String codeToSend = "";
	String couponName = "";

	if (position != -1) {
		Promotion promotion = mAdapter.getItem(position);
		messageToSend = promotion.getSMSText();
		codeToSend = promotion.getPromotionCode();
		couponName = promotion.getCouponId();
		Track.userAction(getActivity(), R.string.ga_3rd_Party_Promo, getGoogleAnalyticsName());
	} else {
		codeToSend = mPangoExtra.getPromotionCode();
		couponName = mPangoExtra.getCouponId();
		Track.userAction(getActivity(), R.string.ga_Pango_Promo__Blue_or_Orange, getGoogleAnalyticsName() + " -> " + mPangoExtra.getLink());
		}
// sendSms
	mDataManager.sendGiftsSms( mDataManager.getLoginPhoneNum(),
			mDataManager.getLoginCarNum(),
			mAccountId,
			mDriverId,
			codeToSend,
			couponName,
			messageToSend,
			new ISendSMSListener() {
						public void onSendSmsResponse(SendSMSResponse result) {
		}

						public void onError(CommError error, Object extra) {
		}
	});

	mDialog.dismiss();
	}

	private void setResidentCityText() {

		mDataManager.getAccountDetails(120000, new IGetAccountDetailsRequestListener() {

			@Override
			public void onGetAccountResponse(PangoAccount accountDetails, long ver) {
				// The callback can arrive after the fragment has been removed, and isAdded guards
				// the view and resource access that follows.
				if (!isAdded()) {
					return;
				}
				PangoAccount account = accountDetails;
				String carId = mDataManager.getLoginCarNum();
				// Looks up the logged-in car in the returned account. A resident permit city id of
				// 0 leaves the resident line unchanged.
				Car car = account.getCar(carId);
				if (car != null) {
					int id = car.getResidentPermitCityId();
					if (id != 0) {
						City city = mDataManager.getCity(id);
						String resident = String.format(getStringSafely(R.string.dialog_parking_end_resident_p1), city.getPangoName());
						mResident.setText(resident);
					}
				} else {
					PangoLogger.i("Pango", "car is null");
				}
			}

			@Override
			public void onError(CommError error, Object extra) {}
		});
	}

	/**
	 * Adds the fragment through the base show and then stores the listener. The add is committed
	 * asynchronously, so onCreateDialog runs later and sees the stored value.
	 */
	public void show(FragmentManager fm, String fName,IEndDialogListner l)
	{
		super.show(fm, fName);
		mEndDialodListnerForExtendedParking = l;
	}

	@Override
	public int getGoogleAnalyticsName() {
		// A positive resource id, so the base onStart tracks this dialog's view and
		// sendPromotionSms uses it as the analytics label.
		return R.string.ga_dialog_parking_end;
	}

	/**
	 * Stores the listener that onDismiss calls before it tracks the close.
	 */
	public void setDismissListener(PangoDialog.IOnDismissListener dismissListener) {
		mDismissListener = dismissListener;
	}
}
