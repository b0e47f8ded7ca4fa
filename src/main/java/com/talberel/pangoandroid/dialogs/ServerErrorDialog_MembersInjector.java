/*
 * Dagger members injector for ServerErrorDialog; its injectMembers sets nothing on the instance it
 * receives.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class ServerErrorDialog_MembersInjector
  implements MembersInjector<com.talberel.pangoandroid.dialogs.ServerErrorDialog> {

  @Override
  public void injectMembers(com.talberel.pangoandroid.dialogs.ServerErrorDialog instance) {
  }
}
