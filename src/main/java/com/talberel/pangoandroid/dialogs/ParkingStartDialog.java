/*
 * Shows a dialog after a parking operation. It presents the first promotion from a server
 * response, either as a banner or as a one-item coupon list, and for a pre-order it shows the
 * scheduled day and time. A static factory packs the promotions, account and driver ids, an
 * optional title and the pre-order flag into the fragment arguments. onCreateDialog reads them
 * back, inflates the layout and hides the promotion sections when there are none; otherwise
 * setPromotions configures the banner and list. Clicks reach sendPromotionSms, which asks the data
 * manager to send a gifts SMS and dismisses. The close listener lives in a static field, so the
 * latest factory call sets it for every instance, and onDismiss fires it.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.adapters.PromotionsAdapter;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.ParkingLotPayment;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.Promotion;
import com.talberel.pangoandroid.entities.SourceEnum;
import com.talberel.pangoandroid.entities.SendSMSResponse;
import com.talberel.pangoandroid.requests.interfaces.ISendSMSListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class ParkingStartDialog extends PangoDialog
{
    /**
     * Account and driver ids are sent with the gifts SMS request; both ParkingLotPayment factories
     * store zero for them.
     */
    protected int mAccountId = 0;
    private int mDriverId = 0;
    private PromotionsAdapter mAdapter;
    private ListView mListView;
    private TextView mPreOrderText;
    private CloseableDialog mDialog;
    /**
     * Restored from the arguments; it can be null when the response had no promotions, which
     * onCreateDialog checks before calling setPromotions.
     */
    private ArrayList<Promotion> mPromotions;
    /**
     * Set only when the first promotion has one of the four banner types; it stays null for a
     * coupon, and the banner is then hidden.
     */
    private Promotion mPangoExtra;
    private boolean mIsPreOrder;
    private ViewGroup mRoot;
    /**
     * Static, so it is shared by all instances; each newInstance overwrites it and onDialogClosed
     * reads it.
     */
    private static IParkingStartDialog mListener = null;
    public static final String                PARKING_START_DIALOG = "parking_start_dialog";

    public interface IParkingStartDialog
    {
        public void onClose();
    }

    /**
     * Runs from onDismiss before the superclass. It notifies the listener and, for a pre-order
     * only, records a close user action under this dialog's analytics name.
     */
    private void onDialogClosed(){

        if(mListener!=null)
            mListener.onClose();
        if(mIsPreOrder){
            Track.userAction(getActivity(),R.string.ga_Pre_Order_Parking_Close, getGoogleAnalyticsName());
        }
    }

    /**
     * Builds the dialog from a parking operation response. The account id arrives as text and is
     * parsed here, so a non-numeric value throws NumberFormatException before the dialog exists.
     * No title is stored, so the title view keeps its layout text.
     */
    public static ParkingStartDialog newInstance(ParkingOpResponse parkingResponse, boolean isPreOrder, IParkingStartDialog l)
    {
        ParkingStartDialog f = new ParkingStartDialog();

        Bundle args = new Bundle();
        ArrayList<Promotion> promotions = parkingResponse.getPromotion();
        args.putParcelableArrayList("promotions", promotions);
        args.putInt("accountid", Integer.parseInt(parkingResponse.getTblAnswer1().getAccountId()));
        args.putInt("driverid", parkingResponse.getTblAnswer1().getActiveDriverId());
        args.putBoolean("ispreorder", isPreOrder);

        // Pre-order only: the active parking start time is formatted twice with the device locale,
        // as day/month/two-digit-year and as 24-hour hours:minutes, and both strings go into the
        // pre-order text later.
        if(isPreOrder){
            Date date = parkingResponse.getTblAnswer1().getActiveParkingStartingTime();
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            String fullDay = sdf2.format(date);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = sdf.format(date);

            args.putString("day", fullDay);
            args.putString("time", time);
        }
        f.setArguments(args);
        mListener = l;
        return f;
    }

    /**
     * Builds the dialog from a parking lot payment. The answer details become the title and both
     * ids are zero. The pre-order key is absent, so it reads as false. The static listener is
     * cleared, and titleRes is not read.
     */
    public static ParkingStartDialog newInstance(ParkingLotPayment parkingResponse, int titleRes)
    {
        ParkingStartDialog f = new ParkingStartDialog();

        Bundle args = new Bundle();
        ArrayList<Promotion> promotions = parkingResponse.getPromotion();
        args.putParcelableArrayList("promotions", promotions);
        args.putString("title", parkingResponse.getAnswerDetails());
        args.putInt("accountid", 0);
        args.putInt("driverid", 0);
        f.setArguments(args);
        mListener = null;
        return f;
    }

    /**
     * Call this method instead of the default newInstance() method
     * and provide a listener
     *
     * @param parkingResponse
     * @param titleRes
     * @param l - dialog listener
     */
    public static ParkingStartDialog newInstance(ParkingLotPayment parkingResponse, int titleRes, IParkingStartDialog l)
    {
        ParkingStartDialog f = new ParkingStartDialog();

        Bundle args = new Bundle();
        ArrayList<Promotion> promotions = parkingResponse.getPromotion();
        args.putParcelableArrayList("promotions", promotions);
        args.putString("title", parkingResponse.getAnswerDetails());
        args.putInt("accountid", 0);
        args.putInt("driverid", 0);
        f.setArguments(args);
        // Replaces the shared static listener, unlike the two-argument overload, which clears it.
        mListener = l;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArguments();

        // Keys that are missing read as defaults: a null list, a false flag, null strings and zero
        // ids.
        mPromotions = args.getParcelableArrayList("promotions");
        mIsPreOrder = args.getBoolean("ispreorder");

        String day = args.getString("day");
        String time = args.getString("time");

        String title = args.getString("title");
        mAccountId = args.getInt("accountid");
        mDriverId = args.getInt("driverid");

        mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_parking_start, null);

        mListView = (ListView) mRoot.findViewById(R.id.dialog_parking_start_listview);
        mPreOrderText = (TextView) mRoot.findViewById(R.id.dialog_parking_pre_order_text);
        if (!mIsPreOrder) {
            mPreOrderText.setVisibility(View.GONE);
        } else {
            // Joins the details text, the day, the in-time text and the time; day and time are
            // only present when the pre-order factory built the arguments.
            mPreOrderText.setText(getStringSafely(R.string.dialog_parking_pre_order_details) + " " + day + getStringSafely(R.string.dialog_parking_pre_order_in_time) + " " + time);
        }
        TextView titleText = (TextView) mRoot.findViewById(R.id.dialog_parking_start_title);
        // Only payment-based instances carry a title.
        if (title != null)
        {
            titleText.setText(title);
        }

        ImageView poweredByImage = (ImageView) mRoot.findViewById(R.id.dialog_parking_start_footer_powered_by_image);

        // The powered-by footer image comes from the first promotion. With no promotions, the
        // divider, banner, nearby label and footer are hidden and setPromotions is never called.
        if (mPromotions != null && !mPromotions.isEmpty()){
            Picasso.with(getActivity()).load(mPromotions.get(0).getPoweredByImage()).into(poweredByImage);
            setPromotions();
        } else {
            View divider = mRoot.findViewById(R.id.dialog_parking_start_title_divider);
            LinearLayout banner = (LinearLayout) mRoot.findViewById(R.id.pango_extra_banner);
            TextView promotionsNearbyText = (TextView) mRoot.findViewById(R.id.dialog_parking_start_proms_nearby);
            RelativeLayout promotionsFooter = (RelativeLayout) mRoot.findViewById(R.id.dialog_parking_start_footer_for_promotions);
            divider.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            promotionsNearbyText.setVisibility(View.GONE);
            promotionsFooter.setVisibility(View.GONE);
        }
        // Kept in mDialog so that sendPromotionSms can dismiss it.
        mDialog = new CloseableDialog(getActivity(), mRoot, PARKING_START_DIALOG);

        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Back cancels the dialog and consumes the key; the cancel leads to dismissal,
                // which reaches onDismiss and the close listener.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener and tracking run before the superclass handles the dismissal.
        onDialogClosed();
        super.onDismiss(dialog);
    }

    /**
     * Inspects only the first promotion. A banner type stores it in mPangoExtra and styles the
     * banner background and its fallback ribbon. A Coupon becomes the single entry of the list
     * adapter. A null type leaves both empty, so the list and banner end up hidden. The banner is
     * then filled from mPangoExtra or hidden.
     */
    private void setPromotions() {
        RelativeLayout promotionsFooter = (RelativeLayout) mRoot.findViewById(R.id.dialog_parking_start_footer_for_promotions);
        TextView promotionsNearbyText = (TextView) mRoot.findViewById(R.id.dialog_parking_start_proms_nearby);
        LinearLayout banner = (LinearLayout) mRoot.findViewById(R.id.pango_extra_banner);
        TextView title = (TextView) mRoot.findViewById(R.id.pango_extra_banner_title);
        TextView secondaryTitle = (TextView) mRoot.findViewById(R.id.pango_extra_banner_title_sub);
        ImageView bannerRibbon = (ImageView) mRoot.findViewById(R.id.pango_extra_banner_ribbon);
        ImageView bannerBottomImage = (ImageView) mRoot.findViewById(R.id.pango_extra_banner_bottom_image);

        if (!mPromotions.isEmpty()) {
            ArrayList<Promotion> coupons = new ArrayList<>();
            mPangoExtra = null;

            // Only the first promotion is handled
            Iterator<Promotion> iterator = mPromotions.iterator();
            if (iterator.hasNext()){
                Promotion promotion = iterator.next();
                if (promotion.getPromotionType() != null) {
                    final String link = promotion.getLink();
                    // The link is captured now; this handler dismisses the dialog before
                    // navigating through the hosting MainActivity.
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            ((MainActivity) getActivity()).navigateTo(link, SourceEnum.BANNER, null);
                        }
                    });
                    // Each banner type picks a background and a fallback ribbon image; a remote
                    // ribbon image may replace the fallback further down.
                    switch (promotion.getPromotionType()){
                        case PangoExtraBlue:
                            mPangoExtra = promotion;
                            banner.setBackgroundResource(R.drawable.bg_pango_extra_blue);
                            bannerRibbon.setImageResource(R.drawable.ic_ribbon_orange);
                            break;
                        case PangoExtraOrange:
                            mPangoExtra = promotion;
                            banner.setBackgroundResource(R.drawable.bg_pango_extra_orange);
                            bannerRibbon.setImageResource(R.drawable.ic_ribbon_blue);
                            break;
                        case PangoExtraPicture:
                            mPangoExtra = promotion;
                            banner.setBackgroundResource(R.drawable.bg_pango_extra_headline);
                            bannerRibbon.setImageResource(R.drawable.ic_ribbon_blue);
                            break;
                        case PangoExtraGreen:
                            mPangoExtra = promotion;
                            banner.setBackgroundResource(R.drawable.bg_pango_extra_green);
                            bannerRibbon.setImageResource(R.drawable.ic_ribbon_blue);
                            break;
                        case Coupon:
                            coupons.add(promotion);
                            break;
                    }
                }
            }
            // A coupon list routes each row click through sendPromotionSms with that row's adapter
            // position.
            if (!coupons.isEmpty()){
                mAdapter = new PromotionsAdapter(getActivity(), coupons, new PromotionsAdapter.IPromotionAdapterListener()
                {
                    @Override public void onPromotionClick(int position)
                    {
                        sendPromotionSms(position);
                    }
                });
                mListView.setAdapter(mAdapter);
            }
            else {
                // If there're no coupons to show, hide the list
                mListView.setVisibility(View.GONE);
                promotionsFooter.setVisibility(View.GONE);
                promotionsNearbyText.setVisibility(View.GONE);
                // With no list, a banner click navigates to the banner link and then calls
                // sendPromotionSms with -1, which marks the banner promotion.
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)getActivity()).navigateTo(mPangoExtra.getLink(), SourceEnum.BANNER, null);
                        sendPromotionSms(-1);
                    }
                });
            }
            // The remote ribbon image is loaded only when the new-ribbon flag is set and its URL
            // is non-empty. If the flag is set but the URL is empty, the fallback ribbon from the
            // switch stays. If the flag is not set, the ribbon is hidden.
            if (mPangoExtra != null){
                title.setText(mPangoExtra.getName());
                secondaryTitle.setText(mPangoExtra.getShortDescription());
                Picasso.with(getActivity()).load(mPangoExtra.getImage()).into(bannerBottomImage);
                if (mPangoExtra.isShowNewRibbon()){
                    if (!mPangoExtra.getRibbonImageUrl().equals("")){
                        Picasso.with(getActivity()).load(mPangoExtra.getRibbonImageUrl()).into(bannerRibbon);
                        bannerRibbon.setVisibility(View.VISIBLE);
                    }
                } else {
                    bannerRibbon.setVisibility(View.GONE);
                }
            } else {
                banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Position -1 selects the banner promotion, whose code and coupon id are sent with empty SMS
     * text. Any other value indexes the coupon adapter, and its SMS text, code and coupon id are
     * sent. In both cases a user action is tracked and the request carries the login phone, the
     * car number and the stored ids. The dialog is dismissed at once, without waiting for the
     * response.
     */
    public void sendPromotionSms(int position)
    {
        String smsText, promotionCode, couponId;
        if (position != -1){
            final Promotion promotion = mAdapter.getItem(position);
            smsText = promotion.getSMSText();
            promotionCode = promotion.getPromotionCode();
            couponId = promotion.getCouponId();
            Track.userAction(getActivity(), R.string.ga_3rd_Party_Promo, getGoogleAnalyticsName());
        }
        else {
            smsText = "";
            promotionCode = mPangoExtra.getPromotionCode();
            couponId = mPangoExtra.getCouponId();
            // The tracked label appends the banner link to this dialog's analytics name.
            Track.userAction(getActivity(), R.string.ga_Pango_Promo__Blue_or_Orange, getGoogleAnalyticsName() + " -> " + mPangoExtra.getLink());
        }

        mDataManager.sendGiftsSms(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), mAccountId, mDriverId, promotionCode, couponId, smsText, new ISendSMSListener()
        {
            @Override public void onError(CommError err, Object data)
            {

            }

            @Override public void onSendSmsResponse(SendSMSResponse sendSMSResponse)
            {

            }
        });
        mDialog.dismiss();
    }

    @Override public int getGoogleAnalyticsName()
    {
        return R.string.ga_dialog_parking_start;
    }
}
