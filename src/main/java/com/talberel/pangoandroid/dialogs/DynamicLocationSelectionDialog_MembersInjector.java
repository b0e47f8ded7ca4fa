/*
 * Implements Dagger's MembersInjector for the selection dialog, declaring no members.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class DynamicLocationSelectionDialog_MembersInjector implements MembersInjector<DynamicLocationSelectionDialog> {
  @Override
  public void injectMembers(DynamicLocationSelectionDialog instance) {
  }
}
