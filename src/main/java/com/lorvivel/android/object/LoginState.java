/*
 * Lists the login phases, including phone identification and confirmation.
 */
package com.lorvivel.android.object;

/**
 * Login state of user.
 */
public enum LoginState
{
    Normal, IdentifyPhone, PhoneConfirmation, NotDefined
}
