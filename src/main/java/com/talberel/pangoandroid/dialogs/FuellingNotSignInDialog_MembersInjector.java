/*
 * Implements Dagger's MembersInjector for FuellingNotSignInDialog, declaring no members.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class FuellingNotSignInDialog_MembersInjector implements MembersInjector<FuellingNotSignInDialog> {
}
