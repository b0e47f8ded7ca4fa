/*
 * Implements Dagger's MembersInjector for the tutorial dialog, injecting no members.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class DynamicLocationTutorialDialog_MembersInjector implements MembersInjector<DynamicLocationTutorialDialog> {
  @Override
  public void injectMembers(DynamicLocationTutorialDialog instance) {
  }
}
