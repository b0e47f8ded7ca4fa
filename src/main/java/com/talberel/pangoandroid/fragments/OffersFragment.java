/*
 * Shows two service offers, an extra service and a personal reminder, and lets the user join
 * either one. View creation fills the offer texts from server strings, then asks for account
 * details and, on success, arranges the panels by registration status. A join button asks for
 * fresh account details; the response opens a confirmation dialog whose register action calls the
 * matching join method, and the join result is shown in an OK dialog. mSelectedDataRequest records
 * which request is pending, because one account callback and one error callback serve every
 * request. Confirming certain OK dialogs notifies the static IOffers listener.
 */
package com.talberel.pangoandroid.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.ServiceRegistrationDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.PangoExtraReg;
import com.talberel.pangoandroid.entities.PersonalReminderReg;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IJoinPangoExtraService;
import com.talberel.pangoandroid.requests.interfaces.IJoinReminderService;

public class OffersFragment extends PangoFragment implements IGetAccountDetailsRequestListener, IJoinReminderService, IJoinPangoExtraService {

    private ViewGroup mRoot;
    private LinearLayout mPangoExtraLayout;
    private LinearLayout mPersonalReminderLayout;
    private Button mJoinPangoExtra;
    private TextView mReminderPrice;
    private TextView mAmountPerCar;
    private Button mJoinPersonalReminder;
    private TextView mReminderPriceDesc;

    private TextView mServiceReminderSubtitle;
    private TextView mServiceReminderText1;
    private TextView mServiceReminderText2;
    private TextView mServiceReminderText3;
    private TextView mServiceReminderText3Subtitle;
    private LinearLayout mServiceReminderText3Layout;
    private TextView mServiceExtraSubtitle;
    private TextView mServiceExtraText1;
    private TextView mServiceExtraText2;
    private TextView mServiceExtraText3;
    /**
     * Set just before each getAccountDetails call; onGetAccountResponse and onError branch on it,
     * so it must name the action whose reply is pending.
     */
    private DataRequestType mSelectedDataRequest;
    /**
     * Read from the arguments in onCreateView; decides whether an account with neither service
     * collapses to the reminder panel.
     */
    private boolean mIsInWelcomeScreen = false;
    /**
     * Screen label sent with each Track.userAction from clicks and registration dialogs, chosen
     * from the welcome flag.
     */
    private String mGoogleAnalyticsName = "";

    /**
     * Each value selects one branch of onGetAccountResponse; UpdateCache reaches only the listener
     * call and the price text.
     */
    private enum DataRequestType{
        CheckIfRegistered,JoinPangoExtra,JoinPersonalReminder,UpdateCache
    }


    /**
     * Callbacks to the host: one after a confirmed reminder welcome, one after a confirmed extra
     * confirmation, one for every account response received while attached.
     */
    public interface IOffers{
        public void onRegisteredToPersonalReminder();
        public void onRegisteredToPangoExtra();

        public void onGetAccountLoaded(PangoAccount account);
    }


    /**
     * Static, so all instances share one listener and the latest newInstance or setListener call
     * replaces it for all of them.
     */
    private static IOffers mListener;
    /** The listener this instance was created with, so onDestroy clears only its own. */
    private IOffers mOwnListener;

    /**
     * The welcome flag goes into the arguments Bundle, which the fragment reads back in
     * onCreateView; the listener is kept outside the Bundle, in the static field and in
     * mOwnListener.
     */
    public static OffersFragment newInstance(boolean fromWelcomeFragment, IOffers l) {
        OffersFragment frag = new OffersFragment();
        Bundle args = new Bundle();
        args.putBoolean("isInWelcomeScreen", fromWelcomeFragment);
        frag.setArguments(args);
        setListener(l);
        frag.mOwnListener = l;
        return frag;
    }

    /**
     * Replaces the shared listener for every live instance, not just one fragment.
     */
    public static void setListener(IOffers welcomePangoExtraListener) {
        mListener = welcomePangoExtraListener;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so state must come
     * from the arguments Bundle rather than constructor parameters.
     */
    public OffersFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        new Utils().hideKeyboard(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Expects arguments set by newInstance; the welcome flag picks both the analytics label
        // and the collapse behaviour below.
        mIsInWelcomeScreen = getArguments().getBoolean("isInWelcomeScreen");
        if (mIsInWelcomeScreen) {
            mGoogleAnalyticsName = getStringSafely(R.string.ga_fragment_welcome);
        } else {
            mGoogleAnalyticsName = getStringSafely(R.string.ga_fragment_account_details) ;
        }

        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_offers,null);

        mPangoExtraLayout = (LinearLayout) mRoot.findViewById(R.id.view_offers_pango_extra_layout);
        mPersonalReminderLayout = (LinearLayout) mRoot.findViewById(R.id.view_offers_personal_reminder_layout);

        mJoinPangoExtra = (Button) mRoot.findViewById(R.id.view_pango_extra_join);
        ImageView pangoExtraInfo = (ImageView)mRoot.findViewById(R.id.view_pango_extra_info);
        pangoExtraInfo.setOnClickListener(this);


        mJoinPersonalReminder = (Button)mRoot.findViewById(R.id.view_personal_reminder_join);
        ImageView personalReminderInfo = (ImageView)mRoot.findViewById(R.id.view_personal_reminder_info);
        personalReminderInfo.setOnClickListener(this);


        // Must run before the account request: it looks up mAmountPerCar and mReminderPrice, which
        // the account response and the registered layouts write to.
        setDynamicStrings();

        mReminderPriceDesc = (TextView)mRoot.findViewById(R.id.view_personal_reminder_price_desc);

        // Set before the request so the reply takes the CheckIfRegistered branch.
        mSelectedDataRequest = DataRequestType.CheckIfRegistered;
        // allow account details cached for up to two minutes
        mDataManager.getAccountDetails(120000, this);

        mJoinPersonalReminder.setOnClickListener(this);
        mJoinPangoExtra.setOnClickListener(this);

        new Utils().hideKeyboard(getActivity());
        return mRoot;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the soft keyboard once the fragment's view exists, using that view's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // Clears the shared listener only if it is still this instance's; a newer fragment's
        // listener set through newInstance stays in place.
        if (mListener == mOwnListener) {
            mListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Stays -1 for any view id not matched below, and Track.userAction is still called with
        // it.
        int analyticsAction = -1;
        switch (v.getId()) {
            case R.id.view_pango_extra_info:
                showInfoDialog("/extra_main_help.html", getStringSafely(R.string.view_pango_extra),"");
                analyticsAction = R.string.ga_MyAccount___show_Pango_extra_info;
                break;
            case R.id.view_pango_extra_join:
                mSelectedDataRequest = DataRequestType.JoinPangoExtra;
                // A maximum cache age of 0 forces fresh account details, so the join dialog is
                // based on the current registration state.
                mDataManager.getAccountDetails(0, this);
                analyticsAction = R.string.ga_Join_Pango_Extra;
                break;
            case R.id.view_personal_reminder_info:
                showInfoDialog("/reminder_help.html" ,getStringSafely(R.string.view_personal_reminder) , "");
                analyticsAction = R.string.ga_MyAccount___show_personal_reminder_info;
                break;
            case R.id.view_personal_reminder_join:
                mSelectedDataRequest = DataRequestType.JoinPersonalReminder;
                mDataManager.getAccountDetails(0, this);
                analyticsAction = R.string.ga_Join_Personal_Reminder;
                break;
        }
        Track.userAction(getActivity(), analyticsAction, mGoogleAnalyticsName);
    }

    @Override
    public void onGetAccountResponse(PangoAccount result, long version) {
        // Ignores replies that arrive after the fragment is detached, since the code below needs
        // its views and resources.
        if (isAdded()) {
            if (mListener != null) {
                // The listener hears every account response, whether or not the login result is
                // Success.
                mListener.onGetAccountLoaded(result);
            }
            // Concatenates the currency icon string with the per-car price; this runs before the
            // login result is checked.
            mAmountPerCar.setText(getStringSafely(R.string.view_pango_extra_price_shekel_icon) + result.getExtraPricePerCar());
            PangoAccount.LoginAttemptResponse responseType = result.getLoginResponse();
            if (responseType == PangoAccount.LoginAttemptResponse.Success) {


                // Parsed once and captured as final for the register callbacks; a non-numeric id
                // throws NumberFormatException here.
                final int accountId = Integer.valueOf(result.getId());
                switch (mSelectedDataRequest) {
                    // Priority: extra registration wins, then reminder registration; with neither,
                    // only the welcome screen hides the extra panel, and elsewhere both panels
                    // stay.
                    case CheckIfRegistered:
                        if (result.getExtraRegistrationStatus() == PangoAccount.ExtraRegistrationStatus.Registered) {
                            setLayoutPangoExtraRegistered();
                        } else {
                            if (result.isAccountReminder()) {
                                setLayoutPersonalReminderRegistered();
                            } else {
                                if (mIsInWelcomeScreen) {
                                    setLayoutPersonalReminderNotRegistered();
                                }
                            }
                        }
                        break;
                    case JoinPersonalReminder:
                        // Register starts joinReminderService with the parsed id and the login
                        // phone and car numbers; its result returns through
                        // onJoinReminderResponse, and cancel only logs two analytics events.
                        ServiceRegistrationDialog dialog = ServiceRegistrationDialog.newInstance(getStringSafely(R.string.view_personal_reminder) , StringsProvider.getInstance().getServerString("ApproveReminder"), new ServiceRegistrationDialog.IServiceRegistrationListener() {
                            @Override
                            public void onCancel() {
                                Track.userAction(OffersFragment.this.getActivity(), R.string.ga_Register_Personal_Reminder_abort_after_popup, mGoogleAnalyticsName);
                                Track.userAction(OffersFragment.this.getActivity(), R.string.ga_Join_Personal_Reminder_Cancel, mGoogleAnalyticsName);
                            }

                            @Override
                            public void onRegister() {
                                mDataManager.joinReminderService(accountId, mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), OffersFragment.this);
                                Track.userAction(OffersFragment.this.getActivity(), R.string.ga_Register_Personal_Reminder_after_popup, mGoogleAnalyticsName);
                            }
                        });
                        dialog.show(getFragmentManager(), dialog.getClass().getName());
                        break;
                    // Same flow as the reminder join, but the result returns through
                    // onJoinExtraResponse.
                    case JoinPangoExtra:
                        ServiceRegistrationDialog pangoExtraDialog = ServiceRegistrationDialog.newInstance(getStringSafely(R.string.extra_reg_approval_title), StringsProvider.getInstance().getServerString("ApproveExtra"), new ServiceRegistrationDialog.IServiceRegistrationListener() {
                            @Override
                            public void onCancel() {
                                Track.userAction(OffersFragment.this.getActivity(), R.string.ga_Join_Pango_Extra_cancel, mGoogleAnalyticsName);
                            }

                            @Override
                            public void onRegister() {
                                mDataManager.joinPangoExtraService(accountId, mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), OffersFragment.this);
                                Track.userAction(OffersFragment.this.getActivity(), R.string.ga_Pango_Extra___register_to_pango_extra, mGoogleAnalyticsName);
                            }
                        });
                        pangoExtraDialog.show(getFragmentManager(), pangoExtraDialog.getClass().getName());
                        break;
                    case UpdateCache:
                        break;
                }
            }
        }
    }

    /**
     * Treats the account as holding both services: it hides the reminder panel, then turns the
     * extra join button into a non-clickable, selected "active" marker.
     */
    private void setLayoutPangoExtraRegistered(){
        setLayoutPersonalReminderRegistered();

        mJoinPangoExtra.setSelected(true);
        mJoinPangoExtra.setClickable(false);
        mJoinPangoExtra.setText(R.string.active);

        // INVISIBLE keeps the price views' space in the layout, unlike the GONE used for whole
        // panels.
        mReminderPrice.setVisibility(View.INVISIBLE);
        mReminderPriceDesc.setVisibility(View.INVISIBLE);

    }

    /**
     * Removes the reminder panel and gives the extra panel weight 2 with its current width and
     * height; before the first layout pass both sizes read as 0.
     */
    private void setLayoutPersonalReminderRegistered(){

        mPersonalReminderLayout.setVisibility(View.GONE);

        int height = mPangoExtraLayout.getHeight();
        int width = mPangoExtraLayout.getWidth();
        LinearLayout.LayoutParams paramsNew = new LinearLayout.LayoutParams(width, height, 2.0f);
        mPangoExtraLayout.setLayoutParams(paramsNew);
    }

    /**
     * Mirror of setLayoutPersonalReminderRegistered: removes the extra panel and weights the
     * reminder panel instead.
     */
    private void setLayoutPersonalReminderNotRegistered(){

        mPangoExtraLayout.setVisibility(View.GONE);

        int height = mPersonalReminderLayout.getHeight();
        int width = mPersonalReminderLayout.getWidth();
        LinearLayout.LayoutParams paramsNew = new LinearLayout.LayoutParams(width, height, 2.0f);
        mPersonalReminderLayout.setLayoutParams(paramsNew);
    }

    /**
     * A Success reply shows the welcome message, and confirming it triggers
     * onRegisteredToPersonalReminder through showOkDialog(int); response types other than Success
     * and Failure show nothing.
     */
    @Override
    public void onJoinReminderResponse(PersonalReminderReg personalReminderRegResponse){
        PersonalReminderReg.PersonalReminderRegResponseType responseType = personalReminderRegResponse.getResponseType();
        switch (responseType){
            case Success:
                showOkDialog(R.string.view_personal_reminder_welcome_msg);
                setLayoutPersonalReminderRegistered();
                break;
            case Failure:
                showOkDialog(R.string.view_personal_reminder_failure_msg);
                break;
        }
    }

    /**
     * Only Success changes the layout; AlreadyRegistred shows the welcome text without changing
     * the layout, and the other listed failures share one message.
     */
    @Override
    public void onJoinExtraResponse(PangoExtraReg pangoExtraRegResponse) {
        PangoExtraReg.PangoExtraRegResponseType responseType = pangoExtraRegResponse.getResponseType();
        PangoLogger.i(getClass().getName(),responseType.toString());
        switch (responseType){            case Success:
                showOkDialog(StringsProvider.getInstance().getServerString("ExtraConfirmation"));
                setLayoutPangoExtraRegistered();
                break;
            case CannotRegister:
                showOkDialog(R.string.view_pango_extra_failure_msg);
                break;
            case AlreadyRegistred:
                showOkDialog(R.string.view_pango_extra_welcome_msg);
                break;
            case DBError:
                showOkDialog(R.string.view_pango_extra_failure_msg);
                break;
            case OldVersion:
                showOkDialog(R.string.view_pango_extra_failure_msg);
                break;
            case ServiceError:
                showOkDialog(R.string.view_pango_extra_failure_msg);
                break;
        }

    }

    /**
     * Shared by the account request and the join requests, all of which pass this fragment as
     * listener; errors during CheckIfRegistered show nothing.
     */
    @Override
    public void onError(CommError err, Object data) {
        if (mSelectedDataRequest == DataRequestType.JoinPangoExtra) {
            showOkDialog(R.string.view_pango_extra_failure_msg);
        } else if (mSelectedDataRequest == DataRequestType.JoinPersonalReminder) {
            showOkDialog(R.string.view_personal_reminder_failure_msg);
        }
    }

    @Override
    public void showOkDialog(final int msg){
        if(isAdded()){
            SimpleAlertDialog dialog = DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
                @Override
                public void onPositiveAction(PangoDialog dialog) {
                    if (msg == R.string.view_personal_reminder_welcome_msg && mListener != null){
                        mListener.onRegisteredToPersonalReminder();
                    }
                }
            });
            dialog.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void showOkDialog(final String msg){
        if(isAdded()){
            SimpleAlertDialog dialog = DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {
                @Override
                public void onPositiveAction(PangoDialog dialog) {
                    if (msg.equals(StringsProvider.getInstance().getServerString("ExtraConfirmation")) && mListener != null){
                        mListener.onRegisteredToPangoExtra();
                    }
                }
            });
            dialog.show(getChildFragmentManager(), null);
        }
    }
    /**
     * Returns null, as does getClickableElements; click wiring is done by hand in onCreateView.
     */
    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int[] getClickableElements() {
        return null;
    }


    /**
     * Needs mRoot inflated; it binds the offer views and fills each text from the StringsProvider
     * string of the same key.
     */
    private void setDynamicStrings(){
        mServiceReminderSubtitle = (TextView)mRoot.findViewById(R.id.service_reminder_subtitle);
        mServiceReminderText1 = (TextView)mRoot.findViewById(R.id.service_reminder_text_1);
        mServiceReminderText2 = (TextView)mRoot.findViewById(R.id.service_reminder_text_2);
        mServiceReminderText3 = (TextView)mRoot.findViewById(R.id.service_reminder_text_3);
        mServiceReminderText3Subtitle = (TextView)mRoot.findViewById(R.id.service_reminder_text_3_sub);
        mServiceReminderText3Layout = (LinearLayout)mRoot.findViewById(R.id.view_personal_reminder_price_text_3_layout);

        mServiceExtraSubtitle = (TextView)mRoot.findViewById(R.id.service_extra_subtitle);
        mServiceExtraText1 = (TextView)mRoot.findViewById(R.id.service_extra_text_1);
        mServiceExtraText2 = (TextView)mRoot.findViewById(R.id.service_extra_text_2);
        mServiceExtraText3 = (TextView)mRoot.findViewById(R.id.service_extra_text_3);

        mAmountPerCar = (TextView)mRoot.findViewById(R.id.view_pango_extra_price);
        mReminderPrice = (TextView)mRoot.findViewById(R.id.view_personal_reminder_price);

        mServiceReminderSubtitle.setText(StringsProvider.getInstance().getServerString("ServiceReminderSubtitle"));
        mServiceReminderText1.setText(StringsProvider.getInstance().getServerString("ServiceReminderText1"));
        mServiceReminderText2.setText(StringsProvider.getInstance().getServerString("ServiceReminderText2"));
        String serviceReminderText3 = StringsProvider.getInstance().getServerString("ServiceReminderText3");
        mServiceReminderText3.setText(serviceReminderText3);
        mServiceReminderText3Subtitle.setText(StringsProvider.getInstance().getServerString("ServiceReminderText3Subtitle"));

        mServiceExtraSubtitle.setText(StringsProvider.getInstance().getServerString("ServiceExtraSubtitle"));
        mServiceExtraText1.setText(StringsProvider.getInstance().getServerString("ServiceExtraText1"));
        mServiceExtraText2.setText(StringsProvider.getInstance().getServerString("ServiceExtraText2"));
        mServiceExtraText3.setText(StringsProvider.getInstance().getServerString("ServiceExtraText3"));

        // hide the third reminder line when the server sends no real text for it
        if ( (serviceReminderText3.equals("")) || (serviceReminderText3.contains("\n " ))){

                mServiceReminderText3Layout.setVisibility(View.GONE);
        }

    }


    /**
     * Fixed screen name for the base class, independent of the welcome-dependent
     * mGoogleAnalyticsName used for click events.
     */
    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_offers;
    }
}
