/*
 * Abstract base for store screens that runs a staged account flow against mDataManager and passes
 * this fragment as the listener for each step. Registration goes stage 1, then the password
 * dialog, then stage 2, then a login token, then login. Login either fetches gas history or, when
 * history was not requested, fetches a code for the selected station. Fields such as the saved
 * password, new email, history flag and selected station carry values between these asynchronous
 * steps. Each result fragment replaces the subclass's container from getLayoutRootLayoutId on the
 * child back stack. The fragment is registered on the default EventBus from onCreate until
 * onDestroy.
 */
package com.talberel.pangoandroid.fragments.base;

import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.talberel.pangoandroid.Defines;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.data.PangoUrlBuilder;
import com.talberel.pangoandroid.dialogs.MyCheckLoginDialog;
import com.talberel.pangoandroid.dialogs.MyCheckPassCreationDialog;
import com.talberel.pangoandroid.dialogs.MyCheckRegistrationDialog;
import com.talberel.pangoandroid.entities.AnimationLevel;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.GasStation;
import com.talberel.pangoandroid.entities.MyCheck;
import com.talberel.pangoandroid.entities.MyCheckCode;
import com.talberel.pangoandroid.entities.MyCheckGasHistory;
import com.talberel.pangoandroid.entities.MyCheckLogin;
import com.talberel.pangoandroid.entities.MyCheckLoginToken;
import com.talberel.pangoandroid.entities.MyCheckPrefs;
import com.talberel.pangoandroid.entities.MyCheckRegStage1;
import com.talberel.pangoandroid.entities.MyCheckRegStage2;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.events.ViewClickEvent;
import com.talberel.pangoandroid.fragments.GasCodeFragment;
import com.talberel.pangoandroid.fragments.GasHistoryFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetAccountDetailsRequestListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckCodeListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckGetGasHistoryListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckLoginListener;
import com.talberel.pangoandroid.requests.interfaces.IMyCheckRegistrationRequestListener;

import de.greenrobot.event.EventBus;

public abstract class StoreBaseFragment extends PangoFragment implements IMyCheckLoginListener,
        IMyCheckRegistrationRequestListener, IMyCheckCodeListener {
    /**
     * Both dialog references are kept so that a repeated request while a dialog is still added
     * does not show a second copy.
     */
    private MyCheckLoginDialog mLoginDialog;
    private MyCheckRegistrationDialog mRegisterDialog;
    /**
     * Read in onLogin, when the history flag is clear, and in onMyCheckCodeReceived, so subclasses
     * must set it before a code is requested.
     */
    protected GasStation mSelectedMyCheckGasStation;
    /**
     * Password captured from the login or password-creation dialog and reused for the token
     * request and for getMyCheckCode.
     */
    protected String mMyCheckPass;
    protected String mPangoNewEmail;
    /**
     * Set when history is requested while logged out. onLogin consumes and clears it to fetch
     * history instead of a station code.
     */
    protected boolean mLaunchGasHistory = false;
    private EventBus mBus;


    public abstract int getLayoutId();

    /**
     * Id of the container that the details, history and code fragments replace into.
     */
    public abstract int getLayoutRootLayoutId();

    public abstract Class<? extends StoreDetailsFragment> getStoreDetailsFragment();

    protected void showDetailsFragment(int index) {
        Class<? extends StoreDetailsFragment> detailsFragClass = getStoreDetailsFragment();

        try {
            // Reflective creation needs the subclass to have an accessible no-argument
            // constructor. If creation fails, the stack trace is printed and nothing is shown.
            StoreDetailsFragment detailFrag = detailsFragClass.newInstance();
            Bundle args = new Bundle();
            // The details fragment receives the position under "ItemIndex"; the back stack entry
            // is named "details".
            args.putInt("ItemIndex", index);
            detailFrag.setArguments(args);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (Defines.ANIMATION_LEVEL == AnimationLevel.On) {
                ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
            }
            ft.replace(getLayoutRootLayoutId(), detailFrag);
            ft.addToBackStack("details");
            ft.commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mBus = EventBus.getDefault();
        // Registration happens here and unregistration in onDestroy, so events arrive only between
        // those two callbacks.
        mBus.register(this);
        super.onCreate(savedInstanceState);
    }

    protected Location getLocation() {
        return mApp.getCurrentLocation();
    }

    protected float calculateDistance(Location user, Location store) {
        // Location.distanceTo returns the distance in meters.
        return user.distanceTo(store);
    }

    @Override
    public void onPause() {
        new Utils().hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        new Utils().hideKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }


    /**
     * EventBus delivers ViewClickEvent here. Only GasHistoryButton is handled, and nothing happens
     * while the fragment is detached.
     */
    public void onEvent(ViewClickEvent event) {
        if (isAdded()) {
            switch (event.getViewClickedType()) {
                case GasHistoryButton:
                    mDataManager.getMyCheckGasHistory(new IMyCheckGetGasHistoryListener() {

                        @Override
                        public void onError(CommError err, Object data) {
                        }

                        @Override
                        public void onMyCheckHistoryReceived(MyCheckGasHistory gasHistory) {

                            // A logged-out response sets the flag and starts login or
                            // registration; after a successful login, onLogin fetches the history
                            // again.
                            if (gasHistory.getResponseType() == MyCheck.MyCheckResponseType.User_not_logged_in) {
                                mLaunchGasHistory = true;
                                myCheckLoginOrRegister();
                            } else if (gasHistory.getGasHistory().isEmpty()) {
                                showOkDialog(R.string.mycheck_no_orders);
                            } else if (isAdded()) {
                                GasHistoryFragment gasHistoryFrag = GasHistoryFragment
                                        .newInstance(gasHistory);

                                FragmentTransaction ft = getChildFragmentManager()
                                        .beginTransaction();
                                ft.replace(getLayoutRootLayoutId(), gasHistoryFrag, "gasHistory");
                                ft.addToBackStack(null);
                                ft.commitAllowingStateLoss();
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onError(CommError err, Object data) {
    }

    @Override
    public void onRegStage1Resp(MyCheckRegStage1 regStage1Response) {
        switch (regStage1Response.getReg1Response()) {
            case Ok:
                // The account id from stage 1 is captured as final so the dialog callback can pass
                // it to stage 2. The stage 2 result comes back through onRegStage2Resp.
                final int mMycheckAccountId = regStage1Response.getAccountId();
                MyCheckPassCreationDialog dialog = MyCheckPassCreationDialog
                        .newInstance(new MyCheckPassCreationDialog.IMyCheckPassCreation() {

                            @Override
                            public void onMycheckPassCreateClick(String email, String pass) {
                                mPangoNewEmail = email;
                                mMyCheckPass = pass;
                                //after reg stage 1, staging logic register 2
                                mDataManager.registerMyCheckStage2(mDataManager.getLoginPhoneNum(),
                                        mDataManager.getLoginCarNum(), email, pass,
                                        mMycheckAccountId, StoreBaseFragment.this);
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

    @Override
    public void onRegStage2Resp(MyCheckRegStage2 regStage2Response) {
        switch (regStage2Response.getReg2Response()) {
            case Ok:
                //in registration - set new user name
                mDataManager.setPangoUserEmail(mPangoNewEmail);
                mDataManager.refreshAccountDetails();
                //login to MyCheck - server will be asked for login token
                getLoginToken(mMyCheckPass);
                break;

            case Fail:
                showOkDialog(regStage2Response.getAnswerDetails());
                break;

            default:
                break;
        }
    }


    protected void myCheckLoginOrRegister() {
        // Outside Production, a non-empty stored email replaces the server's contact email, so the
        // comparison below always matches and the login dialog opens. In Production, the stored
        // email must equal the server's. For example, a stored value "x" against a server value
        // "y" shows the registration dialog instead.
        mDataManager.getAccountDetails(120 * 1000, new IGetAccountDetailsRequestListener() {

            @Override
            public void onError(CommError err, Object data) {

            }

            @Override
            public void onGetAccountResponse(PangoAccount result, long version) {

                //server's userName has priority only in production server
                String storedUserName = mDataManager.getPangoUserEmail();
                String userNameFromServers = result.getContactEmail();
                PangoUrlBuilder.ServerEnvironment serverEnv = mDataManager.getServerEnvironment();
                if (serverEnv != PangoUrlBuilder.ServerEnvironment.Production && !storedUserName.equals("")) {
                    userNameFromServers = storedUserName;
                }

                if (storedUserName.equals(userNameFromServers)) {
                    //login
                    myCheckLoginDialog();
                } else {
                    //show registration dialog
                    registerToMyCheckDialog();
                }

            }
        });
    }

    private void myCheckLoginDialog() {
        // A new login dialog is created only if none is currently added.
        boolean loginDialogShowing = mLoginDialog != null && mLoginDialog.isAdded();
        if (!loginDialogShowing) {
            mLoginDialog = MyCheckLoginDialog.newInstance(new MyCheckLoginDialog.IMyCheckLogin() {

                @Override
                public void onMyCheckLogin(String pass) {
                    mMyCheckPass = pass;
                    getLoginToken(pass);

                }

                @Override
                public void onMyCheckCreatePassword() {
                    // Choosing to create a password switches to the registration dialog, whose
                    // stage 1 result arrives in onRegStage1Resp.
                    registerToMyCheckDialog();


                }
            });
            mLoginDialog.show(getChildFragmentManager(), null);
        }
    }

    private void registerToMyCheckDialog() {
        boolean regDialogShowing = mRegisterDialog != null && mRegisterDialog.isAdded();
        if (!regDialogShowing) {
            mRegisterDialog = MyCheckRegistrationDialog
                    .newInstance(new MyCheckRegistrationDialog.IMyCheckRegistration() {

                        @Override
                        public void onMycheckRegisterClick(String citizenIdNum, String digits4, String ccExpiration) {
                            //staging logic register 1
                            mDataManager.registerMyCheckStage1(citizenIdNum, digits4, ccExpiration,
                                    StoreBaseFragment.this);
                            // The dialog closes right after the stage 1 request is issued; the
                            // outcome is handled in onRegStage1Resp.
                            mRegisterDialog.dismiss();
                        }
                    });
            mRegisterDialog.show(getChildFragmentManager(), null);
        }
    }

    protected void getLoginToken(String pass) {
        // Sends the login phone, car number and stored email with the password; the reply arrives
        // in onLoginTokenFetch.
        mDataManager.getMyCheckLoginToken(mDataManager.getLoginPhoneNum(), mDataManager.getLoginCarNum(),
                mDataManager.getPangoUserEmail(), pass,
                StoreBaseFragment.this);
    }

    @Override
    public void onLoginTokenFetch(MyCheckLoginToken myCheckLoginToken) {
        switch (myCheckLoginToken.getLoginTokenResponse()) {
            case Ok:
                String idCredit = myCheckLoginToken.getCCCitizenId();
                String expCredit = myCheckLoginToken.getCCExpDate();
                // If the citizen id or expiry is null or empty, login is not attempted and a
                // create-password message is shown instead.
                boolean myCheckDetailsEmpty = idCredit == null || expCredit == null
                        || idCredit.equals("") || expCredit.equals("");
                if (myCheckDetailsEmpty) {
                    showOkDialog(getStringSafely(R.string.mycheck_sonol_create_password));
                } else {
                    //staging logic, after get token from server logs in with this token
                    mDataManager.loginToMyCheck(
                            mDataManager.getLoginPhoneNum(), mDataManager.getPangoUserEmail(),
                            myCheckLoginToken.getToken(), idCredit,
                            expCredit, this);
                }
                break;

            case Fail:
                showOkDialog(myCheckLoginToken.getAnswerDetails());
                break;

            default:
                break;
        }
    }


    @Override
    public void onLogin(MyCheckLogin myCheckLogin) {
        switch (myCheckLogin.getResponseType()) {
            case Success:
                // History path: clear the flag, fetch history and refresh account details.
                // Otherwise, request a code for the selected station using the saved password and
                // the receipt car number from prefs; the result arrives in onMyCheckCodeReceived.
                if (mLaunchGasHistory) {
                    mLaunchGasHistory = false;
                    mDataManager.getMyCheckGasHistory(new IMyCheckGetGasHistoryListener() {

                        @Override
                        public void onError(CommError err, Object data) {
                        }

                        @Override
                        public void onMyCheckHistoryReceived(MyCheckGasHistory gasHistory) {
                            if (gasHistory.getGasHistory().isEmpty()) {
                                showOkDialog(R.string.mycheck_no_orders);
                            } else if (isAdded()) {

                                GasHistoryFragment gasHistoryFrag = GasHistoryFragment
                                        .newInstance(gasHistory);

                                FragmentTransaction ft = getChildFragmentManager()
                                        .beginTransaction();
                                ft.replace(getLayoutRootLayoutId(), gasHistoryFrag, "gasHistory");
                                ft.addToBackStack(null);
                                ft.commitAllowingStateLoss();
                            }
                        }
                    });
                    PangoLogger.i("refreshing account details after mycheck login");
                    mDataManager.refreshAccountDetails();

                } else {
                    //go to get MyCheck code
                    MyCheckPrefs myCheckPrefs = mDataManager.getMyCheckPrefs();
                    String receiptCarNum = myCheckPrefs.getReceiptCarNum();
                    String selectedStationId = mSelectedMyCheckGasStation.getID();
                    mDataManager.getMyCheckCode(selectedStationId, mMyCheckPass,
                            receiptCarNum, this);
                }
                break;

            case Fail:
                showOkDialog(myCheckLogin.getErrorMsg());
                break;

            case User_not_logged_in:
                showOkDialog(myCheckLogin.getErrorMsg());
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyCheckCodeReceived(MyCheckCode myCheckCode) {
        switch (myCheckCode.getResponseType()) {
            case Success:
                // Skipped when detached, since a child transaction needs an attached fragment.
                if (!isAdded()) {
                    break;
                }
                String theCode = myCheckCode.getCode();
                // The station id and the received code go to GasCodeFragment, which is tagged
                // "gasCode" and replaces the root container.
                GasCodeFragment gasCodeFrag = GasCodeFragment.newInstance(
                        mSelectedMyCheckGasStation.getID(), theCode);

                FragmentTransaction ft = getChildFragmentManager()
                        .beginTransaction();
                ft.replace(getLayoutRootLayoutId(), gasCodeFrag, "gasCode");

                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                break;

            case Fail:
                showOkDialog(myCheckCode.getErrorMsg());
                break;

            case User_not_logged_in:
                showOkDialog(myCheckCode.getErrorMsg());
                break;

            default:
                break;
        }

    }
}
