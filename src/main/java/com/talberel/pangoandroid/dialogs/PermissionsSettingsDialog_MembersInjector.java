/*
 * Dagger members injector for PermissionsSettingsDialog; its injectMembers sets nothing on the
 * instance it is given.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class PermissionsSettingsDialog_MembersInjector
  implements MembersInjector<com.talberel.pangoandroid.dialogs.PermissionsSettingsDialog> {

  @Override
  public void injectMembers(com.talberel.pangoandroid.dialogs.PermissionsSettingsDialog instance) {
  }
}
