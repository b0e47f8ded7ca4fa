package com.lorvivel.resources.authentication;

/**
 * The steps of a sign-in: NotAuthenticated until the server confirmed the push token, AccessTokenRequested
 * while the token upgrade runs, then AuthenticatedAnonymously (or Authenticated for a full sign-in), or
 * FailedReceivingAccessToken when the upgrade gave up.
 */
public enum AuthenticationState {
    NotAuthenticated, AccessTokenRequested, Authenticated, AuthenticatedAnonymously, FailedReceivingAccessToken
}
