/*
 * Dagger members injector for PCashFragment; injectMembers does nothing, so the fragment is left
 * unchanged by injection.
 */
package com.talberel.pangoandroid.fragments.wallet;

import dagger.MembersInjector;

public final class PCashFragment_MembersInjector implements MembersInjector<PCashFragment> {

  public PCashFragment_MembersInjector() {}

  public void injectMembers(PCashFragment instance) {
  }
}
