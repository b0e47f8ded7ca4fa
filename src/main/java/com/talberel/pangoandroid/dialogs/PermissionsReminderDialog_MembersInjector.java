/*
 * Dagger members injector for PermissionsReminderDialog; its injectMembers sets nothing on the
 * instance it is given.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class PermissionsReminderDialog_MembersInjector
  implements MembersInjector<com.talberel.pangoandroid.dialogs.PermissionsReminderDialog> {

  @Override
  public void injectMembers(com.talberel.pangoandroid.dialogs.PermissionsReminderDialog instance) {
  }
}
