package com.lorvivel.dashboard.activity;

/**
 * A sign-in screen: a login host that names the version of the sign-in flow it shows.
 */
public interface AuthenticationView extends LoginHost {

    String getAuthenticationVersion();
}
