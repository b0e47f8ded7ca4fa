/*
 * Dagger members injector for ZaztiDialog; its injectMembers sets nothing on the instance it
 * receives.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class ZaztiDialog_MembersInjector implements MembersInjector<com.talberel.pangoandroid.dialogs.ZaztiDialog> {

  @Override
  public void injectMembers(com.talberel.pangoandroid.dialogs.ZaztiDialog instance) {
  }
}
