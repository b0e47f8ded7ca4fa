/*
 * Shows the signed-in user's account screen and reacts to what they do on it: the zazti switch,
 * marketing emails, password creation, logout, and the car and driver editors. onCreateView wires
 * the views, shows a modal wait and asks mDataManager for fresh account details, keeping the root
 * invisible until onGetAccountResponse validates the result and refreshViewsData shows or hides
 * rows from the account's permissions. The car and driver editors are child fragments placed over
 * the root layout on the child back stack, and onBackPressed pops them and reloads the account.
 * Server answers come back through listener callbacks that update shared fields such as mAccount,
 * mAccountId and mIsDirty, which later handlers read.
 */
package com.talberel.pangoandroid.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.activities.MainActivity;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.BinaryAlertDialog;
import com.talberel.pangoandroid.dialogs.BlockedCreditCardDialog;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.MyCheckPassCreationDialog;
import com.talberel.pangoandroid.dialogs.MyCheckRegistrationDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.entities.Car;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.Logout;
import com.talberel.pangoandroid.entities.MarketingEmails;
import com.talberel.pangoandroid.entities.MyCheckRegStage1;
import com.talberel.pangoandroid.entities.MyCheckRegStage2;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.requests.interfaces.IAllowMarketingEmails;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.ILogoutRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckRegistrationRequestListener;
import com.talberel.pangoandroid.services.NewZaztiReminderService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccountDetailsFragment extends PangoFragment
    implements IGetAccountDetailsRequestListener, IMyCheckRegistrationRequestListener {



    /**
     * Bundle key that carries the AccountDetailsInnerScreen from newInstance to onCreateView.
     */
    private static final String                 OPENING_SCREEN           = "opening_screen";

    /**
     * True until refreshViewsData first runs, so the parking warning in the switch listener is
     * skipped while the switch is being set from loaded data.
     */
    private boolean                             mInitZaztiSwitch         = true;
    /**
     * Cleared just before a programmatic setChecked(true) so the listener skips the user-action
     * report and tracking; the listener sets it back to true every time it runs.
     */
    private boolean                             mDidUserChangedZaztiSwitch = true;

    /**
     * Set only on a Success login response; the zazti state and marketing email requests use it.
     */
    private int                                 mAccountId;
    private boolean                             mCarsEditEnabled         = false;
    /**
     * True when any car on the account was parking at the last successful load; turning zazti on
     * then shows a warning.
     */
    private boolean                             mAnyCarParking;
    private OffersFragment                      mOffersFrag;
    private PangoAccount                        mAccount;
    /**
     * Account id returned by MyCheck stage 1; stage 2 must send it, so stage 2 can only follow a
     * successful stage 1.
     */
    private int                                 mMycheckAccountId;
    private MyCheckRegistrationDialog           mRegisterDialog;
    /**
     * Email typed in the password creation dialog, kept until stage 2 succeeds and it is saved as
     * the user's email.
     */
    private String                              mNewEmail;
    /**
     * Parking state of the login car; it keeps its old value when that car is not in the account,
     * and it picks the logout question text.
     */
    private boolean                             mLoginCarParking         = false;
    /**
     * Set when a marketing email change succeeds; onStop then refetches fresh account data.
     */
    private boolean                             mIsDirty                 = false;
    /**
     * Counts taps on the version text; the seventh tap sends the log and resets it to 0.
     */
    private int                                 mSecretLogSenderCounter  = 0;
    /**
     * Replaced in onCreateView by the value from the arguments; CarList or DriversList opens that
     * editor after the first successful load.
     */
    private AccountDetailsInnerScreen           mOpeningScreen           = AccountDetailsInnerScreen.Main;

    private ViewGroup                           mRoot;
    private LinearLayout                        mOffersRootLayout;
    private TableLayout                         mCarsNDriversEditButtons;
    private SwitchCompat                        mZaztiSwitch;
    private TableRow                            mDriversUpdateBtnContainer;
    private TableRow                            mCreatePasswordBtnContainer;
    private CheckBox                            mBenefitsChkBox;
    private TableRow                            mBenefitsChkBoxContainer;
    private PackageInfo                         mPInfo;

    /**
     * Opens on the main account screen with no child editor.
     */
    public static AccountDetailsFragment        newInstance              () {
        return newInstance(AccountDetailsInnerScreen.Main);
    }

    /**
     * Stores the screen to open in the arguments so it survives fragment re-creation; onCreateView
     * reads it back.
     */
    public static AccountDetailsFragment        newInstance              (AccountDetailsInnerScreen openingScreen) {
        AccountDetailsFragment f = new AccountDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(OPENING_SCREEN, openingScreen);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_account_details, null);

        // Needed so onCreateOptionsMenu is called and the info button can be shown.
        setHasOptionsMenu(true);

        // Arguments are always set by newInstance; a fragment built another way would have null
        // arguments here.
        mOpeningScreen = (AccountDetailsInnerScreen) getArguments().getSerializable(OPENING_SCREEN);

        initializeViewsAndListeners();
        setVersionText();
        setDebugModeIfSelected(false);
        setZaztiSwitchListener();


        // The wait stays up until onGetAccountResponse or onError hides it.
        DialogUtils.showModalWait(getChildFragmentManager(), getActivity());
        // A freshness of 0 asks for fresh data rather than a cached copy; the answer comes back to
        // this fragment's onGetAccountResponse or onError.
        mDataManager.getAccountDetails(0, this);
        new Utils().hideKeyboard(getActivity());
        // Hidden so the user never sees rows that refreshViewsData is about to hide;
        // refreshViewsData makes it visible again.
        mRoot.setVisibility(View.INVISIBLE);
        return mRoot;
    }
    /**
     * Sets the listener that saves the zazti choice, reports it to the server and to analytics,
     * and starts or stops the reminder service.
     */
    private void        setZaztiSwitchListener() {
        mZaztiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) { // user turned on zazti
                    // mAccount is read here, so the switch relies on a loaded account before the
                    // user can toggle it.
                    if (mAccount.isZaztiAllowedFromServers()) {
                        // The warning is skipped during the first load; for example, a parked car
                        // plus a user tap after loading shows the dialog and marks a pending
                        // start.
                        if (mAnyCarParking && !mInitZaztiSwitch) {
                            showOkDialog(R.string.fragment_account_details_zazti_on_while_parking_active);


                            mDataManager.setAppendingZaztiStart(true);

                        }
                        mDataManager.setZaztiState(mAccountId, true);
                        // False only when setZaztiSwitchEnabled turned the switch on in code, so
                        // restoring a saved state is not reported as a user action.
                        if (mDidUserChangedZaztiSwitch) {
                            sendZaztiAutomaticUserAction(15);
                            Track.userAction(getActivity(), R.string.ga_account_details_zazti_switch_on, getGoogleAnalyticsName());
                        }
                    } else { // zazti not allowed from servers
                        // Reverting the switch calls this listener again with isChecked false,
                        // which runs the off branch before the dialog appears.
                        mZaztiSwitch.setChecked(false);
                        showOkDialog(StringsProvider.getInstance().getServerString("MyaccountZaztiNotAllowed"));
                    }

                } else { // user turned it off
                    mDataManager.setZaztiState(mAccountId, false);
                    if (mDidUserChangedZaztiSwitch) {
                        sendZaztiAutomaticUserAction(16);
                        Track.userAction(getActivity(), R.string.ga_account_details_zazti_switch_off, getGoogleAnalyticsName());
                    }

                    mApp.stopZaztiReminderService();

                    if (!mApp.isZaztiReminderServiceStarted()) {
                        mApp.stopZaztiReminderService();//stop automatic service reminder
                    }
                    mDataManager.setAppendingZaztiStart(false);
                }

                // Reset after every change so the next toggle counts as the user's unless
                // setZaztiSwitchEnabled clears it again.
                mDidUserChangedZaztiSwitch = true;
            }
        });
    }

    /**
     * Sends the action code together with the ordinal of the auto-end parking type parsed from the
     * server string; the ordinal depends on the enum's declaration order, so reordering that enum
     * changes the value sent.
     */
    private void        sendZaztiAutomaticUserAction(int action) {
        NewZaztiReminderService.AutoEndParkingType autoEndParkingType = NewZaztiReminderService.AutoEndParkingType.toMyEnum(StringsProvider.getInstance().getServerString("AutoEndParkingStatus"));

        mDataManager.sendZaztiAutomaticUserAction(mAccount, action, autoEndParkingType.ordinal());
    }
    /**
     * Fills the version label from the installed package and makes the label clickable for the
     * log-sending tap counter.
     */
    private void        setVersionText() {
        TextView versionText = (TextView) mRoot.findViewById(R.id.fragment_account_details_version_text);
        String versionLabel = "";
        try {
            mPInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionServer = "";
            // The server part is empty, so for versionName 3.1 and versionCode 42 the label reads
            // "version 3.1 (42) " with a trailing space.
            versionLabel = "version " + mPInfo.versionName +
                    " (" + String.valueOf(mPInfo.versionCode) + ") " +
                    versionServer;

            versionText.setText(versionLabel);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the label keeps its layout text, but the click listener below is still
            // attached.
            e.printStackTrace();
        }

        versionText.setOnClickListener(this);
    }
    /**
     * With debug true, shows the QA options and binds the fake promotion switch to mDataManager;
     * with false it does nothing.
     */
    private void        setDebugModeIfSelected(boolean debug) {
        if (debug) {
            LinearLayout debugOptions = (LinearLayout) mRoot.findViewById(R.id.fragment_account_details_qa_version_options);
            SwitchCompat fakePromoLocation = (SwitchCompat) mRoot.findViewById(R.id.fragment_account_details_fake_promo);


            // Removes any tint so the switch is drawn with its plain drawables.
            fakePromoLocation.getTrackDrawable().clearColorFilter();
            fakePromoLocation.getThumbDrawable().clearColorFilter();

            fakePromoLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    mDataManager.setFakePromotionState(isChecked);
                }
            });

            debugOptions.setVisibility(View.VISIBLE);
            // Set after the listener is attached, so restoring the saved state also writes it back
            // through setFakePromotionState.
            fakePromoLocation.setChecked(mDataManager.isFakePromotionEnabled());
        }
    }
    /**
     * Finds the views kept in fields, sets server-provided texts and routes every button click to
     * this fragment's onClick.
     */
    private void        initializeViewsAndListeners() {
        mOffersRootLayout = (LinearLayout) mRoot.findViewById(R.id.fragment_account_details_offers_root_container);
        mCarsNDriversEditButtons = (TableLayout) mRoot.findViewById(R.id.fragment_account_details_cars_n_driver_edit);
        Button carsUpdateBtn = (Button) mRoot.findViewById(R.id.fragment_account_details_cars_update);
        mZaztiSwitch = (SwitchCompat) mRoot.findViewById(R.id.fragment_account_details_zazti_switch);
        mDriversUpdateBtnContainer = (TableRow) mRoot.findViewById(R.id.fragment_account_details_drivers_update_container);
        mCreatePasswordBtnContainer = (TableRow) mRoot.findViewById(R.id.fragment_account_details_pass_create_container);
        mBenefitsChkBox = (CheckBox) mRoot.findViewById(R.id.fragment_account_details_benefits_checkbox);
        mBenefitsChkBoxContainer = (TableRow) mRoot.findViewById(R.id.fragment_account_details_benefits_checkbox_container);

        ImageView createPasswordInfo = (ImageView) mRoot.findViewById(R.id.fragment_account_details_pass_create_info);
        ImageView zaztiInfo = (ImageView) mRoot.findViewById(R.id.fragment_account_details_zazti_switch_info);
        Button driversUpdateBtn = (Button) mRoot.findViewById(R.id.fragment_account_details_drivers_update);
        Button createPasswordBtn = (Button) mRoot.findViewById(R.id.fragment_account_details_pass_create);
        Button logoutBtn = (Button) mRoot.findViewById(R.id.fragment_account_details_logout);
        TextView termsOfUse = (TextView) mRoot.findViewById(R.id.fragment_account_details_terms_of_use);
        termsOfUse.setPaintFlags(termsOfUse.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

        Button joinBenefitsBtn = (Button) mRoot.findViewById(R.id.fragment_account_details_benefits);

        TextView footerText = (TextView) mRoot.findViewById(R.id.fragment_account_details_footer_explanation_text);

        joinBenefitsBtn.setText(StringsProvider.getInstance().getServerString("UpdatesAndPublications"));
        String myAccFooterInfo = StringsProvider.getInstance().getServerString("MyAccountMoreInfo");
        footerText.setText(myAccFooterInfo);

        joinBenefitsBtn.setOnClickListener(this);
        driversUpdateBtn.setOnClickListener(this);
        createPasswordBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        termsOfUse.setOnClickListener(this);
        createPasswordInfo.setOnClickListener(this);
        zaztiInfo.setOnClickListener(this);
        carsUpdateBtn.setOnClickListener(this);
        // The checkbox and its row button both end in allowMarketingEmails; onClick tells them
        // apart.
        mBenefitsChkBox.setOnClickListener(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // mInfoBtn is shown on this screen; its tap arrives in onOptionsItemSelected as
        // view_actionbar_info_btn.
        mInfoBtn.setVisibility(View.VISIBLE);
    }
    @Override
    public void onOptionsItemSelected(int btnResId) {
        // Both the menu item and the action bar button open the same info page.
        if (btnResId == R.id.store_info_item || btnResId == R.id.view_actionbar_info_btn) {
            showInfoDialog("/my_account_info.html", getStringSafely(R.string.fragment_account_details_info_title), "");
            Track.userAction(getActivity(), R.string.ga_Show_account_details_info, getGoogleAnalyticsName());
        }

        super.onOptionsItemSelected(btnResId);
    }
    @Override
    public void onStop() {
        // Cleared before the request so a second onStop does not fetch again.
        if (mIsDirty) {
            mIsDirty = false;
            PangoLogger.i("refresh cached data");

            // Fresh data with no view refresh, since the fragment is stopping; the result only
            // replaces mAccount.
            refreshAccountDetails(true, false);
        }
        super.onStop();
    }

    /**
     * Fetches account details and stores them in mAccount, redrawing the views only when
     * refreshViews is true; errors are ignored.
     */
    private void        refreshAccountDetails(boolean freshData, final boolean refreshViews) {
        int freshness = 0;
        if (!freshData) {
            // Passes 600000 as the freshness instead of 0, so cached data may be returned.
            freshness = 600000;
        }
        mDataManager.getAccountDetails(freshness, new IGetAccountDetailsRequestListener() {

            @Override
            public void onError(CommError err, Object data) {

            }

            @Override
            public void onGetAccountResponse(PangoAccount result, long version) {
                mAccount = result;
                if (refreshViews) {
                    refreshViewsData(mAccount);
                }
            }
        });
    }
    /**
     * Adds the offers child fragment and reacts to its registration callbacks by enabling the
     * zazti switch and refetching the account.
     */
    private void        setOffersFragment(final boolean refreshViews) {
        mOffersFrag = OffersFragment.newInstance(false, new OffersFragment.IOffers() {
            @Override
            public void onRegisteredToPersonalReminder() {
                // Registration makes zazti allowed on the local copy at once, so the switch
                // listener accepts an on state before the refetch returns.
                mAccount.setZaztiAllowedFromServers(true);
                mZaztiSwitch.setEnabled(true);
                boolean checked = mDataManager.getUserSelectedZaztiState();
                // Restores the user's last chosen state, not the server's, once the switch becomes
                // usable.
                mZaztiSwitch.setChecked(checked);
                Track.JoinedAService(getActivity(), "personal reminder", getGoogleAnalyticsNameString());
                Track.JoinedAService(getActivity(), "extra", getGoogleAnalyticsNameString(), mApp.isNewUser());
                refreshAccountDetails(true, false);
            }

            @Override
            public void onGetAccountLoaded(PangoAccount account) {
                if (refreshViews) {
                    refreshViewsData(account);
                }
                // This callback is the one that hides the modal wait when the offers fragment
                // loads the account.
                DialogUtils.hideModalWait();
            }

            @Override
            public void onRegisteredToPangoExtra() {
                mAccount.setZaztiAllowedFromServers(true);
                mZaztiSwitch.setEnabled(true);

                boolean checked = mDataManager.getUserSelectedZaztiState();
                mZaztiSwitch.setChecked(checked);

                mOffersRootLayout.setVisibility(View.GONE);
                Track.JoinedAService(getActivity(), "extra", getGoogleAnalyticsNameString(), mApp.isNewUser());
                refreshAccountDetails(true, false);
            }
        });


        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
            ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        }
        ft.add(R.id.fragment_account_details_offers_container, mOffersFrag, "offers");
        ft.addToBackStack(null);

        // The commit is skipped when the fragment is detached, the activity is finishing, or
        // MainActivity is not running, so no transaction is committed against a gone host.
        if (isAdded() && !getActivity().isFinishing() && MainActivity.sIsRunning) {
            ft.commit();
        }
    }
    /**
     * Shows or hides rows from the account's permissions and registration status, enables the
     * zazti switch when allowed, and finally reveals the root.
     */
    private void        refreshViewsData(PangoAccount result) {
        boolean registered = false;
        boolean isZaztiAllowedFromServers = false;

        if (result.isZaztiAllowedFromServers()) {
            isZaztiAllowedFromServers = true;
        }

        if (result.getExtraRegistrationStatus() != null) {
            // Registered hides the offers; Other hides the offers and the drivers row; any other
            // status leaves both as they are.
            switch (result.getExtraRegistrationStatus()) {
            case Registered:
                registered = true;
                mOffersRootLayout.setVisibility(View.GONE);
                break;
            case Other:
                mOffersRootLayout.setVisibility(View.GONE);
                mDriversUpdateBtnContainer.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        } else {
            PangoLogger.e("extraRegistrationStatus is null");
        }

        // Either registration or server permission is enough; for example, registered with zazti
        // not allowed still enables the switch.
        if ((registered) || isZaztiAllowedFromServers) {
            setZaztiSwitchEnabled();
        }
        // From here on the switch listener treats changes as user changes for the parking warning.
        mInitZaztiSwitch = false;

        // This only hides rows; a row hidden by the status switch above is never shown again here.
        if (!result.isAllowedEditAccountSimple()) {
            mOffersRootLayout.setVisibility(View.GONE);
            mDriversUpdateBtnContainer.setVisibility(View.GONE);
            mCreatePasswordBtnContainer.setVisibility(View.GONE);
        }
        if (result.isAllowedEditCars()) {
            // Stored so onClick can show a dialog instead of the car editor when editing is not
            // allowed.
            mCarsEditEnabled = true;
            mCarsNDriversEditButtons.setVisibility(View.VISIBLE);
        } else {
            mCarsEditEnabled = false;
            mCarsNDriversEditButtons.setVisibility(View.GONE);
        }

        boolean benefits = result.isAllowedMarketingEmails();
        // The opt-in row shows only for accounts that have not allowed marketing emails and may
        // edit; an account that already allows them never sees it.
        if (!benefits && result.isAllowedEditAccountSimple()) {
            mBenefitsChkBoxContainer.setVisibility(View.VISIBLE);
        } else {
            mBenefitsChkBoxContainer.setVisibility(View.GONE);
        }

        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Single click handler for every view wired in initializeViewsAndListeners and setVersionText,
     * dispatched by view id.
     */
    @Override
    public void                 onClick(View v) {
        PangoLogger.enterViewListener(v);
        switch (v.getId()) {
        case R.id.fragment_account_details_cars_update:
            if (mCarsEditEnabled) {
                showUpdateCarsFrag();
            } else {
                showOkDialog(R.string.fragment_account_details_cars_update_disabled);
            }
            break;
        case R.id.fragment_account_details_drivers_update:
            showUpdateDriversFrag();
            break;
        case R.id.fragment_account_details_zazti_switch_info:
            showInfoDialog("/zazti_automati_general_info.html", getStringSafely(R.string.parking_zazti_info_title), "");
            Track.View(getActivity(), getStringSafely(R.string.ga_dialog_zazti_info));
            break;
        case R.id.fragment_account_details_benefits:
            // The row button toggles the checkbox itself first, because allowMarketingEmails reads
            // the checked state.
            mBenefitsChkBox.toggle();
            allowMarketingEmails();
            break;
        case R.id.fragment_account_details_benefits_checkbox:
            // A checkbox click has already toggled its state, so the request is sent directly.
            allowMarketingEmails();
            break;
        case R.id.fragment_account_details_pass_create_info:
            showInfoDialog("/createpassword.html", getStringSafely(R.string.fragment_account_details_password_creation), "");
            break;
        case R.id.fragment_account_details_pass_create:
            registerToMyCheckDialog();
            break;
        case R.id.fragment_account_details_logout:
            // The question text warns when the login car is parking at the last load.
            if (mLoginCarParking) {
                logoutDialog(R.string.fragment_account_details_logout_question_parking_active);
            } else {
                logoutDialog(R.string.fragment_account_details_logout_question);
            }
            break;
        case R.id.fragment_account_details_terms_of_use:
            showInfoDialog("/takanon.html", getStringSafely(R.string.fragment_account_details_terms_title), "");
            break;
        case R.id.fragment_account_details_version_text:
            mSecretLogSenderCounter++;
            // On the seventh tap the counter resets, a short toast confirms, and the log is sent
            // with the login phone and car numbers; seven more taps send it again.
            if (mSecretLogSenderCounter == 7) {
                mSecretLogSenderCounter = 0;
                Toast.makeText(getActivity(), "!", Toast.LENGTH_SHORT).show();
                PangoLogger.sendCrashlyticsLog(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum());
            }

            break;
        default:
            // Reached only for a view that calls this listener without a case above.
            PangoLogger.e("View listener was called without handler. View Name=" + getResources().getResourceName(v.getId()));
            break;
        }
    }
    /**
     * Puts the driver list over the account root on the child back stack under "drivers";
     * onBackPressed pops it.
     */
    private void                showUpdateDriversFrag() {
        DriverListFragment driverFrag = DriverListFragment.newInstance();
        FragmentTransaction fragTrans = getChildFragmentManager().beginTransaction();
        fragTrans.replace(R.id.fragment_account_details_root_layout, driverFrag);
        if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
            fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        fragTrans.addToBackStack("drivers");
        fragTrans.commit();
    }
    /**
     * Puts the car list over the account root on the child back stack under "cars", unless the
     * activity is gone or has saved its state.
     */
    private void                showUpdateCarsFrag() {
        CarListFragment frag = CarListFragment.newInstance();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
            ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
        }

        // Committing after the activity saved its state would throw, so the editor is not opened
        // in that case.
        if (getActivity() != null && !getActivity().getSupportFragmentManager().isStateSaved()){
            PangoLogger.d("AccountDetailsFragment is Visible - showing updateCarsFrag");
            ft.replace(R.id.fragment_account_details_root_layout, frag);
            ft.addToBackStack("cars");
            ft.commit();
        }
    }
    /**
     * Asks the user to confirm logout with the given message; only the positive choice sends the
     * request.
     */
    private void                logoutDialog(int msg) {

        BinaryAlertDialog dialog = BinaryAlertDialog.newInstance(-1, msg, R.string.disconnect, R.string.cancel_action,
                new BinaryAlertDialog.IBinaryAlertDialogListener() {

                    @Override
                    public void onPositiveAction() {
                        mDataManager.logout(new ILogoutRequestListener() {

                            @Override
                            public void onError(CommError err, Object data) {
                                showOkDialog(R.string.fragment_account_details_logout_failed);
                            }

                            @Override
                            public void onLogoutResponse(Logout logoutResponse) {
                                // Only Success stops the reminder service and goes to login; every
                                // other response type shows the failure dialog, and so does a
                                // request error.
                                switch (logoutResponse.getResponseType()) {
                                    case Success:
                                        handleLogout();
                                        ApplicationRouter.relaunchApp(getActivity());
                                        break;

                                    default:
                                        showOkDialog(R.string.fragment_account_details_logout_failed);
                                        break;
                                }
                            }
                        });
                        // Tracked when the user confirms, before and regardless of the server's
                        // answer.
                        Track.userAction(getActivity(), R.string.ga_logout, getGoogleAnalyticsName());
                    }

                    @Override
                    public void onNegativeAction() {
                        // nothing
                    }
                });
        dialog.show(getChildFragmentManager(), null);
    }
    /**
     * Stops the zazti reminder service so it does not keep running after the user leaves.
     */
    private void                handleLogout() {
        mApp.stopZaztiReminderService();
    }
    /**
     * Sends the checkbox's current state as the marketing email choice; a successful change marks
     * the cached account dirty for onStop.
     */
    private void                allowMarketingEmails() {
        boolean allow = mBenefitsChkBox.isChecked();
        mDataManager.allowMarketingEmails(mAccountId, mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), allow,
                new IAllowMarketingEmails() {

                    @SuppressWarnings("incomplete-switch")
                    @Override
                    public void onMarketingEmailsResponse(MarketingEmails allowMarketingEmailsResponse) {
                        MarketingEmails.MarketingEmailsResponseType responseType = allowMarketingEmailsResponse.getResponseType();
                        // Failed is only logged and the checkbox is not reverted; other response
                        // types and request errors are ignored.
                        switch (responseType) {
                            case OK:
                                PangoLogger.i(this.getClass().getName(), "allow changed");
                                mIsDirty = true;
                                break;
                            case Failed:
                                PangoLogger.i(this.getClass().getName(), "allow failed");

                                break;
                        }
                    }

                    @Override
                    public void onError(CommError err, Object data) {

                    }
                });
        // Opt-out is tracked as soon as it is sent, before the server answers; opting in is not
        // tracked.
        if (!allow) {
            Track.userAction(getActivity(), R.string.ga_benefits_optout, getGoogleAnalyticsName());
        }
    }


    /**
     * Handles the first account load started in onCreateView; refreshes use their own listeners.
     */
    @Override
    public void            onGetAccountResponse(PangoAccount result, long version) {
        // Stops when the fragment is detached or mDataManager rejects the account; it receives a
        // fresh transaction from the parent fragment manager.
        if (!isAdded() || (!mDataManager.isAccountValid(getActivity(), result, getFragmentManager().beginTransaction()))) {
            return;
        }

        this.mAccount = result;
        DialogUtils.hideModalWait();
        PangoAccount.LoginAttemptResponse responseType =  result.getLoginResponse();

        // Only Success fills the views and reveals the root; other login results leave the root
        // invisible.
        if (responseType == PangoAccount.LoginAttemptResponse.Success) {
            DialogUtils.hideModalWait();

            mAccountId = result.getId();

            refreshViewsData(result);

            // Computed after refreshViewsData, so mInitZaztiSwitch is already false when these
            // flags are set.
            mAnyCarParking = isOneOfTheCarsParking(result.getCars());
            Car car = result.getCar(mDataManager.getLoginCarNum());
            if (car != null) {
                mLoginCarParking = car.isParking();
            }
            // Opens the editor requested through newInstance; the root is made visible so it shows
            // under the child fragment's back stack.
            switch (mOpeningScreen) {
                case CarList:
                    showUpdateCarsFrag();
                    mRoot.setVisibility(View.VISIBLE);
                    break;
                case DriversList:
                    showUpdateDriversFrag();
                    mRoot.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        } else if (responseType == PangoAccount.LoginAttemptResponse.BadCredit) {
            // Response code 5 asks the server for a card update URL for the stored account id; any
            // other code shows the blocked card dialog built locally.
            if (result.getResponseCode() == Integer.parseInt("5")) {
                int accountId = mDataManager.getAccountId();
                mDataManager.requestCreditCardUpdateUrl(accountId);
            } else {
                // Built locally with CannotUpdate so the dialog shows that the card cannot be
                // updated, carrying the server's response code.
                CCUpdateUrl updateUrl = new CCUpdateUrl();
                updateUrl.setResponseType(CCUpdateUrl.CCUpdateUrlResponseType.CannotUpdate);
                updateUrl.setAccountType(mDataManager.getAccountType());
                updateUrl.setResponseCode(result.getResponseCode());

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                BlockedCreditCardDialog.newInstance(updateUrl.getUrl(), true, getGoogleAnalyticsNameString()).show(ft, "dialog");
            }
        }
    }
    /**
     * Returns true on the first car found parking; an empty collection returns false.
     */
    private boolean        isOneOfTheCarsParking(Collection<Car> cars) {
        ArrayList<Car> allCars = new ArrayList<Car>(cars);
        for (Car car : allCars) {
            if (car.isParking()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Shows the MyCheck registration dialog; its click sends stage 1 with this fragment as the
     * listener and closes the dialog.
     */
    private void        registerToMyCheckDialog() {
        mRegisterDialog = MyCheckRegistrationDialog.newInstance(new MyCheckRegistrationDialog.IMyCheckRegistration() {
            @Override
            public void onMycheckRegisterClick(String citizenIdNum, String digits4, String ccExpiration) {

                mDataManager.registerMyCheckStage1(citizenIdNum, digits4, ccExpiration, AccountDetailsFragment.this);
                mRegisterDialog.dismiss();
            }
        });
        mRegisterDialog.show(getChildFragmentManager(), null);

        Track.View(getActivity(), getStringSafely(R.string.ga_dialog_mycheck_pass_creation_account_details));
    }


    /**
     * Stage 1 Ok keeps the returned account id and asks for email and password; Fail shows the
     * server's text; other results are ignored.
     */
    @Override
    public void                 onRegStage1Resp(MyCheckRegStage1 regStage1Response) {
        switch (regStage1Response.getReg1Response()) {
            case Ok:
                mMycheckAccountId = regStage1Response.getAccountId();
                MyCheckPassCreationDialog dialog = MyCheckPassCreationDialog.newInstance(new MyCheckPassCreationDialog.IMyCheckPassCreation() {
                    @Override
                    public void onMycheckPassCreateClick(String email, String pass) {
                        // Kept so onRegStage2Resp can save it only after the server accepts it.
                        mNewEmail = email;
                        mDataManager.registerMyCheckStage2(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(), email, pass,
                                                    mMycheckAccountId, AccountDetailsFragment.this);
                    }

                });
                dialog.show(getChildFragmentManager(), null);
                break;
            case Fail:
                showOkDialog(regStage1Response.getAnswerDetails());
                break;
            default:
                break;
        }
    }
    /**
     * Stage 2 Ok saves the email given in stage 2 and reports success; Fail shows the server's
     * text.
     */
    @Override
    public void                 onRegStage2Resp(MyCheckRegStage2 regStage2Response) {
        switch (regStage2Response.getReg2Response()) {
            case Ok:
                mDataManager.setPangoUserEmail(mNewEmail);
                showOkDialog(getStringSafely(R.string.mycheck_pass_success));

                break;
            case Fail:
                showOkDialog(regStage2Response.getAnswerDetails());
                break;
            default:
                break;
        }
    }
    /**
     * Shared by the account and MyCheck requests; it only hides the wait, so the root stays
     * invisible if the first load fails.
     */
    @Override
    public void                 onError(CommError err, Object data) {
        DialogUtils.hideModalWait();
    }
    @Override
    public void                 showOkDialog(int msg) {
        DialogUtils.getOkDialog(msg,
                new SimpleAlertDialog.ISimpleAlertDialogListener() {

                    @Override
                    public void onPositiveAction(PangoDialog dialog) {
                    }
                }).show(getChildFragmentManager(), null);
    }
    /**
     * An empty message shows no dialog, so a Fail with empty answer details is silent.
     */
    @Override
    public void                 showOkDialog(String msg) {
        if (msg.length() > 0) {
            DialogUtils.getOkDialog(msg, new SimpleAlertDialog.ISimpleAlertDialogListener() {

                @Override
                public void onPositiveAction(PangoDialog dialog) {
                }
            }).show(getChildFragmentManager(), null);
        }
    }
    /**
     * Enables the switch and shows the saved zazti state without counting it as a user change.
     */
    private void                setZaztiSwitchEnabled() {
        mZaztiSwitch.setEnabled(true);
        boolean zaztiState = mDataManager.getZaztiState();

        // setting the switch programmatically must not count as a user change
        if (zaztiState && !mZaztiSwitch.isChecked()) {
            // Only cleared when the switch will actually change: setChecked on a switch already in
            // that state fires no listener, so the flag would stay cleared and swallow the user's
            // next change.
            mDidUserChangedZaztiSwitch = false;
        }

        mZaztiSwitch.setChecked(zaztiState);
    }

    @Override
    protected int[]             getClickableElements() {
        return null;
    }
    @Override
    protected ViewGroup         getRootView() {
        return null;
    }
    /**
     * Returns false when there is no child editor, so the host handles the back press.
     */
    @Override
    public boolean              onBackPressed() {
        boolean consumed = true;
        FragmentManager childFM = getChildFragmentManager();

        if (childFM.getBackStackEntryCount() > 0) {
            List<Fragment> fragments = childFM.getFragments();
            // The last fragment in the list is taken as the top one and must be a PangoFragment,
            // or the cast fails.
            Fragment frag = fragments.get(fragments.size() - 1);

            if (frag != null) {
                boolean handled = ((PangoFragment) frag).onBackPressed();
                if (handled) {
                    // do nothing
                } else {

                    // When the child does not handle back, the account is reloaded, possibly from
                    // cache, and the views redrawn before the editor is popped, so edits made
                    // there show.
                    refreshAccountDetails(false, true);
                    childFM.popBackStack();
                }
            } else {
                childFM.popBackStack();
            }
        } else {
            consumed = false;
        }
        return consumed;
    }
    @Override
    public int                  getGoogleAnalyticsName() {
        return R.string.ga_fragment_account_details;
    }


    /**
     * Which screen the fragment opens on: Main stays on the account screen, while CarList and
     * DriversList open that editor after the first successful load.
     */
    public enum                 AccountDetailsInnerScreen {
                                    Main,
                                    CarList,
                                    DriversList;
    }

}
