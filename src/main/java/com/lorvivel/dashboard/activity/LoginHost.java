package com.lorvivel.dashboard.activity;

import com.lorvivel.dashboard.fragment.login.BaseLoginFragment.Mode;
import com.lorvivel.networkproxy.data.response.AuthorizedAppData;
import com.lorvivel.sdk.object.Permission;

import java.util.ArrayList;

/**
 * The screen that hosts the login fragments: the step it is at, the app being authorized, and what the
 * fragments hand back to it.
 */
public interface LoginHost {

    Mode getMode();

    boolean setMode(Mode mode);

    /** Shows the fragment that follows the current step. */
    void showInitialFragment();

    void onLoginFailed(int reason);

    /** The user approved these permissions for the app. */
    void approvePermissions(ArrayList<Permission> permissions);

    void setAuthorizedApp(AuthorizedAppData app);

    AuthorizedAppData getAuthorizedApp();
}
