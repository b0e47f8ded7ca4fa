/*
 * Runs the parking screen as an abstract fragment: it loads the account and the car list, shows
 * the current car's parking state on a progress button, and drives starting, extending and ending
 * parking through ParkingManager. Starting a parking walks a location path. It tries a selected
 * zone first, then GPS-based location data from the server, then a chain of static city and zone
 * dialogs, and each dialog callback feeds back into requestParkingOp. Subclasses supply the
 * layout, the view ids, the click listener for the action buttons and the dialogs shown after a
 * parking starts. Selection state lives in the ParkingLocationManager, CarManager and DataManager
 * singletons, while the fragment itself keeps a pending-start flag, a screen mode and a
 * voice-command context that gate which callbacks and voice commands act. Every dialog it opens is
 * tracked in mActiveFragments so removeChildFragments can close them together.
 */
package com.talberel.pangoandroid.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.App;
import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.UtilsHuawei;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.activities.PangoActivity;
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProvider;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.AccountErrorDialog;
import com.talberel.pangoandroid.dialogs.CarSelectionDialog;
import com.talberel.pangoandroid.dialogs.DynamicParkingLocationSelectionDialog;
import com.talberel.pangoandroid.dialogs.LocationServicesErrorDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.PangoSimpleDialog;
import com.talberel.pangoandroid.dialogs.ParkingEndedDialog;
import com.talberel.pangoandroid.dialogs.ParkingMessageDialog;
import com.talberel.pangoandroid.dialogs.ParkingMessageDialog.Messages;
import com.talberel.pangoandroid.dialogs.ParkingReservationDialog;
import com.talberel.pangoandroid.dialogs.ParkingStartedDialog;
import com.talberel.pangoandroid.dialogs.ParkingStaticCitySelectionDialog;
import com.talberel.pangoandroid.dialogs.ParkingZonesDialog;
import com.talberel.pangoandroid.dialogs.StaticZoneSelectionDialog;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.City;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GeoZone;
import com.talberel.pangoandroid.network.responses.GetLocationResponse;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.entities.ParkingOp;
import com.talberel.pangoandroid.entities.ParkingOpCitySource;
import com.talberel.pangoandroid.entities.ParkingOpResponse;
import com.talberel.pangoandroid.entities.ParkingScreenActiveMode;
import com.talberel.pangoandroid.entities.ParkingZone;
import com.talberel.pangoandroid.entities.VoiceCommandContext;
import com.talberel.pangoandroid.enums.AutoExtendParkingStatus;
import com.talberel.pangoandroid.entities.ZoneSelectionMethodEnum;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.managers.NetworkManager;
import com.talberel.pangoandroid.managers.PLocationManager;
import com.talberel.pangoandroid.managers.PangoRingtoneManager;
import com.talberel.pangoandroid.managers.SharedPrefUtils;
import com.talberel.pangoandroid.managers.VoiceCommandReceiver;
import com.talberel.pangoandroid.parkingActions.CarManager;
import com.talberel.pangoandroid.managers.ParkingLocationManager;
import com.talberel.pangoandroid.managers.ParkingManager;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IGetCarsListener;
import com.talberel.pangoandroid.requests.interfaces.IGetParkingLocation;
import com.talberel.pangoandroid.requests.interfaces.IGotCarLocation;
import com.talberel.pangoandroid.requests.interfaces.IParkingOpListener;
import com.talberel.pangoandroid.views.CustomBounceInterpolator;
import com.talberel.pangoandroid.views.ParkingProgressView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class ParkingHostFragment extends PangoFragment implements IParkingOpListener,
        StaticZoneSelectionDialog.OnStaticZoneSelectionListener, ParkingStaticCitySelectionDialog.OnStaticCitySelectionListener,
        DynamicParkingLocationSelectionDialog.OnParkingLocationListener, IGetParkingLocation, ParkingZonesDialog.IDynamicParkingZoneSelected,
        CarSelectionDialog.ICarSelectedListener, ParkingMessageDialog.IParkingMessage, LocationServicesErrorDialog.ILocationServicesErrorDialog,
        ParkingStartedDialog.IParkingStarted, ParkingEndedDialog.IParkingEnded, IGotCarLocation, ParkingReservationDialog.IParkingReservation, PangoSimpleDialog.ISimpleDialogListener, View.OnClickListener,
        MainActivity.IParkingLocationListener, IGetAccountDetailsRequestListener, VoiceCommandReceiver.IVoiceCommand, PangoDialog.IOnDismissListener {

    public static final String TAG = ParkingHostFragment.class.getSimpleName();
    /**
     * Used as the ObjectAnimator duration, which is in milliseconds, so each pass of the
     * zone-title color fade lasts one second.
     */
    private static final long ANIMATION_DURATION = 1000;
    /**
     * Repeat count for the color fade; with REVERSE mode a count of 2 plays three passes in all:
     * forward, back, then forward again.
     */
    private static final int ANIMATION_REPEAT_COUNT = 2;

    //Dialog tags
    private static final String END_PARKING_DIALOG = "end_parking_dialog";

    /**
     * Every dialog shown through the child fragment manager is added here. removeChildFragments
     * removes all of them in one transaction, and hasChildFragment reads this list to decide
     * whether location updates are ignored.
     */
    protected ArrayList<Fragment> mActiveFragments = new ArrayList<>();
    protected ViewGroup mRootView;
    /**
     * Set true in onCreateView and false in onPause, so the first onResume after creation skips
     * the account refresh that onCreateView has already started.
     */
    protected boolean mFirstTimeResume;
    /**
     * Marks that the user asked to start a parking and the location dialogs should go on to
     * request Operate once a zone is known. It is set by the progress button and cleared by pause,
     * by cancel callbacks, by onDestroy and after each parking answer is handled.
     */
    protected boolean mShouldStartParking = false;

    //Parking size views
    protected LinearLayout mActionsContainer;
    protected LinearLayout mLayoutBtnExtraTime;
    protected LinearLayout mLayoutBtnStopParking;
    protected TextView mButtonParkingStop;
    protected ImageView mExtraTimeIcon;
    protected TextView mTextExtraTimeButton;
    protected TextView mExtendedTooltipView;

    protected LinearLayout mCityLayout;
    protected TextView mCityTitle;
    protected TextView mZoneTitle;
    protected TextView mCarTitle;
    protected TextView mCarSubtitle;
    protected ParkingProgressView mParkingProgress;

    protected ObjectAnimator mColorAnimation;

    /**
     * Map images handed over by the dynamic location dialog, kept until showParkingStartDialog
     * passes them to the started dialog and clears them.
     */
    protected Bitmap[] mDynamicLocationMapSnapshot;

    public Location mCurrentLocation;
    /**
     * Last non-empty dynamic location answer from the server. It is cleared on every pause, so
     * after a resume the screen asks the server again.
     */
    public GetLocationResponse mDynamicParkingLocation;

    /**
     * Screen mode derived from the current car in setData. resetVoiceCommandContext and the
     * analytics labels read it.
     */
    protected ParkingScreenActiveMode mCurrentMode = ParkingScreenActiveMode.IDLE;
    /**
     * Decides which voice commands onVoiceCommand accepts. Dialogs set it to CITY_SELECTION,
     * ZONE_SELECTION or CONFIRM_ACTION, and it falls back to IDLE or CURRENTLY_PARKING when a
     * dialog is dismissed.
     */
    public VoiceCommandContext mVoiceCommandContext = VoiceCommandContext.IDLE;

    /**
     * Set when the city box is tapped with GPS on and no selection yet, so the next successful
     * location answer opens a selection dialog even though no parking start is pending.
     */
    protected boolean mCitySelectionMode;

    private ParkingStaticCitySelectionDialog mCitySelectionDialog;
    private StaticZoneSelectionDialog mZoneSelectionDialog;
    private ParkingReservationDialog mReservationParkingDialog;
    /**
     * Replaced with a new Handler by each handleParkingEndFromOtherSource call. onPause removes
     * the periodic account check only from the handler held here at that moment.
     */
    private Handler mEndParkingHandler;

    /**
     * Layout inflated in onCreateView as the fragment's root view.
     */
    @LayoutRes
    abstract int getLayoutContainer();
    /**
     * Each of these ids is looked up once in initViews, and the cast applied there fixes the view
     * type the subclass layout must use for it.
     */
    protected abstract int getActionsContainerResId();
    protected abstract int getParkingButtonResId();
    protected abstract int getStopParkingButtonResId();
    protected abstract int getStopParkingLayoutResId();
    protected abstract int getExtendedTooltipViewResId();
    protected abstract int getExtraTimeLayoutResId();
    protected abstract int getExtraTimeIconResId();
    protected abstract int getExtraTimeButtonTextResId();
    protected abstract int getLocationButtonResId();
    protected abstract int getCarButtonResId();
    protected abstract int getCityTextViewResId();
    protected abstract int getZoneTextViewResId();
    protected abstract int getCarTitleResId();
    protected abstract int getCarSubtitleResId();
    /**
     * Called from onNewParkingLocationReceived after a new location is stored and a dynamic
     * location request is sent.
     */
    abstract void handleNewLocation();
    /**
     * Listener attached to the extra-time and stop-parking layouts whenever
     * showParkingActionButton shows them.
     */
    abstract View.OnClickListener getOnClickListener();
    /**
     * Passed to ParkingManager with every parking operation request.
     */
    abstract boolean isAutoExtensionParking();
    /**
     * Called after an Operate or PreOrderApproval answer, once the current car has been switched
     * to the parked one.
     */
    protected abstract void determineParkingStartedDialogs(ParkingOpResponse result, boolean isPreOrderApproval);

    @Override
    public void initToolBar(){
        //No toolbar here
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_parking;
    }

    @Override
    public boolean shouldReportGAScreenName() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the first-resume flag, inflates and binds the views, then starts the account fetch.
        // Loading continues through onGetAccountDetailsSuccess, then getCars, then setData for the
        // chosen car.
        super.onCreateView(inflater, container, savedInstanceState);

        mFirstTimeResume = true;
        mRootView = (ViewGroup) inflater.inflate(getLayoutContainer(), container, false);

        initViews();

        new Utils().hideKeyboard(getActivity());

        UtilsHuawei.showHuaweiNotice(getContext(), StringsProvider.getInstance());
        // The argument is the freshness value handed to DataManager.getAccountDetails;
        // refreshAccountDetailsCache and the periodic check pass 0 instead.
        getAccount(120000);

        return mRootView;
    }

    @Override
    public void onResume() {
        // Registers this fragment for location updates and voice commands while visible; onPause
        // unregisters the voice listener.
        super.onResume();
        ((MainActivity) getActivity()).setParkingLocationListener(this);

        //Voice
        VoiceCommandReceiver.registerListener(this);

        // The progress view may be null if onResume runs before initViews has bound it, so the
        // refresh is only restarted when it exists.
        if (mParkingProgress != null) {
            mParkingProgress.startAutoRefresh();
            mParkingProgress.setActionImage();
        }

        // Skipped on the first resume because onCreateView has just requested the account; later
        // resumes force a refresh with freshness 0.
        if (!mFirstTimeResume) {
            PangoLogger.i("iphoneacountdetails ParkingFrag-onResume");
            refreshAccountDetailsCache();
        }

        // Schedules the periodic account check on every resume; onPause removes it again.
        handleParkingEndFromOtherSource();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops any pending parking start and the cached dynamic location, so a
        // later resume starts the location path afresh.
        mShouldStartParking = false;
        mFirstTimeResume = false;
        mDynamicParkingLocation = null;
        //Voice
        VoiceCommandReceiver.unregisterListener(this);
        //Remove GET/Account handler and runnable
        mEndParkingHandler.removeCallbacks(mEndParkingRunnable);
    }

    @Override
    public void onDestroy() {
        // Resets the pending-start flag and ParkingManager's request state before the fragment is
        // torn down.
        resetParkingParams();
        super.onDestroy();
    }

    //Start region Classes

    @Override
    public void onError(CommError err, Object data) {
        ((PangoActivity) getActivity()).dismissLoadingIndicator("getAccount");
        ((PangoActivity) getActivity()).onError(err, data);
    }
    //End region Classes

    //Start setup region
    public void initViews() {

        // Binds all views from the subclass-supplied ids. The progress button and the city and car
        // boxes route clicks to this fragment's onClick, while the extra-time and stop layouts get
        // their listener later in showParkingActionButton.
        mParkingProgress = (ParkingProgressView) mRootView.findViewById(getParkingButtonResId());
        mParkingProgress.setOnClickListener(this);
        mButtonParkingStop = (TextView) mRootView.findViewById(getStopParkingButtonResId());

        mExtendedTooltipView = (TextView) mRootView.findViewById(getExtendedTooltipViewResId());
        mActionsContainer = (LinearLayout) mRootView.findViewById(getActionsContainerResId());
        mLayoutBtnExtraTime = (LinearLayout) mRootView.findViewById(getExtraTimeLayoutResId());
        mLayoutBtnStopParking = (LinearLayout) mRootView.findViewById(getStopParkingLayoutResId());
        mExtraTimeIcon = (ImageView) mRootView.findViewById(getExtraTimeIconResId());
        mTextExtraTimeButton = (TextView) mRootView.findViewById(getExtraTimeButtonTextResId());

        mCityLayout = (LinearLayout) mRootView.findViewById(getLocationButtonResId());
        LinearLayout carLayout = (LinearLayout) mRootView.findViewById(getCarButtonResId());
        mCityLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        mCityTitle = (TextView) mRootView.findViewById(getCityTextViewResId());
        mZoneTitle = (TextView) mRootView.findViewById(getZoneTextViewResId());

        mCityTitle.setText(StringsProvider.getInstance().getServerString("ParkingScreen_CityDilogSelectionTitle"));
        mCarTitle = (TextView) mRootView.findViewById(getCarTitleResId());
        mCarSubtitle = (TextView) mRootView.findViewById(getCarSubtitleResId());

        // Before the car list arrives, the car title shows the login car number with dashes
        // inserted.
        mCarTitle.setText(new Utils().putDashInCarNumber(DataManager.INSTANCE.getLoginCarNum()));
    }
    //End setup region

    public void getAccount(int freshness) {
        ((PangoActivity) getActivity()).showLoadingIndicator("getAccount");
        // Shows a loading indicator tagged "getAccount"; on success the indicator stays up until
        // getCars finishes, and on the other answers it is dismissed here.
        DataManager.INSTANCE.getAccountDetails(freshness, false, this);
    }

    public void refreshAccountDetailsCache() {
        PangoLogger.i("refreshing account details");
        // Freshness 0 asks DataManager for fresh account details; no loading indicator is shown
        // for this refresh.
        DataManager.INSTANCE.getAccountDetails(0, false, this);
    }

    protected abstract void handleAccountDetailsSuccess(PangoAccount result);

    @Override
    public void onGetAccountDetailsSuccess(PangoAccount result, long version) {
        // Ignored when the fragment is detached. A Success answer hands the account to the
        // subclass and then loads the car list; WaitSms goes to SMS login, ServerBusy shows a
        // server-busy error, and every other answer goes to the normal login screen.
        if (isAdded()) {
            PangoLogger.i("getAccount result fetched");
            switch (result.getLoginResponse()) {
                case Success:
                    handleAccountDetailsSuccess(result);
                    getCars();
                    break;
                case WaitSms:
                    ((PangoActivity) getActivity()).dismissLoadingIndicator("onGetAccountDetailsSuccess " + result.getLoginResponse().name());
                    if (getActivity() != null) {
                        ApplicationRouter.routeToLoginWithSMS(getActivity(), null);
                    }
                    break;
                case ServerBusy:
                    ((PangoActivity) getActivity()).dismissLoadingIndicator("onGetAccountDetailsSuccess " + result.getLoginResponse().name());
                    if (getActivity() != null) {
                        ((PangoActivity) getActivity()).onError(CommError.SERVER_BUSY, null);
                    }
                    break;
                default:
                    ((PangoActivity) getActivity()).dismissLoadingIndicator("onGetAccountDetailsSuccess " + result.getLoginResponse().name());
                    if (getActivity() != null) {
                        ApplicationRouter.routeToLogin(getActivity(), null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onGetAccountDetailsFailure(CommError err, Object data) {
        ((PangoActivity) getActivity()).dismissLoadingIndicator("onGetAccountDetailsFailure");
        ((PangoActivity) getActivity()).onError(err, data);
    }

    //Button Control:
    public void showParkingActionButton(boolean show) {
        // Showing attaches the subclass click listener and hiding detaches it, so hidden buttons
        // cannot fire.
        if (show) {
            mLayoutBtnExtraTime.setVisibility(View.VISIBLE);
            mLayoutBtnStopParking.setVisibility(View.VISIBLE);
            mLayoutBtnExtraTime.setOnClickListener(getOnClickListener());
            mLayoutBtnStopParking.setOnClickListener(getOnClickListener());
        } else {
            mLayoutBtnExtraTime.setVisibility(View.GONE);
            mLayoutBtnStopParking.setVisibility(View.GONE);
            mLayoutBtnExtraTime.setOnClickListener(null);
            mLayoutBtnStopParking.setOnClickListener(null);
        }
    }

    public void setParkingActionButtons() {
        // Sets the extra-time button from the current car's auto-extend status and does nothing
        // without a current car. AUTO_CONTINUE_PARKING shows the non-stop icon and hides the label
        // and returns early; NO_ACTIVE_PARKING and NOT_AUTO_CONTINUE_PARKING break out to the
        // standard icon and a visible label; any other status returns and leaves the views as they
        // are.
        if (CarManager.INSTANCE.getCurrentCar() != null) {
            AutoExtendParkingStatus status = CarManager.INSTANCE.getCurrentCar().getAutoContinueParkingStatus();
            PangoLogger.i(TAG, "AutoExtendParkingStatus: " + status);
            if (mExtraTimeIcon != null && mTextExtraTimeButton != null) {
                switch (status) {
                    case NO_ACTIVE_PARKING:
                        mExtraTimeIcon.setContentDescription(StringsProvider.getInstance()
                                .getServerString("Accessibility_ParkingScreen_NoActiveParking"));
                        break;
                    case NOT_AUTO_CONTINUE_PARKING:
                        break;
                    case AUTO_CONTINUE_PARKING:
                        mExtraTimeIcon.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.non_stop_mark));
                        mExtraTimeIcon.setContentDescription(StringsProvider.getInstance()
                                .getServerString("Accessibility_ParkingScreen_AutoContinueParking"));
                        mTextExtraTimeButton.setVisibility(View.INVISIBLE);
                        return;
                    default:
                        return;
                }
                mExtraTimeIcon.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.btn_parking_extra_time));
                mExtraTimeIcon.setContentDescription(". ");
                mTextExtraTimeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Running puts the progress view in RUNNING state; with accessibility on, the button is also
     * disabled and its click listener removed, so a screen reader cannot start a second parking.
     * Idle restores both. The action buttons follow the same show flag.
     */
    public void toggleParkingControl(boolean show) {
        if (show) {
            mParkingProgress.setState(ParkingProgressView.ProgressState.RUNNING);
            if (Utils.isAccessibilityEnabled()) {
                mParkingProgress.setOnClickListener(null);
                mParkingProgress.setEnabled(false);
            }
        } else {
            mParkingProgress.setState(ParkingProgressView.ProgressState.IDLE);
            if (Utils.isAccessibilityEnabled()) {
                mParkingProgress.setOnClickListener(this);
                mParkingProgress.setEnabled(true);
            }
        }
        showParkingActionButton(show);
        PangoLogger.i("toggleParkingControl " + show);
    }

    public void showExtensionTooltip(boolean start) {
        // Places the tooltip 120 px above the extra-time icon's position inside the container. For
        // example, an icon at y=40 in a container at y=900 gives newY=820, and with a 60 px tall
        // tooltip the scale pivot is at y=880.
        int newY = (int) (mExtraTimeIcon.getY() + mActionsContainer.getY());

        newY -= 120;
        mExtendedTooltipView.setText(StringsProvider.getInstance().getServerString("AutoParkingContinue_Tooltip"));
        int pivotYValue = newY + mExtendedTooltipView.getHeight();
        mExtendedTooltipView.setY(newY);

        // Showing scales from zero to full size over 1000 ms with a bounce interpolator, pivoting
        // at 20% of the tooltip's width, and then has the text read aloud when accessibility is
        // on.
        if (start) {
            //show
            mExtendedTooltipView.setVisibility(View.VISIBLE);
            ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.ABSOLUTE, pivotYValue);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(0);
            CustomBounceInterpolator customBounceInterpolator = new CustomBounceInterpolator(0.2, 10);
            scaleAnim.setInterpolator(customBounceInterpolator);
            scaleAnim.setFillAfter(true);
            scaleAnim.setFillBefore(true);
            scaleAnim.setFillEnabled(true);
            mExtendedTooltipView.startAnimation(scaleAnim);
            readOutExtensionTooltip();
        } else {
            //hide
            if(mExtendedTooltipView.getVisibility() == View.VISIBLE){
                mExtendedTooltipView.setVisibility(View.GONE);
                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.0f, 1f, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.ABSOLUTE, pivotYValue);
                scaleAnim.setDuration(700);
                scaleAnim.setRepeatCount(0);
                scaleAnim.setFillAfter(true);
                scaleAnim.setFillBefore(true);
                scaleAnim.setFillEnabled(true);
                mExtendedTooltipView.startAnimation(scaleAnim);
            }
        }
    }

    private void readOutExtensionTooltip() {
        // Posts the announcement after 100 ms. getView is checked inside the runnable because the
        // fragment may have lost its view by the time the delayed code runs.
        if (Utils.isAccessibilityEnabled()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getView();
                    if (view != null) {
                        view.announceForAccessibility(StringsProvider.getInstance().getServerString("AutoParkingContinue_Tooltip"));
                    }
                }
            }, 100);
        }
    }

    /**
     * Updates the screen for an active parking. The progress range is set only when both start and
     * end times are given, and serverTime gives the current position on that range. The voice
     * context moves to CURRENTLY_PARKING and the action buttons are shown.
     */
    private void updateUiParkingStarted(Date startTime, Date endTime, Date serverTime, boolean isPreOrderParking, boolean updateParkingActionButtons) {

        PangoLogger.i("updateUiParking flip - flipTransition()");

        if ((startTime != null) && (endTime != null)) {
            PangoLogger.i("starting ParkingProgressView with the following data: " + "start time=" + startTime.toString() + ". end time=" + endTime.toString() + ". server time=" + serverTime.toString());
            mParkingProgress.setRange(startTime.getTime(), endTime.getTime(), serverTime.getTime(), isPreOrderParking);
            mParkingProgress.setEndTime(endTime);
        }

        mVoiceCommandContext = VoiceCommandContext.CURRENTLY_PARKING;
        mParkingProgress.startAutoRefresh();
        if (updateParkingActionButtons)
            setParkingActionButtons();
        showParkingActionButton(true);
        toggleParkingControl(true);

        PangoLogger.i("Setting mLayoutBtnExtraTime's enabled state to: {" + !isPreOrderParking + "}");

        // A pre-ordered parking has not started yet, so extra time is disabled and dimmed to 40%
        // and the stop button reads as a cancel action; otherwise both are restored and the stop
        // button reads as finish.
        if (isPreOrderParking) {

            mLayoutBtnExtraTime.setEnabled(false);
            mLayoutBtnExtraTime.setAlpha((float) 0.4);
            mButtonParkingStop.setText(StringsProvider.getInstance().getServerString("ParkingScreen_Cancel"));
        } else {

            mLayoutBtnExtraTime.setEnabled(true);
            mLayoutBtnExtraTime.setAlpha(1);
            mButtonParkingStop.setText(StringsProvider.getInstance().getServerString("ParkingScreen_Finish"));
        }

        mTextExtraTimeButton.setText(StringsProvider.getInstance().getServerString("ParkingScreen_ExtraTime"));
    }

    //Car Handling
    //Get Cars
    public void getCars() {
        // Fetches the car list for the login phone, login car and account. On success it stores
        // the list, chooses the car to show, refreshes the action buttons if the fragment is
        // active, sets the analytics dimensions and dismisses the loading indicator.
        NetworkManager.INSTANCE.getCars(DataManager.INSTANCE.getLoginPhoneNum(),
                DataManager.INSTANCE.getLoginCarNum(), DataManager.INSTANCE.getAccountId(), new IGetCarsListener() {
                    @Override
                    public void onGetCars(List<Car> result) {
                        handleGetCarsResult(new ArrayList<>(result));
                        // Passing null means no explicit car is preferred, so the car is chosen
                        // from the parking state of the whole list.
                        switchToPreferredParkedCar(null);
                        if (isActive()) {
                            setParkingActionButtons();
                        }

                        setCustomDimensions();
                        ((PangoActivity) getActivity()).dismissLoadingIndicator("getCars onGetCars");
                    }

                    @Override
                    public void onError(CommError err, Object data) {
                        ((PangoActivity) getActivity()).dismissLoadingIndicator("getCars onError");
                        ((PangoActivity) getActivity()).onError(err, data);
                    }
                });
    }

    /**
     * Fills the car box for the given car. The title falls back to the formatted number of the car
     * with the same number in CarManager when this car has none. The subtitle names the
     * resident-permit city when the car has a positive permit city id and that city is known; if
     * the city is missing, only an error is logged and the subtitle keeps its previous visibility.
     */
    public void setCarBigButton(Car car) {
        if (isAdded()) {
            String carNumber = car.getNumberFormatted();
            if (TextUtils.isEmpty(carNumber)) {
                carNumber = CarManager.INSTANCE.getCarByNum(car.getNumber()).getNumberFormatted();
            }
            mCarTitle.setText(carNumber);
            mCarTitle.setContentDescription(StringsProvider.getInstance().getServerString(
                    "Accessibility_ParkingScreen_CarNumber") + car.getNumberFormatted());

            if (car.getResidentPermitCityId() > 0) {
                int carCityId = car.getResidentPermitCityId();
                if (carCityId != 0) {
                    City carCity = DataManager.INSTANCE.getStaticCity(carCityId);
                    if (carCity != null) {
                        mCarSubtitle.setVisibility(View.VISIBLE);
                        mCarSubtitle.setText(MessageFormat.format(
                                StringsProvider.getInstance().getServerString("ParkingScreen_ParkingResidentP1"),
                                carCity.getCityName()));
                    } else {
                        PangoLogger.e("couldn't get car city for city id=" + carCityId);
                    }
                }
            } else {
                mCarSubtitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An explicit car number wins only if that car exists and is parking.
     */
    public void switchToPreferredParkedCar(String carNum) {

        //if full car number in param, set that car
        if (carNum != null) {
            Car car = CarManager.INSTANCE.getCarByNum(carNum);
            if (car != null && car.isParking()) {
                setData(car);
                return;
            }
        }

        //otherwise, set car from logic
        Car car = CarManager.INSTANCE.getCarByNum(DataManager.INSTANCE.getLoginCarNum());

        // Otherwise the login car is the default, replaced by CarManager's preferred parked car
        // whenever any car is parking. When none is parking, the device-stored car locations and
        // parking-car records are cleared.
        if (CarManager.INSTANCE.isAnyCarParking()) {

            car = CarManager.INSTANCE.getPreferredParkedCar();

        } else if (!CarManager.INSTANCE.isAnyCarParking()) {
            //if no car is parking at this stage, clear all parking cars stored in device
            DataManager.INSTANCE.clearAllCarsLocation();
            PangoLogger.i("Pango", "ANDROID-61 switchToPreferredParkedCar() - removing all device parked cars");
            DataManager.INSTANCE.clearAllParkingCars();
        }

        setData(car);
    }

    /**
     * Derives mCurrentMode and the voice context from the car: parking with a reservation is
     * RESERVED_PARKING, other parking is CURRENTLY_PARKING, and a car that is not parking is IDLE.
     * The car then becomes the current car. A null car only logs an error and changes nothing.
     */
    public void setData(Car car) {
        if (car == null) {
            PangoLogger.e("Empty car, something went wrong");
        } else {
            if (car.isParking()) {
                mVoiceCommandContext = VoiceCommandContext.CURRENTLY_PARKING;
                if (car.isReservedParking()) {
                    mCurrentMode = ParkingScreenActiveMode.RESERVED_PARKING;
                } else {
                    mCurrentMode = ParkingScreenActiveMode.CURRENTLY_PARKING;
                }
            } else {
                mCurrentMode = ParkingScreenActiveMode.IDLE;
                mVoiceCommandContext = VoiceCommandContext.IDLE;
            }

            setCurrentCar(car);
            boolean isUpdatingServerTime = false;
            if ((mCurrentMode == ParkingScreenActiveMode.CURRENTLY_PARKING) || (mCurrentMode == ParkingScreenActiveMode.RESERVED_PARKING)) {

                PangoLogger.i("Is pre approved parking? " + String.valueOf(car.isReservedParking()) +
                        ". car number - " + car.getNumber());

                // A reserved parking uses the stored server time as is. A running parking goes
                // through fixServerTimeAndUpdateUiParkingStarted, which may defer the UI update
                // until a fresh server time arrives.
                if (car.isReservedParking()) {

                    Date serverTime = new Date();
                    serverTime.setTime(DataManager.INSTANCE.getAccount().getServerTime().getTime());
                    updateUiParkingStarted(car.getActiveParkingStartTime(), car.getActiveParkingEndTime(), serverTime, car.isReservedParking(), true);
                } else {
                    isUpdatingServerTime = fixServerTimeAndUpdateUiParkingStarted(car);
                }

            }

            // When a server-time refresh is in flight, this block is skipped. The asynchronous
            // callback only updates the progress display, so the city, zone and button states
            // below are not refreshed on that path.
            if (!isUpdatingServerTime) {
                switch (mCurrentMode) {
                    case CURRENTLY_PARKING:
                    case RESERVED_PARKING:
                        // While parking, the selected city and static zone are taken from the
                        // car's active parking ids so the location box shows where the car is
                        // parked, and location editing is disabled.
                        ParkingLocationManager.INSTANCE.setSelectedCity(DataManager.INSTANCE.getStaticCity(car.getActiveParkingCityId()));
                        if (DataManager.INSTANCE.getStaticParkingZones() != null) {
                            ParkingLocationManager.INSTANCE.setSelectedParkingZone(DataManager.INSTANCE.getStaticParkingZones().get(car.getActiveParkingCityZoneId()));
                        }

                        toggleParkingLocationButton(false);
                        toggleParkingControl(true);
                        break;
                    case IDLE:

                        // When idle, location editing is enabled, the tooltip is hidden, the
                        // controls go to idle and dynamic location data is loaded or requested.
                        toggleParkingLocationButton(true);
                        showExtensionTooltip(false);
                        toggleParkingControl(false);
                        getDynamicLocationData();
                        break;
                    default:
                        break;
                }
                updateCityView();
                updateZoneView();
            }
        }
    }

    /**
     * Estimates the current server time as the stored server time plus the time elapsed since that
     * response, then compares it with the parking start time. Returns true only when it has sent a
     * new account request instead of updating the UI.
     */
    private boolean fixServerTimeAndUpdateUiParkingStarted(Car car) {
        //Fix server time, and if necessary call updated account details
        Date serverTime = new Date();
        serverTime.setTime(DataManager.INSTANCE.getAccount().getServerTime().getTime());
        PangoLogger.i("server time is " + new Date(serverTime.getTime()).toString());
        serverTime.setTime(serverTime.getTime() + DataManager.INSTANCE.getAccount().getTimeSinceResponse());
        PangoLogger.i("real server time (time since response) is " + new Date(serverTime.getTime()).toString());
        long diff = serverTime.getTime() - car.getActiveParkingStartTime().getTime();
        boolean isUpdatingServerTime = false;
        boolean difference = false;
        // diff is in milliseconds. Any diff above -5000 counts as close enough; a diff of exactly
        // -5000 leaves difference false and takes the refresh path like any larger negative gap.
        if (diff > -5000) {
            difference = true;
        } else if (diff < -5000) {
            difference = false;
        }
        PangoLogger.i(" serverTime.getTime() - car.getActiveParkingStartTime().getTime()= " + diff + " ms");
        if (difference) {
            // For example, with an estimated server time of 10:00:03.000 and a start of
            // 10:00:05.000, diff is -2000. Subtracting diff moves the server time to 10:00:05.000,
            // so the progress starts at the parking's own start instead of before it.
            if (diff < 0) {
                //fix calculation so parking will be finished on time
                serverTime.setTime(serverTime.getTime() - diff);
            }

            updateUiParkingStarted(car.getActiveParkingStartTime(), car.getActiveParkingEndTime(), serverTime, car.isReservedParking(), true);
        } else {
            PangoLogger.e("server time is smaller than parking start time! by " + diff + " ms. calling account details to get updated server time.");
            isUpdatingServerTime = true;
            // Fetches the account with freshness 0, stores its server time and resets the response
            // date to now, then recomputes diff. A gap under 5 s is snapped as above, a larger gap
            // is only logged, and the progress is shown either way.
            DataManager.INSTANCE.getAccountDetails(0, false, new IGetAccountDetailsRequestListener() {

                @Override
                public void onGetAccountDetailsSuccess(PangoAccount result, long version) {
                    PangoLogger.e("got updated server time");

                    DataManager.INSTANCE.getAccount().setServerTime(result.getServerTime());
                    Date now = new Date();
                    DataManager.INSTANCE.getAccount().setResponseDate(now);

                    //after getting server fix from network:
                    Date serverTime = new Date();
                    serverTime.setTime(DataManager.INSTANCE.getAccount().getServerTime().getTime());
                    serverTime.setTime(serverTime.getTime() + DataManager.INSTANCE.getAccount().getTimeSinceResponse());
                    PangoLogger.i("updated server time is " + new Date(serverTime.getTime()).toString());

                    long diff = serverTime.getTime() - car.getActiveParkingStartTime().getTime();
                    PangoLogger.i("serverTime.getTime() - car.getActiveParkingStartTime().getTime()= " + diff + " ms");

                    if (diff < 0 && diff > -5000) { //didn't reach 5 sec diff
                        serverTime.setTime(serverTime.getTime() - diff);//fix calculation so parking will be finished on time
                    } else if (diff < -5000) {
                        PangoLogger.e("server time is STILL smaller than parking start time! by " + diff + " ms");
                    }
                    updateUiParkingStarted(car.getActiveParkingStartTime(), car.getActiveParkingEndTime(), serverTime, car.isReservedParking(), true);
                }

                @Override
                public void onGetAccountDetailsFailure(CommError err, Object data) {
                    ((PangoActivity) getActivity()).onError(err, data);
                }
            });
        }
        return isUpdatingServerTime;
    }

    /**
     * A selected static zone with a name is shown directly. Otherwise the zone line is used only
     * when exactly one dynamic city is known: more than one geo zone shows a prompt to pick a
     * zone, a single selected geo zone shows its name, and anything else hides the line.
     */
    public void updateZoneView() {
        ParkingZone parkingZone = ParkingLocationManager.INSTANCE.getSelectedParkingZone();
        if ((parkingZone != null) && !TextUtils.isEmpty(parkingZone.getName())) {
            mZoneTitle.setVisibility(View.VISIBLE);
            mZoneTitle.setText(parkingZone.getName());
        } else {

            //If GPS selection without selected parking zone, verify if in between/in zone and show appropriate text
            //Otherwise (static position selection) verify if city has only 1 static zone
            if (DataManager.INSTANCE.getDynamicCities().size() == 1) {

                if ((DataManager.INSTANCE.getDynamicGeoZones() != null) && (DataManager.INSTANCE.getDynamicGeoZones().size() > 1)) {
                    mZoneTitle.setVisibility(View.VISIBLE);
                    mZoneTitle.setText(StringsProvider.getInstance().getServerString("ParkingScreen_DialogCityZoneSelectionTitle"));
                } else if (ParkingLocationManager.INSTANCE.getSelectedGeoZone() != null) {
                    mZoneTitle.setVisibility(View.VISIBLE);
                    mZoneTitle.setText(ParkingLocationManager.INSTANCE.getSelectedGeoZone().getName());
                } else {
                    mZoneTitle.setVisibility(View.INVISIBLE);
                }
            } else {
                mZoneTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fades the text color from the first color to the second and back; with the constants above
     * this runs three one-second passes and ends on the second color. The animator is kept in
     * mColorAnimation.
     */
    public void setColorFadeInOutAnimation(TextView view) {
        int colorFrom = Color.rgb(246, 138, 42);
        int colorTo = Color.rgb(83, 82, 82);
        mColorAnimation = ObjectAnimator.ofObject(view, "textColor", new ArgbEvaluator(), colorFrom, colorTo);
        mColorAnimation.setDuration(ANIMATION_DURATION);
        mColorAnimation.setRepeatCount(ANIMATION_REPEAT_COUNT);
        mColorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        mColorAnimation.start();
    }

    /**
     * Shows the selected city's name, or the city-selection prompt when there is no city or the
     * name is empty. Text longer than 18 characters drops to 13 dip, so a 20-character name is
     * shown smaller, while an 18-character one keeps 15 dip.
     */
    public void updateCityView() {
        City selectedCity = ParkingLocationManager.INSTANCE.getSelectedCity();
        String text;

        if ((selectedCity != null) && !TextUtils.isEmpty(selectedCity.getCityName())) {
            text = selectedCity.getCityName();
        } else {
            text = StringsProvider.getInstance().getServerString("ParkingScreen_CityDilogSelectionTitle");
        }
        mCityTitle.setText(text);

        if (text.length() > 18) {
            mCityTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            mCityTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
    }

    /**
     * With accessibility on, the city box is also disabled and its listener removed when mode is
     * false. In every case the city and zone titles are enabled or disabled and dimmed to half
     * opacity.
     */
    public void toggleParkingLocationButton(boolean mode) {
        if (Utils.isAccessibilityEnabled()) {
            mCityLayout.setEnabled(mode);

            if (mode) {
                mCityLayout.setOnClickListener(this);
            } else {
                mCityLayout.setOnClickListener(null);
            }
        }

        mCityTitle.setEnabled(mode);
        mZoneTitle.setEnabled(mode);

        mCityTitle.setAlpha(mode ? 1f : 0.5f);
        mZoneTitle.setAlpha(mode ? 1f : 0.5f);
    }

    /**
     * Refreshes the city and zone views only when a city and a static zone are both selected; the
     * car argument is only checked for null.
     */
    public void setCityFromParkingCarDetails(Car car) {
        if (car != null) {
            City city = ParkingLocationManager.INSTANCE.getSelectedCity();
            ParkingZone parkingZone = ParkingLocationManager.INSTANCE.getSelectedParkingZone();
            if (city != null && parkingZone != null) {
                updateCityView();
                updateZoneView();
                PangoLogger.i("setCityFromParkingCarDetails() - Currently selected city=" + city.getCityName());
            }
        }
    }

    /**
     * Stores the car as CarManager's current car before drawing it, so code reading CarManager
     * afterwards sees this car.
     */
    public void setCurrentCar(Car car) {
        CarManager.INSTANCE.setCurrentCar(car);
        PangoLogger.i("setCurrentCars() - current car was set");
        setCarBigButton(car);
    }

    public void showCarSelectionDialog() {
        ArrayList<Car> cars = CarManager.INSTANCE.getCars();
        // Nothing is shown when there are no cars. The dialog reports its choice to onCarSelected,
        // which reloads the screen for that car and closes all tracked dialogs.
        if (!cars.isEmpty()) {
            CarSelectionDialog dialog = CarSelectionDialog.newInstance(cars, getGoogleAnalyticsNameString(), this, this);
            dialog.setSlideAnimation(true);
            dialog.show(getChildFragmentManager(), CarSelectionDialog.TAG);
            mActiveFragments.add(dialog);
        }
    }

    @Override
    public void onCarSelected(Car car) {
        setData(car);
        removeChildFragments();
    }

    //End Car Handling

    //Parking handling:::::
    public void handleParkingOp(ParkingOp opType) {
        // Operate checks connectivity and then shows a loading indicator that each dialog-opening
        // path dismisses again. It only proceeds for a current car that is not parking; a null car
        // shows a general error and an already parking car shows the already-parking message.
        Car car = CarManager.INSTANCE.getCurrentCar();
        switch (opType) {
            case Operate:
                if (!new Utils().hasInternet(getActivity())) {
                    onError(CommError.NO_CONNECTION, null);
                    return;
                }
                ((PangoActivity) getActivity()).showLoadingIndicator("handleParkingOp Operate");
                if (car != null && !car.isParking()) {
                    PangoLogger.i(TAG, "Parking location process: Car is not null and not parking");
                    City selectedCity = ParkingLocationManager.INSTANCE.getSelectedCity();
                    if (selectedCity != null) {
                        PangoLogger.i(TAG, "Parking location process: There is a city: " + selectedCity.getCityName());
                        ParkingZone selectedZone = ParkingLocationManager.INSTANCE.getSelectedParkingZone();
                        // The location path, in order: a selected static zone starts the request
                        // at once; a city with more than one static zone opens the zone dialog;
                        // with a cached dynamic location, a geo zone with parking zones opens the
                        // dynamic zone dialog, being between zones opens the dynamic selection
                        // dialog, and other cases open city selection; with GPS on and a known
                        // location a dynamic request is sent and onParkingLocationSuccess
                        // continues; everything else opens city selection.
                        if (selectedZone != null) {
                            PangoLogger.i(TAG, "Parking location process: There is a parking zone: " + selectedZone.getName());
                            requestParkingOp(ParkingOp.Operate);
                        } else if ((selectedCity.getParkingZonesMap() != null) && (selectedCity.getParkingZonesMap().size() > 1)) {
                            showStaticZonesDialog(selectedCity.getCityId(), selectedCity.getCityName());
                        } else if (mDynamicParkingLocation != null) {
                            GeoZone selectedGeoZone = ParkingLocationManager.INSTANCE.getSelectedGeoZone();
                            if (selectedGeoZone != null) {
                                PangoLogger.i(TAG, "Parking location process: There is a city: " + selectedCity.getCityName());
                                PangoLogger.i(TAG, "Parking location process: There is a geo zone: " + selectedGeoZone.getName());
                                PangoLogger.i(TAG, "Parking location process: There is no static zone, showing Parking Zone selection dialog");
                                if ((selectedGeoZone.getParkingZone() != null) && (selectedGeoZone.getParkingZone().size() > 0))
                                    showDynamicZonesDialog();
                                else
                                    showStaticCitiesDialog();
                            } else if (ParkingLocationManager.INSTANCE.isInBetweenZones()) {
                                showDynamicSelectionFragment(false);
                            } else {
                                showStaticCitiesDialog();
                            }
                        } else if (PLocationManager.getInstance().isGpsEnabled()) {
                            //GPS is enabled, but no parking location fetched yet, show static zone selection
                            if (mCurrentLocation != null) {

                                sendDynamicLocationRequest();
                            } else {
                                showStaticCitiesDialog();
                            }
                        } else {
                            PangoLogger.i(TAG, "Parking location process: Inflating the static city selection");
                            showStaticCitiesDialog();
                        }
                    } else {
                        // With no selected city, only GPS with a known location can avoid the
                        // manual path; the location answer continues the start because
                        // mShouldStartParking is already set by the caller.
                        if (PLocationManager.getInstance().isGpsEnabled()) {
                            //GPS is enabled, but no parking location fetched yet, show static zone selection
                            if (mCurrentLocation != null) {
                                sendDynamicLocationRequest();
                            } else {
                                showStaticCitiesDialog();
                            }
                        } else {
                            PangoLogger.i(TAG, "Parking location process: Inflating the static city selection");
                            showStaticCitiesDialog();
                        }
                    }
                } else {
                    ((PangoActivity) getActivity()).dismissLoadingIndicator("handleParkingOp Operate else");
                    if (car == null) {
                        PangoLogger.e("Parking location process: can't operate parking - current car is null");
                        ((PangoActivity) getActivity()).onError(CommError.OTHER, null);
                    } else if (car.isParking()) {
                        PangoLogger.e("Parking location process: can't operate parking - current car is already parking");
                        showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                                StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingErrorAlreadyParking"),
                                R.drawable.unauthorized_parking, Messages.ALREADY_PARKING);
                    }
                }
                break;
            case Extend:

                // Extend shows the tooltip when the parking already auto-extends. A reserved
                // parking gets an OK dialog, a car blocked from extension gets a simple dialog,
                // and only the remaining case sends an Extend request.
                boolean presentedExtensionTooltip = false;
                if (car.getAutoContinueParkingStatus() == AutoExtendParkingStatus.AUTO_CONTINUE_PARKING) {
                    presentedExtensionTooltip = true;
                    showExtensionTooltip(true);
                    PangoLogger.i("user clicked on parking extension -> extension blocked -> already auto extended");
                } else if (!car.isReservedParking()) {
                    if (car.isBlockParkingExtension()) {
                        PangoSimpleDialog dialog = PangoSimpleDialog.newInstance(
                                StringsProvider.getInstance().getServerString("Disabled_Parking_Extension"), true, "", "");
                        dialog.show(getChildFragmentManager(), ParkingFragment.TAG);
                        PangoLogger.i("user clicked on parking extension -> extension blocked");
                    } else {
                        PangoLogger.i("user clicked on parking extension -> parking started without autoContinue -> extension allowed");
                        requestParkingOp(ParkingOp.Extend);
                    }
                } else {
                    showOkDialog(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingCantExtendWhilePreapprovedParking"));
                }

                // The tooltip case is tracked under its own event; all other outcomes, including
                // the blocked and reserved ones, are tracked as an extend tap.
                if (presentedExtensionTooltip) {
                    Track.userAction(R.string.ga_Auto_Parking_Extension_Tooltip_click, R.string.ga_fragment_parking);
                } else {
                    Track.userAction(R.string.ga_Extend_Parking, getGoogleAnalyticsName());
                }
                break;
            case End:
                requestParkingOp(ParkingOp.End);
                break;
            default:
                break;
        }
    }

    /**
     * Every parking request shows the loading indicator; onParkingOpResponse or
     * onParkingOperationFailure dismisses it.
     */
    public void requestParkingOp(ParkingOp opType) {
        ((PangoActivity) getActivity()).showLoadingIndicator("requestParkingOp " + opType);
        ParkingManager.INSTANCE.requestParkingOperation(opType, isAutoExtensionParking(), this);
    }

    /**
     * Sends the external "Park" event and a Google Analytics start-parking event whose label
     * carries the zone selection method, or an empty string when none is set, and the status from
     * getZaztiStatusForAnalytics.
     */
    private void trackStartParkingButtonClick() {
        //External tracking
        Track.sendExternalTracking(App.getContext(), "Park", true, true);
        boolean isAutoEndActive = ParkingManager.INSTANCE.isAutoEndActive();

        //Send google analytics event
        String label = Track.createLabel(
                String.format(getString(R.string.ga_label_parking_screen_zone_selection_mode),
                        ParkingLocationManager.INSTANCE.getZoneSelectionMethod() != null ? ParkingLocationManager.INSTANCE.getZoneSelectionMethod().toString(getActivity()) : ""),
                String.format(getString(R.string.ga_label_parking_screen_zazti_status),
                        getZaztiStatusForAnalytics(isAutoEndActive)));

        Track.sendEvent(R.string.ga_category_parking_screen,
                R.string.ga_action_parking_screen_start_parking,
                label);
    }

    @Override
    public void onParkingOpResponse(final ParkingOpResponse parkingResult) {

        // Reloads the car list before reading the answer, so CarManager holds each car's new
        // parking state when handleParkingOperationResult chooses and draws the car. If the car
        // reload fails, a parking-failure message is shown and the answer is not handled.
        NetworkManager.INSTANCE.getCars(DataManager.INSTANCE.getLoginPhoneNum(),
                DataManager.INSTANCE.getLoginCarNum(), DataManager.INSTANCE.getAccountId(), new IGetCarsListener() {
                    @Override
                    public void onGetCars(List<Car> result) {
                        ((PangoActivity) getActivity()).dismissLoadingIndicator("onParkingOpResponse onGetCars");
                        PangoLogger.i("Requesting parking: onGetCars");
                        handleGetCarsResult(new ArrayList<>(result));
                        handleParkingOperationResult(parkingResult);
                        setParkingActionButtons();

                        setCustomDimensions();
                    }

                    @Override
                    public void onError(CommError err, Object data) {
                        ((PangoActivity) getActivity()).dismissLoadingIndicator("onParkingOpResponse onError");
                        showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                                StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingFailure"), R.drawable.unauthorized_parking, Messages.PARKING_FAILURE_NO_BUTTON);
                    }
                });
    }

    @Override
    public void onParkingOperationFailure() {
        ((PangoActivity) getActivity()).dismissLoadingIndicator("onParkingOperationFailure");
        showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingFailure"), R.drawable.unauthorized_parking, Messages.PARKING_FAILURE_NO_BUTTON);
    }

    /**
     * Switches the current car to the one named in the answer and records it as the recent parked
     * car, then acts on the answer type. mShouldStartParking is cleared after any answer, and
     * nothing happens while detached.
     */
    public void handleParkingOperationResult(ParkingOpResponse ParkingResult) {
        if (isAdded()) {
            String currentCarNum = ParkingResult.getTblAnswer1().getmActiveCar();
            setCurrentCar(CarManager.INSTANCE.getCarByNum(currentCarNum));
            DataManager.INSTANCE.setRecentParkedCarNumber(currentCarNum);

            switch (ParkingResult.getTblAnswer1().getAnswer()) {
                case Operate:

                    // Order matters here: the transaction id is stored before ParkingManager
                    // handles the new parking, and the car is switched before
                    // determineParkingStartedDialogs, so the dialogs read the parked car from
                    // CarManager.
                    PLocationManager.getInstance().stopLocationUpdates();
                    playParkingRingtone();
                    DataManager.INSTANCE.setAppendingZaztiStart(false);
                    ParkingManager.INSTANCE.setParkingTransactionId(currentCarNum, ParkingResult.getTblAnswer1().getActiveTransactionId());
                    PangoLogger.e("ParkingTransactionID - adding - TRASACTION_ID_CAR_NUM_" + currentCarNum);
                    handleNewParkingStarted(ParkingResult, false);
                    switchToPreferredParkedCar(currentCarNum);
                    determineParkingStartedDialogs(ParkingResult, false);
                    break;

                case End:

                    DataManager.INSTANCE.setAppendingZaztiStart(false);
                    ParkingManager.INSTANCE.handleParkingEnded();
                    switchToPreferredParkedCar(currentCarNum);
                    showParkingEndedDialog(ParkingResult, true);
                    //Check Zazti Parking Stop
                    if (ParkingResult.getTblAnswer1().getActiveCarId() == DataManager.INSTANCE.getZaztiCarId()) {
                        mApp.stopZaztiReminderService();
                    }
                    break;

                case Extend:
                    handleParkingExtended(ParkingResult);
                    switchToPreferredParkedCar(currentCarNum);
                    break;

                case CAR_NUMBER_AND_PHONE_NUMBER_ARE_NOT_BELONG_TO_THE_SAME_ACCOUNT:

                    PangoLogger.e(TAG, "Car Number and Phone Number Do Not belong to the same account");
                    String loginCarNumber = DataManager.INSTANCE.getLoginCarNum();
                    String choiceCarNumber = CarManager.INSTANCE.getCurrentCar().getNumber();
                    PangoLogger.i(TAG, " loginCarNumber " + loginCarNumber + " mCurrentCar: " + choiceCarNumber);
                    // If the rejected car is the login car, the session goes back to login;
                    // otherwise a failure message is shown and the screen falls back to the
                    // preferred car.
                    if (choiceCarNumber.equals(loginCarNumber)) {
                        PangoLogger.i(TAG, "choiceCarNumber = loginCarNumber ");

                        ApplicationRouter.routeToLogin(getActivity(), null);
                    } else {
                        PangoLogger.i(TAG, "choiceCarNumber is not loginCarNumber ");
                        showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingFailure"), "",
                                R.drawable.unauthorized_parking, Messages.PARKING_FAILURE_NO_BUTTON);
                        switchToPreferredParkedCar(null);
                    }
                    break;

                case ParkingWithoutPaymentPossiblePreOrder:
                    //offer parking
                    Date preOrderTime = ParkingResult.getTblAnswer1().getActiveParkingStartingTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    String preOrderTimeFormatted = sdf.format(preOrderTime);
                    String cityName = DataManager.INSTANCE.getStaticCity(ParkingResult.getTblAnswer1().getActiveParkingCity()).getCityName();
                    String zoneName = DataManager.INSTANCE.getStaticZone(ParkingResult.getTblAnswer1().getActiveParkingZone()).getName();
                    offerParkingReservation(preOrderTimeFormatted, cityName, zoneName);
                    break;

                case ParkingWithoutPaymentNotPossiblePreOrder:
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsFreeNow"),
                            StringsProvider.getInstance().getServerString("ParkingScreen_NoteParkingAccordinglyWithLocal"), R.drawable.free_smily, Messages.PARKING_WITHOUT_PAYMENT);
                    switchToPreferredParkedCar(currentCarNum);
                    break;

                // Handled like Operate but flagged as pre-order, without stopping location updates
                // or storing a transaction id.
                case PreOrderApproval:
                    playParkingRingtone();
                    DataManager.INSTANCE.setAppendingZaztiStart(false);
                    handleNewParkingStarted(ParkingResult, true);
                    switchToPreferredParkedCar(currentCarNum);
                    determineParkingStartedDialogs(ParkingResult, true);
                    break;

                case ParkingFailedAlreadyParking:
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                            StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingErrorAlreadyParking"), R.drawable.unauthorized_parking, Messages.ALREADY_PARKING);
                    switchToPreferredParkedCar(currentCarNum);
                    break;

                case EndOfParkingFailed:
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_TitleParkingDidNotEnd"),
                            StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingErrorNoActiveParking"), R.drawable.unauthorized_parking, Messages.END_PARKING_FAILURE);
                    switchToPreferredParkedCar(currentCarNum);
                    break;

                case Error:
                    PangoLogger.e("parking operation returned answer type = 0(general error)");
                    showAccountErrorDialog();
                    break;

                case AUTHORIZED_ONLY:
                    String zone = DataManager.INSTANCE.getStaticZone(ParkingResult.getTblAnswer1().getActiveParkingZone()).getName();
                    String city = DataManager.INSTANCE.getStaticCity(ParkingResult.getTblAnswer1().getActiveParkingCity()).getCityName();
                    String text = MessageFormat.format(StringsProvider.getInstance().getServerString("ParkingScreen_DialogAuthorizedOnlyDescription"), city, zone);
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                            text, R.drawable.unauthorized_parking, Messages.AUTHORIZED_ONLY);
                    switchToPreferredParkedCar(currentCarNum);
                    break;

                case ExtensionFail:
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                            StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingErrorCouldNotExtend"), R.drawable.unauthorized_parking, Messages.EXTENSION_FAILURE);
                    switchToPreferredParkedCar(currentCarNum);
                    break;

                case OperateParkingFail:
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                            StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingFailure"), R.drawable.unauthorized_parking, Messages.PARKING_FAILURE_NO_BUTTON);
                    break;

                case OrganizationNotAllow:
                    showGeneralMessage(StringsProvider.getInstance().getServerString("ParkingScreen_ParkingIsNotEnabled"),
                            StringsProvider.getInstance().getServerString("ParkingScreen_DialogOrganizationNotAllowedDescription"), R.drawable.unauthorized_parking, Messages.ORGANIZATION_NOT_ALLOWED);
                    switchToPreferredParkedCar(currentCarNum);
                    break;
                default:
                    break;
            }
            mShouldStartParking = false;
            return;
        } else {
            PangoLogger.e("parking fragment is not attached!");
            return;
        }
    }

    //Dynamic position handling
    @Override
    public void onNewParkingLocationReceived(Location location) {
        // Accepts a location only when there is no current car or it is not parking, and no
        // tracked dialog is showing, so a selection in progress is not replaced under the user.
        if ((CarManager.INSTANCE.getCurrentCar() == null) || ((CarManager.INSTANCE.getCurrentCar() != null) && !CarManager.INSTANCE.getCurrentCar().isParking())) {
            //Only if there is no active child fragment (zare selection)
            if (!hasChildFragment()) {
                mCurrentLocation = location;
                sendDynamicLocationRequest();
                handleNewLocation();
            }
        }
    }

    /**
     * Needs GPS on and a current car that is not parking. It takes the last known location and,
     * when it exists, either requests a dynamic location or reapplies the cached answer through
     * setDynamicLocationData.
     */
    public void getDynamicLocationData() {

        if (PLocationManager.getInstance().isGpsEnabled() && CarManager.INSTANCE.getCurrentCar() != null && !CarManager.INSTANCE.getCurrentCar().isParking()) {
            PangoLogger.i(TAG, "Parking location process: GPS is enabled");
            mCurrentLocation = PLocationManager.getInstance().getLastLocation();
            if (mCurrentLocation != null) {
                PangoLogger.i(TAG, "Parking location process: initiateDynamicParkingLocation: " + mCurrentLocation);
                if (mDynamicParkingLocation == null) {
                    PangoLogger.i(TAG, "Parking location process: Dynamic location is null");
                    PangoLogger.i(TAG, "Parking location process: Calling the server for a new dynamic parking location");
                    sendDynamicLocationRequest();
                } else {
                    ParkingLocationManager.INSTANCE.setDynamicLocationData();
                }
            }
        }
    }

    /**
     * Needs an account. The car number is the current car's, or the account's default car when
     * there is none, and the request is sent only while attached. Results arrive in
     * onParkingLocationSuccess or onParkingLocationFailure.
     */
    public void sendDynamicLocationRequest() {
        PangoAccount account = DataManager.INSTANCE.getAccount();
        if (account != null) {
            String carNumber;
            if (CarManager.INSTANCE.getCurrentCar() == null) {
                carNumber = account.getDefaultCarNumber();
            } else {
                carNumber = CarManager.INSTANCE.getCurrentCar().getNumber();
            }
            if (isAdded()) {
                ((PangoActivity) getActivity()).showLoadingIndicator(TAG);
                NetworkManager.INSTANCE.getDynamicLocation(
                        account.getPhoneNumber(),
                        carNumber,
                        account.getId(),
                        account.getDefaultDriverId(),
                        mCurrentLocation,
                        30000,
                        this);
            }
        }
    }

    @Override
    public void onParkingLocationSuccess(GetLocationResponse locationResponse) {
        // The answer is dropped once the current car is missing or parking, since the location
        // path only matters for a new start.
        if (isAdded()) {
            ((PangoActivity) getActivity()).dismissLoadingIndicator("onParkingLocationSuccess");

            if (!isAdded() || (CarManager.INSTANCE.getCurrentCar() == null) || CarManager.INSTANCE.getCurrentCar().isParking()) {
                return;
            } else {

                // A non-empty city list is cached and applied through setDynamicLocationData
                // before the selections are read. A pending start or city selection then
                // continues: no city opens the dynamic selection dialog, a geo zone plus a static
                // zone with a pending start requests Operate, and a geo zone with parking zones
                // opens the zone dialog.
                if ((locationResponse != null) && (locationResponse.getCities() != null) && (locationResponse.getCities().size() > 0)) {
                    PangoLogger.i(TAG, "Parking location process: onParkingLocationSuccess returned with values");
                    mDynamicParkingLocation = locationResponse;
                    ParkingLocationManager.INSTANCE.setDynamicLocationData();
                    if (mShouldStartParking || mCitySelectionMode) {
                        mCitySelectionMode = false;
                        GeoZone selectedGeoZone = ParkingLocationManager.INSTANCE.getSelectedGeoZone();
                        if (ParkingLocationManager.INSTANCE.getSelectedCity() == null) {
                            showDynamicSelectionFragment(false);
                        } else if ((selectedGeoZone != null) && (ParkingLocationManager.INSTANCE.getSelectedParkingZone() != null) && mShouldStartParking)
                            requestParkingOp(ParkingOp.Operate);
                        else if ((selectedGeoZone != null) && (selectedGeoZone.getParkingZone() != null) && (selectedGeoZone.getParkingZone().size() > 0)) {
                            showDynamicZonesDialog();
                        }
                    }

                    ParkingZone parkingZone = ParkingLocationManager.INSTANCE.getSelectedParkingZone();
                    // The zone title is faded when the answer leaves a parking zone selected, to
                    // draw attention to the automatic choice.
                    if (parkingZone != null) {
                        setColorFadeInOutAnimation(mZoneTitle);
                    }
                } else //We got null
                {
                    // An empty or null answer clears city, geo zone and parking zone, so stale
                    // choices cannot be used for parking, and a pending start or city selection
                    // falls back to manual city selection.
                    PangoLogger.e(TAG, "Parking location process: onParkingLocationSuccess returned null");
                    ParkingLocationManager.INSTANCE.setSelectedCity(null);
                    ParkingLocationManager.INSTANCE.setSelectedGeoZone(null);
                    ParkingLocationManager.INSTANCE.setSelectedParkingZone(null);
                    if (mShouldStartParking || mCitySelectionMode) {
                        mCitySelectionMode = false;
                        PangoLogger.i(TAG, "Parking location process: Inflating the static city selection");
                        showStaticCitiesDialog();
                    }
                }
                updateCityView();
                updateZoneView();
            }
        }
    }

    @Override
    public void onParkingLocationFailure() {
        ((PangoActivity) getActivity()).dismissLoadingIndicator("onParkingLocationFailure");
        PangoLogger.i(TAG, "Parking location process: onParkingLocationFailure");
        // On failure only a pending start falls back to manual city selection; a background
        // location update fails silently apart from the log.
        if (mShouldStartParking) {
            PangoLogger.i(TAG, "Parking location process: Inflating the static city selection");
            showStaticCitiesDialog();
        }
    }

    /**
     * shouldDismiss is passed to the dialog as is: the city box passes true and the start-parking
     * path passes false. The loading indicator is dismissed because the user now has to choose.
     */
    public void showDynamicSelectionFragment(boolean shouldDismiss) {
        ((PangoActivity) getActivity()).dismissLoadingIndicator("showDynamicSelectionFragment");
        DynamicParkingLocationSelectionDialog dialog = DynamicParkingLocationSelectionDialog.newInstance(mCurrentLocation, shouldDismiss, this);
        dialog.setListener(this);
        dialog.setSlideAnimation(true);
        dialog.show(getChildFragmentManager(), DynamicParkingLocationSelectionDialog.TAG);
        mActiveFragments.add(dialog);
    }

    @Override
    public void onDynamicParkingLocationSelected(GeoZone geoZone, ParkingZone parkingZone, Bitmap[] snapshotMap) {
        PangoLogger.i(TAG, "Parking location process: onDynamicParkingLocationSelected");
        // A choice from the dynamic dialog marks the selection as MULTIPLE with GPS as the city
        // source, which showParkingStartDialog later reads to color the dialog and attach the map.
        ParkingLocationManager.INSTANCE.setZoneSelectionMethod(ZoneSelectionMethodEnum.MULTIPLE);
        ParkingLocationManager.INSTANCE.setCitySource(ParkingOpCitySource.GPS);
        mDynamicLocationMapSnapshot = snapshotMap;
        DataManager.INSTANCE.setCityValidForZazti(DataManager.INSTANCE.getAccount().getId(), true);
        //setting city and geo zone from dynamic answer
        for (int i = 0; i < DataManager.INSTANCE.getDynamicCities().size(); i++) {
            if (DataManager.INSTANCE.getDynamicCities().get(i).getCityId() == geoZone.getCityId()) {
                //setting city
                ParkingLocationManager.INSTANCE.setSelectedCity(DataManager.INSTANCE.getDynamicCities().get(i));
                break;
            }
        }
        updateCityView();

        if (geoZone != null) {
            ParkingLocationManager.INSTANCE.setSelectedGeoZone(geoZone);
        }

        if (parkingZone != null) {
            ParkingLocationManager.INSTANCE.setSelectedParkingZone(parkingZone);
            updateZoneView();
        } else {
            updateZoneView();
        }

        //If needed, send actual parking request
        if (mShouldStartParking && (parkingZone != null)) {
            requestParkingOp(ParkingOp.Operate);
        }
    }

    @Override
    public void onParkingLocationRequestedManually() {
        showStaticCitiesDialog();
    }

    @Override
    public void onParkingLocationClosed() {
        Track.sendEvent(R.string.ga_category_parking_screen_between_zones_dialog, R.string.ga_action_parking_screen_between_zones_dialog_close);
        // Closing the between-zones dialog cancels any pending start.
        mShouldStartParking = false;
    }

    /**
     * Must only be called with a selected geo zone, since the analytics label reads its parking
     * zone count.
     */
    private void showDynamicZonesDialog() {
        ParkingZonesDialog dialog = ParkingZonesDialog.newInstance(ParkingLocationManager.INSTANCE.getSelectedGeoZone(), this);
        dialog.setListener(this);
        dialog.show(getChildFragmentManager(), ParkingZonesDialog.TAG);
        mActiveFragments.add(dialog);

        String label = Track.createLabel(
                String.format(getString(R.string.ga_label_parking_screen_parking_zones_dialog_count), ParkingLocationManager.INSTANCE.getSelectedGeoZone().getParkingZone().size()));
        Track.sendEvent(R.string.ga_category_parking_screen,
                R.string.ga_action_parking_screen_parking_zones_dialog_display, label);
        ((PangoActivity) getActivity()).dismissLoadingIndicator("showDynamicZonesDialog");
    }

    @Override
    public void onDynamicParkingZoneSelected(ParkingZone zone) {
        // Picking from the dynamic zone list requests Operate at once, whether or not a start is
        // pending.
        ParkingLocationManager.INSTANCE.setZoneSelectionMethod(ZoneSelectionMethodEnum.AUTOMATICALLY);
        ParkingLocationManager.INSTANCE.setSelectedParkingZone(zone);
        PangoLogger.i(TAG, "Parking location process: There is a parking zone: " + ParkingLocationManager.INSTANCE.getSelectedParkingZone().getName());
        updateZoneView();
        requestParkingOp(ParkingOp.Operate);
    }

    @Override
    public void onDynamicParkingZoneCancelled() {
        mShouldStartParking = false;
    }

    public void resetParkingParams() {
        mShouldStartParking = false;
        //Handle dismiss\ destroy while handling parking operation
        ParkingManager.INSTANCE.resetParams();
    }

    // Static zone handling
    public void showStaticCitiesDialog() {
        // The dialog is kept in a field so voice city commands can reach it, and the voice context
        // switches to CITY_SELECTION.
        mCitySelectionDialog = ParkingStaticCitySelectionDialog.newInstance(this);
        mCitySelectionDialog.setListener(this);
        mCitySelectionDialog.setSlideAnimation(true);
        mCitySelectionDialog.show(getChildFragmentManager(), ParkingStaticCitySelectionDialog.TAG);
        mActiveFragments.add(mCitySelectionDialog);
        mVoiceCommandContext = VoiceCommandContext.CITY_SELECTION;
        ((PangoActivity) getActivity()).dismissLoadingIndicator("showStaticCitiesDialog");
    }

    @Override
    public void onStaticCitySelected(City city) {
        // A null city means the dialog was closed: dialogs are removed and the pending start is
        // cancelled.
        if (city != null) {

            PangoLogger.i(TAG, "Parking location process: onStaticZoneSelected: " + city.getCityName());
            // Zone and geo zone are cleared before the new city is set, so a zone from another
            // city or from GPS cannot carry over.
            ParkingLocationManager.INSTANCE.setSelectedParkingZone(null);
            ParkingLocationManager.INSTANCE.setSelectedGeoZone(null);
            ParkingLocationManager.INSTANCE.setSelectedCity(city);
            updateCityView();

            PangoLogger.i("Parking location process: mDynamicCitySelectedByGPS != null");

            // The city is marked not valid for zazti only when a dynamic answer exists and
            // DataManager does not recognize the chosen city; without a dynamic answer it is
            // marked valid.
            if (mDynamicParkingLocation != null && !DataManager.INSTANCE.isCityRecognized(city.getCityId())) {
                //The city selected by static position is different than the city selected based on GPS Location
                PangoLogger.i("Parking location process: user selected different city than was acquired by GPS location provider.. set zazti NOT valid!");

                DataManager.INSTANCE.setCityValidForZazti(DataManager.INSTANCE.getAccount().getId(), false);
            } else {

                PangoLogger.i("Parking location process: user selected the city that was acquired by GPS location provider.. set zazti valid!");
                DataManager.INSTANCE.setCityValidForZazti(DataManager.INSTANCE.getAccount().getId(), true);
            }

            // No zone map closes the dialogs; more than one zone opens zone selection; otherwise
            // the map's first entry becomes the zone and a pending start requests Operate.
            if (city.getParkingZonesMap() == null) {
                removeChildFragments();
            } else if (city.getParkingZonesMap().size() > 1) {
                showStaticZonesDialog(city.getCityId(), city.getCityName());
            } else //Only 1 zone, set as static zone selection
            {
                ParkingLocationManager.INSTANCE.setSelectedParkingZone(city.getParkingZonesMap().entrySet().iterator().next().getValue());
                updateZoneView();
                ParkingLocationManager.INSTANCE.setCitySource(ParkingOpCitySource.USER);
                if (mShouldStartParking) {
                    requestParkingOp(ParkingOp.Operate);
                } else {
                    removeChildFragments();
                }
            }
            mVoiceCommandContext = VoiceCommandContext.ZONE_SELECTION;
        } else {
            removeChildFragments();
            mShouldStartParking = false;
            Track.sendEvent(R.string.ga_parking_screen_manually_select_city_dialog_city_close, R.string.ga_action_type_click, R.string.ga_label_type_close);
        }
    }

    /**
     * The dialog is kept in a field so voice area commands can pick a zone by position; the voice
     * context becomes ZONE_SELECTION.
     */
    public void showStaticZonesDialog(int cityId, String cityName) {
        mZoneSelectionDialog = StaticZoneSelectionDialog.newInstance(cityId, cityName, this);
        mZoneSelectionDialog.setListener(this);
        mZoneSelectionDialog.setSlideAnimation(false);
        mZoneSelectionDialog.show(getChildFragmentManager(), StaticZoneSelectionDialog.TAG);
        mActiveFragments.add(mZoneSelectionDialog);
        mVoiceCommandContext = VoiceCommandContext.ZONE_SELECTION;
        ((PangoActivity) getActivity()).dismissLoadingIndicator("showStaticZonesDialog");
    }

    @Override
    public void onStaticZoneSelected(ParkingZone parkingZone) {
        // A chosen zone is marked as a manual, user-sourced selection and starts the parking if
        // one is pending. A null zone means the user backed out, which clears the zone and cancels
        // the start.
        if (parkingZone != null) {
            ParkingLocationManager.INSTANCE.setZoneSelectionMethod(ZoneSelectionMethodEnum.MANUALLY);
            PangoLogger.i(TAG, "Parking location process: onStaticZoneSelected: " + parkingZone.getName());
            ParkingLocationManager.INSTANCE.setSelectedParkingZone(parkingZone);
            ParkingLocationManager.INSTANCE.setCitySource(ParkingOpCitySource.USER);
            if (mShouldStartParking) {
                requestParkingOp(ParkingOp.Operate);
            } else {
                removeChildFragments();
            }
        } else //User clicked back from static zone selection, so we'll reset
        {
            removeChildFragments();
            mShouldStartParking = false;
            ParkingLocationManager.INSTANCE.setSelectedParkingZone(null);
        }
        updateZoneView();
    }
    //End static zone handling

    private void handleConfirmActionVoiceCommand(boolean actionBool) {
        // Only acts while the reservation dialog exists. A true answer sends PerOrderApproval, and
        // the dialog is dismissed whether or not the answer was true.
        if (mReservationParkingDialog != null) {
            if (actionBool) {
                requestParkingOp(ParkingOp.PerOrderApproval);
            }
            mReservationParkingDialog.dismiss();
        }
    }

    /**
     * Position comes from the voice command; a position with no zone does nothing. A valid zone is
     * selected, the voice context reset, parking requested and the dialog dismissed and dropped.
     */
    private void handleAreaSelectedVoiceCommand(int position) {
        ParkingZone zone = mZoneSelectionDialog.getZoneOnPosition(position);
        if (zone != null) {
            ParkingLocationManager.INSTANCE.setSelectedParkingZone(zone);
            resetVoiceCommandContext();
            requestParkingOp(ParkingOp.Operate);
            mZoneSelectionDialog.dismiss();
            mZoneSelectionDialog = null;
        }
    }

    public void handleNewParkingStarted(ParkingOpResponse result, boolean isPreOrderApproval) {
        // After ParkingManager records the new parking, the current car's data is copied into the
        // account, and the account id is written into the answer as a string.
        ParkingManager.INSTANCE.handleNewParkingStarted(result, isPreOrderApproval, this);

        Car car = CarManager.INSTANCE.getCurrentCar();
        DataManager.INSTANCE.getAccount().updateCar(car);
        result.getTblAnswer1().setAccountId("" + DataManager.INSTANCE.getAccount().getId());
    }

    @Override
    public void handleGotCarLocation(Location location, int transactionId, int carId, String carNum, int activeParkingCityId, int activeParkingCityZoneId, boolean isPreOrderApproval) {

        // Stores the parked car's location in CarManager and in DataManager under the car id, and
        // reports it to tracking; the other parameters are not read.
        if (location != null) {

            CarManager.INSTANCE.setCurrentCarLocation(location);
            Track.userLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());

            DataManager.INSTANCE.setCarLocation(carId, location);
        } else {
            PangoLogger.e("handleGotCarLocation - location is null!");
        }
    }

    public void showParkingStartDialog(ParkingOpResponse result, boolean isPreOrderApproval) {
        Car car = CarManager.INSTANCE.getCurrentCar();
        String description = "";
        // Builds the started dialog from the current car. A pre-order uses a title for an ordered
        // parking and a description with the start as dd/MM/yy and HH:mm; an immediate start has
        // an empty description. The end time is shown as HH:mm.
        String autoContinueParkingText = result.getTblAnswer1().getAutoContinueParkingStatusText();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        String endTime = sdf.format(car.getActiveParkingEndTime());

        String title;
        if (isPreOrderApproval) {
            title = StringsProvider.getInstance().getServerString("ParkingScreen_ParkingWasOrderedSuccessfully");

            Date date = car.getActiveParkingStartTime();
            String fullDay = dateFormat.format(date);
            String time = sdf.format(date);

            String descriptionString = StringsProvider.getInstance().getServerString("ParkingScreen_ParkingWillStartOnDatetime");
            description = MessageFormat.format(descriptionString, fullDay, time);
        } else {
            title = StringsProvider.getInstance().getServerString("ParkingScreen_ParkingBeginsNow");
        }

        // The dialog uses the geo zone's color when the city came from GPS and a geo zone is
        // selected, otherwise a fixed color. The selected city and parking zone must both be set
        // here.
        boolean isDynamic = ((ParkingLocationManager.INSTANCE.getCitySource() == ParkingOpCitySource.GPS));
        int color;
        if (isDynamic && (ParkingLocationManager.INSTANCE.getSelectedGeoZone() != null)) {
            color = ParkingLocationManager.INSTANCE.getSelectedGeoZone().getColor().getHexColor();
        } else {
            color = Color.parseColor("#7588cf");
        }

        ParkingStartedDialog dialog = ParkingStartedDialog.newInstance(title, description, R.drawable.approved,
                ParkingLocationManager.INSTANCE.getSelectedCity().getCityName(), ParkingLocationManager.INSTANCE.getSelectedParkingZone().getName(),
                car.getNumberFormatted(), endTime, color, isDynamic, result, autoContinueParkingText, isPreOrderApproval, this);

        // The map snapshot is handed over once and then cleared, so a later start without a fresh
        // dynamic choice shows no old map.
        if (isDynamic) {
            dialog.setMap(mDynamicLocationMapSnapshot);
            mDynamicLocationMapSnapshot = null;
        }

        if (dialog != null)
        {
            dialog.setListener(this);
            dialog.setSlideAnimation(false);
            dialog.show(getChildFragmentManager(), ParkingStartedDialog.TAG);
            mActiveFragments.add(dialog);
        }
    }

    @Override
    public void onParkingStartedClosed() {
        removeChildFragments();
        // When GPS is off, the location-services dialog is shown only the first time; DataManager
        // then records that it was seen.
        if (!PLocationManager.getInstance().isGpsEnabled()) {
            PangoLogger.w("GPS is disabled");
            //Show location services/ settings dialog
            if (DataManager.INSTANCE.isFirstGPSDisabledToast()) {
                DataManager.INSTANCE.setGPSDisabledToastSeen();
                showLocationServicesErrorDialog();
                PangoLogger.i("showing info - gps off");
            } else {
                PangoLogger.i("not showing info - gps off, been already seen");
            }
        }
    }

    //Parking Reservation
    public void offerParkingReservation(String startTime, String cityName, String zoneName) {
        int color;
        // Unlike the started dialog, the geo zone color is used whenever a geo zone is selected,
        // whatever the city source.
        if (ParkingLocationManager.INSTANCE.getSelectedGeoZone() != null) {
            color = ParkingLocationManager.INSTANCE.getSelectedGeoZone().getColor().getHexColor();
        } else {
            color = Color.parseColor("#7588cf");
        }
        mReservationParkingDialog = ParkingReservationDialog.newInstance(startTime, cityName, zoneName, color, this);
        mReservationParkingDialog.setListener(this);
        mReservationParkingDialog.setSlideAnimation(false);
        mReservationParkingDialog.show(getChildFragmentManager(), ParkingReservationDialog.TAG);
        mActiveFragments.add(mReservationParkingDialog);
        // Lets a voice confirm command approve or dismiss this reservation dialog.
        mVoiceCommandContext = VoiceCommandContext.CONFIRM_ACTION;
    }

    @Override
    public void onParkingReservationApproved() {
        // Sends the PerOrderApproval operation, whose answer comes back through
        // onParkingOpResponse like any other.
        requestParkingOp(ParkingOp.PerOrderApproval);
    }

    @Override
    public void onParkingReservationCancelled() {
        removeChildFragments();
        mShouldStartParking = false;
    }

    //Alert and end parking from other accounts
    private Runnable mEndParkingRunnable = new Runnable() {
        @Override
        public void run() {
            //Get Account, if active and shows alert
            PangoLogger.i("get account details - checking for parking ending from other source");
            // Each run requests the account with freshness 0, which also shows the loading
            // indicator and reloads the car list, so a parking ended elsewhere appears on screen.
            getAccount(0);

            //Schedule the next check
            handleParkingEndFromOtherSource();

        }
    };

    /**
     * Posts the check 600000 ms, ten minutes, ahead on a new main-thread handler; each run
     * schedules the next one the same way.
     */
    public void handleParkingEndFromOtherSource() {
        //Periodically re-check the account for parking ended from another source
        mEndParkingHandler = new Handler();
        mEndParkingHandler.postDelayed(mEndParkingRunnable, 600000);
    }
    //End validation/Close parking from other sources

    public void showParkingEndValidationDialog() {
        // Parkings started on this device end at once; others first ask for confirmation in a
        // simple dialog whose tag routes the positive click back here.
        int carId = CarManager.INSTANCE.getCurrentCar().getCarId();
        PangoLogger.i("showParkingEndValidationDialog() - carId=" + carId);

        if (!DataManager.INSTANCE.didParkingStartFromDevice(carId)) {
            PangoLogger.i("showParkingEndValidationDialog() - parking didn't start from this device");
            String msg = StringsProvider.getInstance().getServerString("ParkingScreen_DialogParkingEnd");
            PangoSimpleDialog dialog = PangoSimpleDialog.newInstance(
                    msg,
                    false,
                    StringsProvider.getInstance().getServerString("AppGeneral_OkAction"),
                    StringsProvider.getInstance().getServerString("AppGeneral_CancelAction"));
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), END_PARKING_DIALOG);
            mActiveFragments.add(dialog);
        } else {
            Track.userAction(R.string.ga_End_Parking_Approved, getGoogleAnalyticsName());
            handleParkingOp(ParkingOp.End);
        }
    }

    @Override
    public void onSimpleDialogPositiveClick(PangoSimpleDialog dialog) {
        // The dialog tag tells which simple dialog was answered; only the end-parking confirmation
        // acts.
        switch (dialog.getTag()) {
            case END_PARKING_DIALOG:
                Track.userAction(R.string.ga_End_Parking_Approved, getGoogleAnalyticsName());
                handleParkingOp(ParkingOp.End);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSimpleDialogNegativeClick(PangoSimpleDialog dialog) {
        switch (dialog.getTag()) {
            case END_PARKING_DIALOG:
                Track.userAction(R.string.ga_End_Parking_Popup_Close, getGoogleAnalyticsName());
                break;

            default:
                break;
        }
    }

    @Override
    public void onSimpleDialogCloseClick(PangoSimpleDialog dialog) {

    }

    @Override
    public void onSimpleDialogDismiss(PangoSimpleDialog dialog) {

    }

    /**
     * isEnded is true for an ended parking and false when the same dialog reports an extension.
     */
    public void showParkingEndedDialog(ParkingOpResponse result, boolean isEnded) {
        ParkingEndedDialog dialog = ParkingEndedDialog.newInstance(result, CarManager.INSTANCE.getCurrentCar(), isEnded, this, this);
        dialog.setSlideAnimation(false);
        dialog.show(getChildFragmentManager(), ParkingEndedDialog.TAG);
        mActiveFragments.add(dialog);
    }

    @Override
    public void onParkingEndedClosed(boolean isEnded, int activeCarId, String activeCar, boolean isTerminatingParking) {
        removeChildFragments();

        // For an extension, the close callback reconciles the car id in the answer with the
        // current car.
        if (!isEnded) {
            handleNewParkingExtended(activeCarId, activeCar, isTerminatingParking);
        }
    }

    public void handleParkingExtended(ParkingOpResponse result) {
        Car car = CarManager.INSTANCE.getCurrentCar();

        //Setup progress bar for existing parking
        Date endingTime = result.getTblAnswer2().getActiveParkingEndingTime();
        Date startTime = result.getTblAnswer2().getActiveParkingStartingTime();

        if ((startTime != null) && (endingTime != null)) {
            car.setActiveParkingEndTime(endingTime);
            car.setActiveParkingStartTime(startTime);
            DataManager.INSTANCE.getAccount().updateCar(car);
            mParkingProgress.setRange(startTime.getTime(), endingTime.getTime(), DataManager.INSTANCE.getAccount().getServerTime().getTime(), true);
            mParkingProgress.setEndTime(endingTime);
        }

        // The finish-parking alarm for this car is cancelled because the end time has moved.
        mApp.cancelFinishParkingAlarm(car.getNumber());
        result.getTblAnswer1().setAccountId("" + DataManager.INSTANCE.getAccount().getId());
        showParkingEndedDialog(result, false);
    }

    public void handleNewParkingExtended(int activeCarId, String activeCar, boolean isTerminatingParking) {
        Car car = CarManager.INSTANCE.getCurrentCar();
        // When the ids differ but the numbers match, the answer's car id is adopted; any other
        // mismatch is only logged.
        if (activeCarId != car.getCarId()) {
            if ((activeCar != null) && (activeCar.equals(car.getNumber()))) {
                PangoLogger.e("Something went wrong: parking was started on a different account type. replacing the car id.");
                car.setCarId(activeCarId);
            } else {
                PangoLogger.e("Something went wrong, current car isn't in the parking response. parking response car id:" + activeCarId + " .current car id: " + car.getCarId());
            }
        }
    }

    public void handleGetCarsResult(ArrayList<Car> result) {
        CarManager.INSTANCE.setCars(result);
    }

    //Dialog Handling
    public void showGeneralMessage(String title, String description, int icon, Messages message) {
        // Every general message is a ParkingMessageDialog whose button and close callbacks come
        // back to this fragment.
        ParkingMessageDialog dialog = ParkingMessageDialog.newInstance(title, description, icon, message, false, this);
        dialog.setListener(this);
        dialog.setSlideAnimation(false);
        dialog.show(getChildFragmentManager(), ParkingMessageDialog.TAG);
        mActiveFragments.add(dialog);
    }

    @Override
    public void onParkingMessageButtonClicked(Messages message) {
        // Dialogs are closed first; failure and account-mismatch messages then open the help desk,
        // and the organization message dials the support number from the params.
        removeChildFragments();
        switch (message) {
            case PARKING_FAILURE:
            case CAR_NUMBER_AND_PHONE_NUMBER_ARE_NOT_BELONG_TO_THE_SAME_ACCOUNT:
                new Utils().callHelpDesk(getActivity(), StringsProvider.getInstance());
                break;
            case ORGANIZATION_NOT_ALLOWED:
                new Utils().makePhoneCall(getActivity(), ParamsProvider.getInstance().getParam("SupportCenter_PhoneNumber_PrivateAccount"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onParkingMessageClosed() {
        removeChildFragments();
    }

    public void playParkingRingtone() {

        // Plays the start-parking ringtone only when DataManager says parking notifications are
        // enabled.
        if (DataManager.INSTANCE.shouldPlayParkingNotification()) {
            PangoLogger.i("playing parking ringtone");
            PangoRingtoneManager.playRingtone("RINGTONE_TYPE_START_PARKING");
        }
    }

    public void showLocationServicesErrorDialog() {

        LocationServicesErrorDialog dialog = LocationServicesErrorDialog.newInstance(this, this);
        dialog.setSlideAnimation(false);
        dialog.show(getChildFragmentManager(), ParkingMessageDialog.TAG);
        mActiveFragments.add(dialog);
    }

    @Override
    public void onLocationServiceErrorDialogButtonClicked() {
        new Utils().sendToLocationSettings(getActivity());
    }

    public void showAccountErrorDialog() {
        AccountErrorDialog dialog = AccountErrorDialog.newInstance(getGoogleAnalyticsNameString());
        dialog.setCancelable(false);
        dialog.setIsShowAsPopup(true);
        // Shown through the parent fragment manager and not tracked in mActiveFragments, so
        // removeChildFragments does not close it; it cannot be cancelled by back or outside taps.
        dialog.show(getFragmentManager(), AccountErrorDialog.TAG);
    }

    public void removeChildFragments() {
        // Removes every tracked dialog in one transaction. The list is cleared even when the
        // commit is skipped because the fragment is not added or not active, so those dialogs are
        // no longer tracked after this call.
        if (mActiveFragments.size() > 0) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            for (Fragment fragment : mActiveFragments) {
                fragmentTransaction.remove(fragment);
            }

            mActiveFragments.clear();

            if (isAdded() && isActive()) {
                fragmentTransaction.commit();
            }
        }
    }

    public boolean hasChildFragment() {
        // Returns true only if the fragment is attached and some tracked dialog is still added.
        if (isAdded()) {
            for (Fragment fragment : mActiveFragments) {
                if (fragment.isAdded()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        PangoLogger.enterViewListener(v);
        // Any click first hides the extension tooltip.
        showExtensionTooltip(false);
        switch (v.getId()) {
            case R.id.rl_big_btn_car_box:
                showCarSelectionDialog();
                Track.sendEvent(R.string.ga_category_parking_screen, R.string.ga_action_parking_screen_select_car, getCurrentParkingModeForAnalytics());
                break;

            case R.id.rl_big_btn_city_box:
                // Changing location is only possible while the current car is not parking. The
                // pending start is cleared so the dialogs only change the selection.
                if ((CarManager.INSTANCE.getCurrentCar() != null) && !CarManager.INSTANCE.getCurrentCar().isParking()) {
                    mShouldStartParking = false;
                    if (mDynamicParkingLocation != null) {
                        if (ParkingLocationManager.INSTANCE.isInBetweenZones()) {
                            showDynamicSelectionFragment(true);
                        } else {
                            showStaticCitiesDialog();
                        }
                    } else if (ParkingLocationManager.INSTANCE.getSelectedCity() != null) {
                        showStaticCitiesDialog();
                    } else//No selected city, no dynamic
                    {
                        if (PLocationManager.getInstance().isGpsEnabled()) {
                            // With GPS and a known location, the flag makes the coming location
                            // answer open the right selection dialog.
                            if (mCurrentLocation != null) {
                                mCitySelectionMode = true;
                                sendDynamicLocationRequest();
                            } else {
                                showStaticCitiesDialog();
                            }
                        } else {
                            PangoLogger.i(TAG, "Parking location process: Inflating the static city selection");
                            showStaticCitiesDialog();
                        }
                    }
                    Track.sendEvent(R.string.ga_category_parking_screen, R.string.ga_action_parking_screen_select_zone);
                }
                break;

            case R.id.ll_btn_parking_extra_time:
                handleParkingOp(ParkingOp.Extend);
                break;

            case R.id.ll_btn_parking_stop:
                showParkingEndValidationDialog();
                Track.userAction(R.string.ga_End_Parking, getGoogleAnalyticsName());
                break;

            case R.id.iv_btn_parking_progress:
                // The pending-start flag is set before handleParkingOp so every later dialog
                // callback and location answer goes on to request Operate.
                if ((CarManager.INSTANCE.getCurrentCar() != null) && !CarManager.INSTANCE.getCurrentCar().isParking()) {

                    mShouldStartParking = true;
                    trackStartParkingButtonClick();
                    handleParkingOp(ParkingOp.Operate);
                }
                break;

            default:
                break;

        }
    }
    //
    //End Parking Handling
    //

    //Voice Handling
    @Override
    public void onVoiceCommand(String command, String extraData) {
        PangoLogger.i(getClass().getName() + " - onVoiceCommand");
        // Each command is accepted only in its matching voice context and otherwise ignored.
        if (command.equals(VoiceCommandReceiver.START_PARKING)) {
            if (mVoiceCommandContext == VoiceCommandContext.IDLE) {
                handleParkingOp(ParkingOp.Operate);
                Track.userAction(R.string.ga_Start_Parking, getGoogleAnalyticsName());
            }
        } else if (command.equals(VoiceCommandReceiver.STOP_PARKING)) {
            if (mVoiceCommandContext == VoiceCommandContext.CURRENTLY_PARKING) {
                handleParkingOp(ParkingOp.End);
                Track.userAction(R.string.ga_End_Parking, getGoogleAnalyticsName());
            }
        } else if (command.equals(VoiceCommandReceiver.CITY_SELECTED)) {
            if ((mVoiceCommandContext == VoiceCommandContext.CITY_SELECTION) &&
                    (mCitySelectionDialog != null)) {
                mCitySelectionDialog.performVoiceCitySelection(extraData);
            }
        } else if (command.equals(VoiceCommandReceiver.AREA_SELECTED)) {
            if ((mVoiceCommandContext == VoiceCommandContext.ZONE_SELECTION) &&
                    (mZoneSelectionDialog != null)) {
                // A non-numeric extra makes Integer.parseInt throw NumberFormatException.
                int position = Integer.parseInt(extraData);
                handleAreaSelectedVoiceCommand(position);
            }
        } else if (command.equals(VoiceCommandReceiver.CONFIRM_ACTION)) {
            if (mVoiceCommandContext == VoiceCommandContext.CONFIRM_ACTION) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // extra counts as a rejection.
                boolean actionBool = Boolean.parseBoolean(extraData);
                handleConfirmActionVoiceCommand(actionBool);
            }
        }
    }

    /** A dialog the host opened went: voice commands no longer speak to it. */
    @Override
    public void onDismiss() {
        resetVoiceCommandContext();
    }

    private void resetVoiceCommandContext() {
        // Returns to CURRENTLY_PARKING for both active and reserved modes, and to IDLE otherwise.
        mVoiceCommandContext = (mCurrentMode == ParkingScreenActiveMode.CURRENTLY_PARKING
                || mCurrentMode == ParkingScreenActiveMode.RESERVED_PARKING) ?
                VoiceCommandContext.CURRENTLY_PARKING : VoiceCommandContext.IDLE;
    }

    //End Voice Handling

    //Start analytics
    private void setCustomDimensions() {
        // Queues custom dimensions 2, 3, 5 and 6 with account type, simple status, parking state
        // and car count; these run after each car list load.
        Track.addPendingCustomDimension(2, getAccountTypeForAnalytics());
        Track.addPendingCustomDimension(3, getSimpleStatusForAnalytics());
        Track.addPendingCustomDimension(5, getParkingStatusForAnalytics());
        Track.addPendingCustomDimension(6, getCarCounterForAnalytics());
    }

    private String getSimpleStatusForAnalytics() {
        return DataManager.INSTANCE.getAccount().isZaztiAllowedFromServers() ?
                getStringSafely(R.string.ga_custom_dimension_yes) :
                getStringSafely(R.string.ga_custom_dimension_no);
    }

    private String getAccountTypeForAnalytics() {
        // Joins owner or driver with private or commercial, separated by a space; other account
        // types leave only the first word and the trailing space.
        StringBuilder accountTypeSB = new StringBuilder();
        //Building the account type
        //Owner/Driver
        if (DataManager.INSTANCE.getAccount().getIsContact()) {
            accountTypeSB.append(getStringSafely(R.string.ga_custom_dimension_account_type_account_owner));
        } else {
            accountTypeSB.append(getStringSafely(R.string.ga_custom_dimension_account_type_account_driver));
        }
        accountTypeSB.append(" ");
        //Private/Commercial
        switch (DataManager.INSTANCE.getAccountType()) {
            case PRIVATE:
                accountTypeSB.append(getStringSafely(R.string.ga_custom_dimension_account_type_private));
                break;
            case COMMERCIAL:
                accountTypeSB.append(getStringSafely(R.string.ga_custom_dimension_account_type_commercial));
                break;
        }

        return accountTypeSB.toString();
    }

    private String getCarCounterForAnalytics() {
        // Returns null instead of "0" when there are no cars.
        return ((CarManager.INSTANCE.getCars() != null) && (CarManager.INSTANCE.getCars().size() > 0)) ?
                String.valueOf(CarManager.INSTANCE.getCars().size()) : null;
    }

    private String getParkingStatusForAnalytics() {
        //Prepare the parking status
        String stringSafely;
        // Mode names map to labels; any other mode yields null.
        switch (mCurrentMode) {
            case CURRENTLY_PARKING:
                stringSafely = getStringSafely(R.string.ga_label_parking_state_currently_parking);
                break;
            case RESERVED_PARKING:
                stringSafely = getStringSafely(R.string.ga_label_parking_state_reserved);
                break;
            case IDLE:
                stringSafely = getStringSafely(R.string.ga_label_parking_state_idle);
                break;
            default:
                stringSafely = null;
                break;
        }
        return stringSafely;
    }

    private String getZaztiStatusForAnalytics(boolean isAutoEndActive) {
        //Prepare the zazti registration status
        boolean isAllowedForZazti = DataManager.INSTANCE.isZaztiAllowedFromServers();
        // Not allowed by the servers gives the not-relevant label; allowed gives auto-end when
        // ParkingManager reports it active, otherwise regular.
        return isAllowedForZazti ? ((isAutoEndActive) ? getString(R.string.ga_label_parking_screen_zazti_status_auto_end) :
                getString(R.string.ga_label_parking_screen_zazti_status_regular)) : getString(R.string.ga_label_parking_screen_zazti_status_not_relevant);
    }

    public String getCurrentParkingModeForAnalytics() {
        // Starts empty, so an unlisted mode returns "". A known mode's label is put into the
        // parking-state format when that format string is available.
        String state = "";
        switch (mCurrentMode) {
            case CURRENTLY_PARKING:
                state = getStringSafely(R.string.ga_label_parking_state_currently_parking);
                break;
            case RESERVED_PARKING:
                state = getStringSafely(R.string.ga_label_parking_state_reserved);
                break;
            case IDLE:
                state = getStringSafely(R.string.ga_label_parking_state_idle);
                break;
        }

        String format = getStringSafely(R.string.ga_label_parking_screen_parking_state);
        if ((state != null) && (format != null)) {
            state = String.format(getStringSafely(R.string.ga_label_parking_screen_parking_state), state);
        }
        return state;
    }
    //End analytics

}
