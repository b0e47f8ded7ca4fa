/*
 * Dagger members injector for PromoDialog; its injectMembers sets nothing on the instance it
 * receives.
 */
package com.talberel.pangoandroid.dialogs;

import dagger.MembersInjector;

public final class PromoDialog_MembersInjector implements MembersInjector<com.talberel.pangoandroid.dialogs.PromoDialog> {

  @Override
  public void injectMembers(com.talberel.pangoandroid.dialogs.PromoDialog instance) {
  }
}
