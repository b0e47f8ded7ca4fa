/*
 * Implements Dagger's MembersInjector for FuellingNotSignInDialog, which has no members to inject.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class FuellingNotSignInDialog_MembersInjector implements MembersInjector<FuellingNotSignInDialog> {
  @Override
  public void injectMembers(FuellingNotSignInDialog instance) {
  }
}
