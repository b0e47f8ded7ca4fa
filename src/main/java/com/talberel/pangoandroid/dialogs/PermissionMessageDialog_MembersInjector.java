/*
 * Dagger members injector for PermissionMessageDialog; its injectMembers sets nothing on the
 * instance it receives.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class PermissionMessageDialog_MembersInjector
  implements MembersInjector<com.talberel.pangoandroid.dialogs.PermissionMessageDialog> {

  @Override
  public void injectMembers(com.talberel.pangoandroid.dialogs.PermissionMessageDialog instance) {
  }
}
