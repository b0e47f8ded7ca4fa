/*
 * Base for login screens hosted by a LoginHost. Subclasses supply the progress display and input
 * validation, while this class builds CommandService intents for phone numbers, picks the
 * analytics screen name from the host's mode and loads the authorized app's icon. setLoginHost
 * must be called before getScreenName or loadAppIcon, since both read loginHost.
 */
package com.lorvivel.dashboard.fragment.login;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.lorvivel.android.service.CommandService;
import com.lorvivel.android.utils.AppInitializer;
import com.lorvivel.dashboard.activity.LoginHost;
import com.lorvivel.dashboard.view.CircleImageView;
import com.lorvivel.standalonesdk.R;

public abstract class BaseLoginFragment extends Fragment {

    protected LoginHost loginHost;

    public abstract void setProgressVisible(boolean visible);

    public abstract boolean isInputValid();


    public void setLoginHost(LoginHost host) {
        loginHost = host;
    }

    /**
     * The default reaction to any intent from the host is to hide progress; subclasses override to
     * react to specific results.
     */
    public void handleIntent(Intent intent) {
        // set progress gone - override if interested in more events (error..)
        setProgressVisible(false);
    }

    /**
     * Starts the service directly with command 1; unlike createCommandIntent it does not check the
     * number first.
     */
    protected void startPhoneCommand(String phone) {
        Intent service = new Intent(getActivity(), CommandService.class);
        service.putExtra("com.lorvivel.android.EXTRA_PHONE_NUMBER", phone);
        service.putExtra("com.lorvivel.android.EXTRA_COMMAND", 1);
        getActivity().startService(service);
    }

    /**
     * Returns an intent for command 2 that the caller must start itself.
     */
    protected Intent createCommandIntent(String phone) {
        // An empty phone number creates no command intent; only the progress is hidden.
        if (TextUtils.isEmpty(phone)) {
            setProgressVisible(false);
            return null;
        }

        Intent service = new Intent(getActivity(), CommandService.class);
        service.putExtra("com.lorvivel.android.EXTRA_COMMAND", 2);
        service.putExtra("com.lorvivel.android.EXTRA_PHONE_NUMBER", phone);

        return service;
    }

    protected void onSetupViews() {
    }

    protected String getScreenName() {
        // Only LoginPhone reports the sign-in name; every other mode, including Init and
        // ConfirmPhone, reports sign-up.
        return (loginHost.getMode() == Mode.LoginPhone ? "Sign in Screen" : "Sign up Screen");
    }

    public void loadAppIcon() {
        // Needs the fragment's view to exist, so it can only run after the view is created.
        CircleImageView appIcon = (CircleImageView) getView().findViewById(R.id.app_icon);
        String appImageUrl = loginHost.getAuthorizedApp().mImageUrl;
        AppInitializer.loadImage(appIcon, appImageUrl);
    }

    public enum Mode {
        Init, Welcome, LoginPhone, CreateAccount, ConfirmPhone, SDKPermissionsScreen, SDKSuccess, SDKChangePhone
    }
}
