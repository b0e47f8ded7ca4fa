/*
 * Hosts the login flow. onCreate reads the "goToRegistration" and "showSMSValidation" extras and
 * resolves a phone number: the saved one, or else the device's line number with a 972 country
 * prefix turned into a leading 0. It also reads the saved car number and adds a LoginFragment into
 * activity_login_main_fragment. mActiveFragment names the fragment that receives back presses and
 * save and restore calls, and other code can change it through setActiveFragment. The activity
 * registers as a sticky EventBus subscriber in onCreate and unregisters in onDestroy, and it ties
 * analytics start and stop to onStart and onStop.
 */
package com.talberel.pangoandroid.activities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.fragments.LoginFragment;

import de.greenrobot.event.EventBus;

public class LoginActivity extends PangoActivity {

    /**
     * This starts as the LoginFragment from launchLoginFragment and can be replaced by
     * setActiveFragment; back handling and state saving both go through it.
     */
    private PangoFragment mActiveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        boolean goToRegistration = getIntent().getBooleanExtra("goToRegistration", false);
        boolean showSMSValidation = getIntent().getBooleanExtra("showSMSValidation", false);

        // get the phone num from shared prefs. If it doesn't exist, get from phone
        String phoneNumber = getAndFormatLoginPhoneNum();

        // get car num from shared prefs
        String carNumber = mDataManager.getLoginCarNum();

        // launch fragment
        launchLoginFragment(phoneNumber, carNumber, goToRegistration, showSMSValidation);

        // Keeps the soft keyboard hidden when the screen opens, even though the login fragment may
        // hold input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // register bus
        EventBus.getDefault().registerSticky(this);

        // init the action bar
        initializeActionBar();
    }

    @Override
    public boolean shouldCheckReportToPolice() {
        return false;
    }

    private void initializeActionBar() {

        if (mActionBar != null) {

            mActionBar.setDisplayUseLogoEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setIcon(R.drawable.ic_pango_logo_title);
        }
    }

    /**
     * create the login fragment with params
     */
    private void launchLoginFragment(String phoneNumber, String carNumber, boolean goToRegistration, boolean showSMSValidation) {

        // launch the login fragment
        LoginFragment loginFragment = LoginFragment.newInstance(phoneNumber, carNumber, goToRegistration, showSMSValidation);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.activity_login_main_fragment, loginFragment, "login");
        ft.commit();

        // Casting through Object compiles whatever the declared types are; at run time it throws
        // ClassCastException unless LoginFragment is a PangoFragment.
        mActiveFragment = (PangoFragment) (Object) loginFragment;
    }

    /**
     * gets the login phone num, either from shared prefs or from phone
     *
     * @return the phone number
     */
    private String getAndFormatLoginPhoneNum() {

        // get the phone num from shared prefs. If it doesn't exist, get from phone
        String phoneNumber = mDataManager.getLoginPhoneNum();
        // The data manager must return a non-null value here, and an empty string means no number
        // has been saved.
        if (phoneNumber.equals("")) {

            // get from phone
            TelephonyManager phoneManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null, and that null is then returned to the caller
            // unchanged.
            phoneNumber = phoneManager.getLine1Number();

            // the phone number from phone may start with +972, and should be replaced by 0
            if (phoneNumber != null) {

                // number starts with +972
                if (phoneNumber.startsWith("+972")) {
                    // For example, "+972521112233" becomes "0521112233"; the plus sign is escaped
                    // because replaceFirst takes a regex.
                    phoneNumber = phoneNumber.replaceFirst("\\+972", "0");

                }
                // number starts with 972
                else if (phoneNumber.startsWith("972")) {
                    // Because startsWith has already matched, the first match is the prefix, so
                    // "972521112233" also becomes "0521112233".
                    phoneNumber = phoneNumber.replaceFirst("972", "0");
                }
            }
        }

        return phoneNumber;
    }

    @Override
    public void onBackPressed() {

        // The activity closes only when the fragment returns false, meaning it did not consume the
        // press; if mActiveFragment is null, back does nothing at all.
        if (mActiveFragment != null && !mActiveFragment.onBackPressed()) {
            // GPS updates are stopped only on this exit path, before the activity is closed.
            mApp.stopGpsUpdatesIfPossible();
            super.onBackPressed();
        }
    }

    public void setActiveFragment(PangoFragment fragment) {

        mActiveFragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onResume() {

        // The app activation is logged with the app id from resources before super.onResume runs.
        AppEventsLogger.activateApp(this, getResources().getString(R.string.facebook_app_id));

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // This pairs with registerSticky in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The fragment writes its fields into the activity's bundle, and this happens only while
        // the active fragment is the LoginFragment.
        if (mActiveFragment != null && (Object) mActiveFragment instanceof LoginFragment) {
            mActiveFragment.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {

        // This mirrors onSaveInstanceState, so the same LoginFragment reads back what it wrote
        // before the base class restores its views.
        if (mActiveFragment != null && (Object) mActiveFragment instanceof LoginFragment) {
            mActiveFragment.onRestoreInstanceState(savedState);
        }

        super.onRestoreInstanceState(savedState);
    }

    @Override
    public int getFragmentContainerLayout() {
        // This id is the container used by launchLoginFragment.
        return R.id.activity_login_main_fragment;
    }
}
