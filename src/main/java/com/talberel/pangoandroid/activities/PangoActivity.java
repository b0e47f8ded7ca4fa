/*
 * Base activity that the app's screens extend. It prepares the action bar, the app object, the
 * data manager and two prebuilt error dialogs in onCreate, then handles communication errors from
 * IRequestListenerError.onError by showing dialogs or routing to login, registration or the main
 * activity. The static sStartedCount and sIsRunning are shared by every instance and decide
 * whether dialogs may be shown at all. Sticky ApplicationStateChange events posted by
 * showLoadingIndicator and dismissLoadingIndicator reach onEventMainThread, which toggles the
 * progress spinner. launchHtml5Link picks an interstitial link and shows a welcome or
 * Html5Fragment, chaining further links by id until it routes to the main activity.
 */
package com.talberel.pangoandroid.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.talberel.pangoandroid.ApplicationRouter;
import com.talberel.pangoandroid.PangoApp;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.PlatformUtils;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.Track;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.data.DataManager;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.BlockedCreditCardDialog;
import com.talberel.pangoandroid.dialogs.DialogUtils;
import com.talberel.pangoandroid.dialogs.PangoDialog;
import com.talberel.pangoandroid.dialogs.SimpleAlertDialog;
import com.talberel.pangoandroid.entities.AppLink;
import com.talberel.pangoandroid.entities.CCUpdateUrl;
import com.talberel.pangoandroid.entities.CommError;
import com.talberel.pangoandroid.entities.InterstitialAppLink;
import com.talberel.pangoandroid.entities.PangoAccount;
import com.talberel.pangoandroid.events.ApplicationStateChange;
import com.talberel.pangoandroid.fragments.Html5Fragment;
import com.talberel.pangoandroid.fragments.WelcomeFragment;
import com.talberel.pangoandroid.requests.interfaces.IGetAppLink;
import com.talberel.pangoandroid.requests.interfaces.IGetInterstitialAppLinksList;
import com.talberel.pangoandroid.requests.interfaces.IRequestListenerError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

public abstract class PangoActivity extends AppCompatActivity implements IRequestListenerError {

    /**
     * Keys into the per-call SparseArray in setTwoStatesImageView; the two targets store their
     * bitmaps under these, and setTwoImagesToImageView reads them back.
     */
    private static final int NORMAL_ICON = 1;
    private static final int SELECTED_ICON = 2;

    public static final String PANGO_ACTION_TYPE_EXTRA = "action_type_extra";
    public static final String PANGO_ACTION_TYPE_EXTRA_URI = "action_type_extra_uri";
    public static final String PANGO_ACTION_TYPE_NAVIGATE = "action_type_navigate";
    public static final String PANGO_ACTION_TYPE_DRAW_ROUTE = "action_type_draw_route";

    /**
     * Static, so it describes the whole app rather than this instance: set true in onCreate and
     * onStart, and recomputed from sStartedCount in onStop.
     */
    public static boolean sIsRunning = false;
    /**
     * Counts instances between onStart and onStop. For example, A starts (1), B starts (2), A
     * stops (1): sIsRunning stays true because B is still started.
     */
    private static int sStartedCount = 0;

    // Picasso holds targets weakly, so strong references are kept here until each bitmap is loaded or fails.
    private final ArrayList<Target> mPicassoTargetsArray = new ArrayList<>();

    protected PangoApp mApp;
    protected ActionBar mActionBar;
    protected DataManager mDataManager;
    private AlertDialog mNoConnectionDialog;
    private AlertDialog mServerErrorDialog;
    private AlertDialog mUserDoesntExistDialog;
    /**
     * Holds MainActivity's active fragment while an Html5Fragment replaces it, so the html5 onDone
     * callback can restore it when asked to return to the previous screen.
     */
    private PangoFragment mOriginalActiveFragment;
    /**
     * Bundle passed to launchHtml5Link; when non-null, an http link is not displayed, and
     * continueToMainActivity forwards the bundle to the main activity.
     */
    private Bundle mFinderExtrasBundle;
    private String mNavigationUri = null;
    /**
     * Lets onResume skip the police-report finish on the first resume; it is cleared at the end of
     * every onResume.
     */
    private boolean mFirstTimeResumed = true;

    public abstract int getFragmentContainerLayout();
    /**
     * Subclasses return true to opt into onResume finishing them while a police report is in
     * progress.
     */
    public abstract boolean shouldCheckReportToPolice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PangoActivity.sIsRunning = true;
        this.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

        // Only non-MainActivity screens request the indeterminate progress feature that
        // onEventMainThread later toggles.
        if (!((Object) this instanceof MainActivity)) {
            supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }

        this.mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayShowTitleEnabled(false);
        }

        this.mApp = this.getApp();
        // The data manager is fetched once with this activity and used by every later callback,
        // including the delayed runnable from stopFenronorIfNeeded.
        this.mDataManager = mApp.getDataManager(this);

        // Both error dialogs are built here, so showServerErrorDialog and showNoConnectionDialog
        // can dereference their fields without checks; this relies on onCreate having run first.
        this.setNoConnectionDialogs();

    }

    public PangoApp getApp() {
        return (PangoApp) this.getApplication();
    }

    /**
     * Inflates the standard content layout twice because each dialog needs its own view instance.
     * The no-connection dialog gets a Close button; the server-error dialog gets Exit and
     * call-help-desk buttons.
     */
    private void setNoConnectionDialogs() {
        LayoutInflater inflater = this.getLayoutInflater();
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.dialog_alert_content_standard, null);
        TextView mainText = (TextView) contentView.findViewById(R.id.dialog_standard_content);
        mainText.setText(R.string.no_connection);

        this.mNoConnectionDialog = new AlertDialog.Builder(this)
                .setView(contentView)
                .setPositiveButton(this.getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeNoConnectionDialog();
                    }
                })
                .create();

        this.mNoConnectionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a back-key release is consumed, closing the dialog the same way as the
                // Close button. Every other key returns false, so the dialog handles it normally.
                boolean processed = true;

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                        PangoActivity.this != null)
                    closeNoConnectionDialog();
                else
                    processed = false;

                return processed;
            }
        });

        contentView = (ViewGroup) inflater.inflate(R.layout.dialog_alert_content_standard, null);
        TextView mainServerErrorText = (TextView) contentView.findViewById(R.id.dialog_standard_content);
        mainServerErrorText.setText(R.string.error_server_error);

        // Both buttons log the close action and back out of the activity. The negative button also
        // logs a help-desk call and dials it through Utils with the shared StringsProvider.
        this.mServerErrorDialog = new AlertDialog.Builder(this)
                .setView(contentView)
                .setPositiveButton(this.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Track.userAction(PangoActivity.this, R.string.ga_Call_HelpDesk_Close, "");
                        onBackPressed();
                    }
                })
                .setNegativeButton(this.getString(R.string.pango_operate_by_call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Track.userAction(PangoActivity.this, R.string.ga_Call_HelpDesk_Close, "");
                        onBackPressed();
                        Track.userAction(PangoActivity.this, R.string.ga_Call_Help_Desk, "");
                        new Utils().callHelpDesk(PangoActivity.this, StringsProvider.getInstance());
                    }
                })
                .create();
    }

    /**
     * A BootActivity has nothing behind the dialog, so the back press is handed to the base
     * activity instead of dismissing the dialog.
     */
    private void closeNoConnectionDialog() {
        if (!((Object) this instanceof BootActivity)) {
            this.mNoConnectionDialog.setCancelable(true);
            this.mNoConnectionDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        sStartedCount--;
        // Recomputed from the counter, so stopping one activity while another is still started
        // leaves the flag true.
        PangoActivity.sIsRunning = sStartedCount > 0;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

    /**
     * EventBus delivers ApplicationStateChange here on the main thread. Indeterminate shows the
     * toolbar spinner and Idle hides it; any other state is ignored. Because the events are posted
     * sticky, the last state is kept for later subscribers.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApplicationStateChange event) {
        switch (event.getState()) {
            case Indeterminate: {
                this.setSupportProgressBarIndeterminateVisibility(true);
            }
            break;
            case Idle: {
                this.setSupportProgressBarIndeterminateVisibility(false);
            }
            break;
        }
    }

    @Override
    public void onError(CommError err, Object data) {
        PangoLogger.e("onError() - " + err.toString());

        // For CREDIT_CARD, data must be a CCUpdateUrl, since it is cast without a check. The menu
        // is disabled first, and the blocking dialog appears only when the response type isn't OK
        // and some PangoActivity is started.
        if (err.equals(CommError.CREDIT_CARD)) {
            mApp.disableMenu();

            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            CCUpdateUrl updateUrl = (CCUpdateUrl) data;
            if (updateUrl.getResponseType() != CCUpdateUrl.CCUpdateUrlResponseType.OK) {
                boolean routeToMainActivityOnFinish = false;
                // From LoginActivity the blocked-card dialog is told to route to the main activity
                // when it finishes.
                if (this instanceof LoginActivity) {
                    routeToMainActivityOnFinish = true;
                }

                if (PangoActivity.sIsRunning == true)
                    BlockedCreditCardDialog.newInstance(updateUrl.getUrl(), routeToMainActivityOnFinish, "").show(ft, "dialog");
            }
        } else if (err.equals(CommError.OTHER)) {
            PangoLogger.e("CommError.Other");
        } else if (err.equals(CommError.USER_DOES_NOT_EXIST)) {

            // LoginActivity ignores this error. Elsewhere the dialog is built once and shown only
            // if not already visible, then made non-cancelable so the user must take the
            // registration button.
            if (!(this instanceof LoginActivity)) {
                createUserDoesntExistDialog();
                if(!mUserDoesntExistDialog.isShowing()){
                    try {
                        mUserDoesntExistDialog.show();

                        mUserDoesntExistDialog.setCancelable(false);

                    }catch (Exception e){
                        PangoLogger.e("error showing user doesnt exist dialog. "+e.getMessage());
                    }
                }
            }

        } else if (err.equals(CommError.CAR_INACTIVE)) {
            if (!(this instanceof LoginActivity)) {
                // Credentials are deleted before routing, so the login screen starts without the
                // inactive car's saved login.
                this.mDataManager.deleteLoginCredentials();
                ApplicationRouter.routeToLogin(this);
            }
        } else if (err.equals(CommError.SERVER_BUSY) || err.equals(CommError.NO_CONNECTION) || err.equals(CommError.EMPTY_DATA)) {
            // With internet available the failure is treated as a server problem; without it, the
            // no-connection dialog is shown instead.
            if (this != null & PlatformUtils.hasInternet(this)) {
                showServerErrorDialog();
            }else{
                showNoConnectionDialog();
            }
        }
    }

    /**
     * Builds the dialog lazily and only once. Its message comes from the server string
     * ErrorUserDoesNotExist, and its only button routes to registration.
     */
    private void createUserDoesntExistDialog(){

        if(mUserDoesntExistDialog == null){
            String userDoesntExist = StringsProvider.getInstance().getServerString("ErrorUserDoesNotExist");
            mUserDoesntExistDialog = new AlertDialog.Builder(this)
                    .setMessage(userDoesntExist)
                    .setPositiveButton(R.string.continue_to_registration, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApplicationRouter.routeToRegistration(PangoActivity.this);
                        }
                    })
                    .create();
        }
    }


    /** Shows the progress indicator while a screen waits; the tag names who asked, for the log. */
    public void showLoadingIndicator(String tag) {
        // Posting is sticky, so a subscriber that appears later still receives the latest
        // Indeterminate or Idle state.
        PangoLogger.i("showLoadingIndicator() - " + tag);
        EventBus.getDefault().postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Indeterminate));
    }

    public void dismissLoadingIndicator(String tag) {
        PangoLogger.i("dismissLoadingIndicator() - " + tag);
        EventBus.getDefault().postSticky(new ApplicationStateChange(ApplicationStateChange.ApplicationState.Idle));
    }

    /**
     * At most one of the two error dialogs is shown at a time, and only while sIsRunning. When it
     * can't be shown, the activity class and running flag are logged.
     */
    private void showServerErrorDialog() {
        if (!this.mNoConnectionDialog.isShowing() & PangoActivity.sIsRunning)
            this.mServerErrorDialog.show();
        else
            PangoLogger.e("showServerErrorDialog() - couldn't display error dialog - is activity (" + this.getClass().getName() + ") running? " + PangoActivity.sIsRunning);
    }

    /**
     * Mirror of showServerErrorDialog, but it fails silently when the server-error dialog is
     * already up or nothing is running.
     */
    private void showNoConnectionDialog() {
        if (!this.mServerErrorDialog.isShowing() & PangoActivity.sIsRunning)
            this.mNoConnectionDialog.show();
    }

    public void launchHtml5Link(final PangoAccount.ExtraRegistrationStatus extraRegStatus) {
        this.launchHtml5Link(extraRegStatus, null);
    }

    /**
     * Asks the data manager for the interstitial list and picks one link in the callback. For
     * example, with a NotRegistered user who hasn't seen the welcome, a welcome URL wins at once.
     * If the welcome was already seen, welcome links are skipped, links already shown are passed
     * over, and the first unseen link is taken.
     */
    public void launchHtml5Link(final PangoAccount.ExtraRegistrationStatus extraRegStatus, Bundle bundle) {
        this.mFinderExtrasBundle = bundle;
        this.mDataManager.getInterstitialAppLinks(new IGetInterstitialAppLinksList() {
            @Override
            public void onGetInterstitials(ArrayList<InterstitialAppLink> interstitialAppLinks) {

                boolean canRegisterToExtra = extraRegStatus == PangoAccount.ExtraRegistrationStatus.NotRegistered;
                boolean allowedToSeeWelcome = !mDataManager.isSeenWelcome() && canRegisterToExtra;

                boolean showWelcome = false;
                // When the data manager says a new link can't be shown yet, no link is chosen and
                // the flow goes straight to the main activity.
                boolean canShowHtmlLink = mDataManager.canShowNewHtmlLink();



                if (canShowHtmlLink) {
                    boolean isWelcomeLink;
                    // If the loop picks nothing, this fresh item's URL decides the branch below; a
                    // null or non-http URL leads to the main activity.
                    InterstitialAppLink currentLinkItem = new InterstitialAppLink();

                    if (interstitialAppLinks != null) {
                        PangoLogger.i("interstitial(html5) links-");
                        for (InterstitialAppLink linkItem : interstitialAppLinks) {
                            String linkUrl = linkItem.getLinkURL();
                            PangoLogger.i("html5 link:" + linkUrl + "linkItemId=" + linkItem.getLinkId() + " url=" + linkItem.getLinkURL());

                            // A welcome link is taken only when the user may see it; otherwise the first link not yet shown is taken
                            isWelcomeLink = linkUrl.toLowerCase(Locale.US).contains("welcome");


                            // A welcome link the user may not see is skipped entirely, even if it
                            // was never shown.
                            if (isWelcomeLink && allowedToSeeWelcome) {
                                showWelcome = true;
                                currentLinkItem = linkItem;
                                break;
                            } else if(isWelcomeLink)
                                continue;

                            if (!linkItem.getWasShownToUser()) {
                                currentLinkItem = linkItem;

                                break;
                            }
                        }
                    }

                    String linkUrl = currentLinkItem.getLinkURL();
                    if (showWelcome) {
                        // Records the welcome as seen together with the app's current versionCode.
                        mDataManager.setLoginWelcomeSeen(mApp.getPackageInfo().versionCode);
                        launchWelcomeFrag();

                        // Sticky links are never added to the seen set, so they stay eligible on
                        // later calls.
                        if (!currentLinkItem.isSticky()) {
                            mDataManager.addSeenHtml(currentLinkItem.getLinkId());
                        }
                    } else if (linkUrl != null && linkUrl.contains("http")) {
                        // MainActivity's current fragment is saved before Html5Fragment replaces
                        // it, so onDone can restore it.
                        if ((Object) PangoActivity.this instanceof MainActivity) {
                            mOriginalActiveFragment = ((MainActivity) (Object) PangoActivity.this).mActiveFragment;
                        }                        
                        // With a finder bundle present, the link is not displayed and the bundle
                        // goes to the main activity instead.
                        if (mFinderExtrasBundle == null){
                            launchHtml5LinkViewerFrag(currentLinkItem);
                        }else{
                            continueToMainActivity();
                        }

                    } else {
                        PangoLogger.temp("link url is null(might have shown all html links)! routing to main activity.");
                        continueToMainActivity();
                    }

                } else {

                    PangoLogger.temp("needs to wait more time in order to show another link. routing to main activity.");
                    continueToMainActivity();
                }


            }
        });

    }


    public void launchHtml5LinkViewerFrag(final InterstitialAppLink currentLinkItem) {
        this.launchHtml5LinkViewerFrag(currentLinkItem, null);
    }

    /**
     * Hides the action bar, puts an Html5Fragment tagged html5Link over the whole content, records
     * it as the active fragment, and marks the link seen unless it is sticky. onDone calls the
     * caller's listener first. It then either returns to the previous screen or loads the app link
     * with the given id, which chains into another interstitial or ends at the main activity.
     */
    public void launchHtml5LinkViewerFrag(final InterstitialAppLink currentLinkItem, final Html5Fragment.IHtml5 onDoneListener) {

        if (mActionBar != null) {
            mActionBar.hide();
        }

        PangoLogger.i("interstitial(html5) link -" + currentLinkItem.getLinkURL());


        // When the activity is finishing, nothing is committed. Non-main activities route to the
        // main activity and finish, while MainActivity does nothing.
        if (!this.isFinishing()) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

            Html5Fragment html5Frag = Html5Fragment.newInstance(currentLinkItem, new Html5Fragment.IHtml5() {
                @Override
                public void onDone(boolean returnToPreviousScreen, int linkId) {
                    if(onDoneListener != null){
                        onDoneListener.onDone(returnToPreviousScreen, linkId);
                    }
                    if (returnToPreviousScreen) {
                        // In MainActivity the fragment is removed and the action bar shown only
                        // when an action bar exists; the saved active fragment is restored either
                        // way.
                        if ((Object) PangoActivity.this instanceof MainActivity) {
                            FragmentManager fragmentManager = PangoActivity.this.getSupportFragmentManager();
                            Fragment currentHtml5Fragment = fragmentManager.findFragmentByTag("html5Link");
                            if (currentHtml5Fragment != null && mActionBar != null) {
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                ft.remove(currentHtml5Fragment);
                                // commitAllowingStateLoss avoids the IllegalStateException a plain
                                // commit throws after the activity's state has been saved, which
                                // can happen when this callback arrives late.
                                ft.commitAllowingStateLoss();
                                if (mActionBar != null) {
                                    mActionBar.show();
                                }
                            }

                            ((MainActivity) (Object) PangoActivity.this).mActiveFragment = mOriginalActiveFragment;
                        } else if (!((Object) PangoActivity.this instanceof BootActivity) && !(PangoActivity.this instanceof LoginActivity)) {
                            continueToMainActivity();
                        } else {
                            FragmentManager fragmentManager = PangoActivity.this.getSupportFragmentManager();
                            Fragment currentHtml5Fragment = fragmentManager.findFragmentByTag("html5Link");
                            if (currentHtml5Fragment != null) {
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                ft.remove(currentHtml5Fragment);
                                ft.commitAllowingStateLoss();
                            }
                            continueToMainActivity();
                        }
                    } else {

                        // Resolves the requested link id asynchronously; a null result means the
                        // id wasn't found, and the flow falls back to the main activity.
                        PangoActivity.this.mDataManager.getAppLink(linkId, new IGetAppLink() {
                            @Override
                            public void onGetAppLink(AppLink appLink) {
                                if (appLink != null) {
                                    InterstitialAppLink theLink = new InterstitialAppLink(appLink);

                                    // The chained link is shown with its close, failure and
                                    // success go-to values all set to 0.
                                    theLink.setOnCloseGoTo(0);
                                    theLink.setOnFailureGoTo(0);
                                    theLink.setOnSuccessGoTo(0);
                                    // This checks the link that was just displayed, not the
                                    // requested linkId. If it was the tutorial link, the fragment
                                    // is removed and the main activity gets the fetched app link;
                                    // otherwise the fetched link is shown as the next
                                    // interstitial.
                                    if (checkInterstitialLinkId(currentLinkItem.getLinkId())) {
                                        FragmentManager fragmentManager = PangoActivity.this.getSupportFragmentManager();
                                        Fragment currentHtml5Fragment = fragmentManager.findFragmentByTag("html5Link");
                                        if (currentHtml5Fragment != null) {
                                            FragmentTransaction ft = fragmentManager.beginTransaction();
                                            ft.remove(currentHtml5Fragment);
                                            ft.commitAllowingStateLoss();
                                        }
                                        if (mActionBar != null) {
                                            mActionBar.show();
                                        }
                                        continueToMainActivity(appLink);
                                    } else {
                                        launchHtml5LinkViewerFrag(theLink);
                                    }
                                } else {
                                    continueToMainActivity();
                                    // didn't find linkId
                                }
                            }
                        });

                    }
                }
            });

            // Replaces android.R.id.content, the whole content view, rather than the subclass's
            // fragment container.
            ft.replace(android.R.id.content, html5Frag, "html5Link");
            ft.commitAllowingStateLoss();

            // Only MainActivity saves its previous fragment here; BootActivity just has its active
            // fragment overwritten.
            if ((Object) this instanceof MainActivity) {
                mOriginalActiveFragment = ((MainActivity) (Object) this).mActiveFragment;
                ((MainActivity) (Object) this).mActiveFragment = html5Frag;
            } else if ((Object) this instanceof BootActivity) {
                ((BootActivity) (Object) this).mActiveFragment = html5Frag;
            }

            if (!currentLinkItem.isSticky()) {
                mDataManager.addSeenHtml(currentLinkItem.getLinkId());
            }
            // The return value is ignored here; the call is made for its side effect of marking
            // the parking finder tutorial shown.
            checkInterstitialLinkId(currentLinkItem.getLinkId());

        } else if (!((Object) this instanceof MainActivity)) {

            PangoLogger.e("couldn't commit() html fragment. launching main activity");

            ApplicationRouter.routeToMainActivity(this);
            this.finish();
        }
    }

    //checks if the link shown was the tutorial link and, if so, marks the parking finder tutorial as shown
    private boolean checkInterstitialLinkId(int currentLinkId) {
        boolean isTutorialLink = false;
        // The id comes from the server integer HunterTutorialLinkID, with 50 passed as the second
        // argument; a matching id sets the tutorial flag and returns true.
        int linkId = StringsProvider.getServerInt("HunterTutorialLinkID", 50);

        if (currentLinkId == linkId) {
            isTutorialLink = true;
            mDataManager.setParkingFinderTutorialShown(true);
        }
        return isTutorialLink;
    }


    /**
     * Routes with the fetched app link. Only non-main activities finish, so MainActivity stays on
     * the back stack and receives the route.
     */
    private void continueToMainActivity(AppLink appLink) {

        ApplicationRouter.routeToMainActivity(PangoActivity.this, appLink);
        if (!((Object) this instanceof MainActivity)) {
            finish();
        }
    }


    /**
     * Shows the welcome fragment over the whole content. BootActivity asks it for a fake action
     * bar.
     */
    private void launchWelcomeFrag() {
        PangoLogger.i("Welcome frag");
        boolean showFakeActionBar = (Object) this instanceof BootActivity;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        WelcomeFragment welcomeFragment = WelcomeFragment.newInstance(showFakeActionBar);

        ft.replace(android.R.id.content, welcomeFragment, "welcome");
        // Only a BootActivity is held to sIsRunning. If the check fails, or the activity is
        // finishing, the commit is skipped and the user is routed to the main activity.
        boolean isRunning = (Object) this instanceof BootActivity ? PangoActivity.sIsRunning : true;
        if (!this.isFinishing() && isRunning) {

            // A plain commit is used here, unlike the html5 fragment, and is reached only after
            // the finishing and running checks pass.
            ft.commit();

        } else {

            PangoLogger.e("couldn't commit() welcome fragment. launching main activity");

            ApplicationRouter.routeToMainActivity(this);
            this.finish();
        }

    }

    /**
     * Does nothing in MainActivity. Other activities route there, with the finder bundle when
     * launchHtml5Link received one, and then finish.
     */
    private void continueToMainActivity() {
        if (!((Object) this instanceof MainActivity)) {
            if (mFinderExtrasBundle != null){
                ApplicationRouter.routeToMainActivity(this, mFinderExtrasBundle);
            } else {
                ApplicationRouter.routeToMainActivity(this);
            }

            finish();
        }
    }

    /**
     * With a selected URL longer than 2 characters, both icons load into Picasso targets, and the
     * state drawable is built by whichever callback arrives second. If either load fails, the view
     * keeps its current image. Otherwise a normal URL longer than 5 characters is loaded straight
     * into the view, and shorter URLs leave it untouched.
     */
    public void setTwoStatesImageView(final ImageView iconView, String normalIconUrl, String selectedIconUrl) {
        // Local to this call, so concurrent calls for different views never mix bitmaps; both
        // targets close over the same array.
        final SparseArray<Bitmap> bitmapArray = new SparseArray<>();

        if (selectedIconUrl != null && selectedIconUrl.length() > 2) {
            Target normalIconTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    PangoLogger.i("setTwoStatesImageView() - onBitmapLoaded() - Icon name = " + iconView.getTag());
                    bitmapArray.put(NORMAL_ICON, bitmap);
                    // Each target removes itself on success or failure, so the list only holds
                    // loads still in flight.
                    mPicassoTargetsArray.remove(this);
                    if (bitmapArray.get(SELECTED_ICON) != null) {
                        setTwoImagesToImageView(iconView, bitmapArray);
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PangoLogger.i("setTwoStatesImageView() - onBitmapFailed() - Icon name = " + iconView.getTag());
                    mPicassoTargetsArray.remove(this);
                }
            };

            Target selectedIconTarget = new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    PangoLogger.i("setTwoStatesImageView() - onBitmapLoaded() - SelectedIcon name = " + iconView.getTag());
                    bitmapArray.put(SELECTED_ICON, bitmap);
                    mPicassoTargetsArray.remove(this);
                    if (bitmapArray.get(NORMAL_ICON) != null) {
                        setTwoImagesToImageView(iconView, bitmapArray);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PangoLogger.i("setTwoStatesImageView() - onBitmapFailed() - SelectedIcon name = " + iconView.getTag());
                    mPicassoTargetsArray.remove(this);
                }
            };

            // Both targets are added before either load starts, so they are referenced for the
            // whole time Picasso might call them.
            mPicassoTargetsArray.add(normalIconTarget);
            mPicassoTargetsArray.add(selectedIconTarget);

            // An exception from either call is printed and swallowed; since both bitmaps are
            // needed, the view then keeps its current image.
            try {
                Picasso.with(this).load(normalIconUrl).into(normalIconTarget);
                Picasso.with(this).load(selectedIconUrl).into(selectedIconTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (normalIconUrl != null && normalIconUrl.length() > 5) {
            Picasso.with(this).load(normalIconUrl).into(iconView);
        }
    }

    private void setTwoImagesToImageView(ImageView iconView, SparseArray<Bitmap> bitmapArray) {
        PangoLogger.i("setTwoStatesImageView() - setting the bitmaps for icon view = " + iconView.getTag());
        // Called only after both bitmaps are non-null in the array.
        Drawable normalIconDrawable = new BitmapDrawable(getResources(), bitmapArray.get(NORMAL_ICON));
        Drawable selectedIconDrawable = new BitmapDrawable(getResources(), bitmapArray.get(SELECTED_ICON));

        // StateListDrawable uses the first matching entry. Pressed, activated and selected all map
        // to the selected icon, and the empty state set must come last as the catch-all for the
        // normal icon.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, selectedIconDrawable);
        states.addState(new int[]{android.R.attr.state_activated}, selectedIconDrawable);
        states.addState(new int[]{android.R.attr.state_selected}, selectedIconDrawable);
        states.addState(new int[]{}, normalIconDrawable);

        iconView.setImageDrawable(states);
        PangoLogger.i("setTwoStatesImageView() - done setting the bitmaps for icon view = " + iconView.getTag());
    }

    @Override
    protected void onPause() {
        PangoLogger.d("evg PangoActivity - onPause() - adding ActivityOnPauseTime");
        // Each pause records a time with the data manager, before the base class pause runs.
        mDataManager.addActivityOnPauseTime();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        final String value = getResources().getString(R.string.facebook_app_id);
        // Reports app activation to the Facebook SDK using the app id from resources, on every
        // resume.
        AppEventsLogger.activateApp(this, value);
        
        // Registers this activity as the general error listener on each resume, so errors are
        // delivered to the activity most recently resumed.
        this.mApp.getDataManager(this).registerGeneralErrorListener(this);

        // Schedules a delayed check; each resume posts a new one.
        stopFenronorIfNeeded();
        boolean hasFinished = false;

        // Finishes a screen that opted in, unless it is MainActivity or on its first resume, while
        // a police report is in progress and returning to the police screen isn't blocked.
        if (!((Object) this instanceof MainActivity)
                && shouldCheckReportToPolice()
                && !mFirstTimeResumed
                && mDataManager.isReportingToPolice()
                && !mDataManager.shouldPreventReturningToPoliceScreen()) {
            // A BarcodeScannerActivity finishes one second later; the other screens finish at
            // once.
            if (this instanceof BarcodeScannerActivity) {
                //Handler used to hide Tray Notification on BarcodeScannerActivity.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }  else {
                finish();
            }
            // Prevents the Html5Activity check below from finishing the activity a second time.
            hasFinished = true;
        }

        if (!hasFinished && this instanceof Html5Activity) {
            PangoLogger.i("evg PangoActivity instanceof Html5Activity - onResume()");
            if (mDataManager.shouldReturnToParkingFragment()) {
                PangoLogger.i("evg shouldReturnToParkingFragment = true");
                finish();
            }
        }

        // Cleared only after the checks above, so the first resume can never trigger the
        // police-report finish.
        mFirstTimeResumed = false;
    }

    @Override
    protected void onStart() {
        // Incremented before the base class starts, so sIsRunning is already true when subclass
        // onStart code runs.
        sStartedCount++;
        PangoActivity.sIsRunning = true;
        super.onStart();
    }

    /**
     * Posts a runnable that runs 5 seconds later on this thread's looper. It stops the fenronor
     * service only if the app and data manager are set and the data manager reports it disabled at
     * that moment.
     */
    private void stopFenronorIfNeeded() {
        PangoLogger.i("stopFenronorIfNeeded() - waiting 5 seconds");
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (mApp != null && mDataManager != null
                        && !mDataManager.isFenronorEnabled()) {

                    PangoLogger.i("stopFenronorIfNeeded() - trying to stop fenronor service");
                    mApp.stopFenronorService();
                }
            }
        };

        handler.postDelayed(runnable, 5000);
    }

    /**
     * Reads the stored alarm time, where -1 means none. For example, an alarm stored 10 minutes
     * ago gives 600000 ms, which is below 900000, so the message is shown. At 20 minutes the
     * stored time is deleted instead.
     */
    protected void showTLVRemainderMessage() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        long tlvAlarmTime = settings.getLong("Tlv_remainder_alarm_time", -1);
        if (tlvAlarmTime != -1) {
            long fifteenMinutesInMillis = 900000;
            if (System.currentTimeMillis() - tlvAlarmTime < fifteenMinutesInMillis) {
                String tlvRemainderMsg = mApp.getParkingAlarmTLVMessage(tlvAlarmTime);
                this.showOkDialog(tlvRemainderMsg, "TlvMsgDialog");
            } else {
                this.mDataManager.deleteTLVRemainderTime();
            }
        }
    }

    /**
     * Skips a null message, and skips showing when a fragment with this tag already exists, so
     * repeated calls don't stack dialogs.
     */
    protected void showOkDialog(String msg, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment OkDialog = fm.findFragmentByTag(tag);
        if (msg != null && OkDialog == null) {
            SimpleAlertDialog alertDialog = DialogUtils.getOkDialog(msg, null);
            // Only the TLV reminder dialog deletes the stored alarm time when dismissed, so the
            // same reminder isn't shown again on later calls.
            if (tag.equals("TlvMsgDialog")) {
                alertDialog.setOnDismissListener(new PangoDialog.IOnDismissListener() {
                    @Override
                    public void onDismiss() {
                        PangoActivity.this.mDataManager.deleteTLVRemainderTime();
                    }
                });
            }
            alertDialog.show(this.getSupportFragmentManager(), tag);
        }

    }
}
