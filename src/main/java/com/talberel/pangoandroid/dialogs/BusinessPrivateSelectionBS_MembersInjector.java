package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

/**
 * Dagger members-injection type for BusinessPrivateSelectionBS; it injects no members.
 */
public final class BusinessPrivateSelectionBS_MembersInjector implements MembersInjector<BusinessPrivateSelectionBS> {
  @Override
  public void injectMembers(BusinessPrivateSelectionBS instance) {
  }
}
